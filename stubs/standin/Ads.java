// Stand-in for the ad service (no ad network can be had here): an "ad" is a dialog that the
// player closes; closing a rewarded one counts as having watched it and reports the reward.
package standin;

import android.app.Activity;
import android.app.AlertDialog;

public final class Ads {

    private Ads() {
    }

    public static void showInterstitial(Activity activity) {
        show(activity, "Advertisement", null);
    }

    public static void showRewarded(Activity activity, Runnable onReward) {
        show(activity, "Rewarded advertisement", onReward);
    }

    private static void show(Activity activity, String title, Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Ad stand-in")
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .show();
    }
}
