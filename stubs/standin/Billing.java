// Stand-in for the store's billing service (no store can be had here): every purchase answers
// unpaid. Only a test's own call to answerPaidForTest may make it answer paid.
package standin;

import android.app.Activity;

public final class Billing {

    public interface Listener {
        void onResult(boolean paid);
    }

    private static boolean paid;

    private Billing() {
    }

    public static void answerPaidForTest(boolean value) {
        paid = value;
    }

    public static void purchase(Activity activity, String product, Listener listener) {
        listener.onResult(paid);
    }
}
