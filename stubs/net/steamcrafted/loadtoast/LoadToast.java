// Stand-in for the loading-message library: one message over the activity's content, shared by
// every instance made for that activity, shown by show() and hidden by hide(delay).
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadToast {

    /** The text to show. */
    public String text;
    /** The view that shows it. */
    public final TextView view;
    /** A hide was asked for before the message was ever shown: the next show is skipped. */
    public boolean cancelled;
    /** The message was shown at least once. */
    public boolean shown;
    /** The message is showing. */
    public boolean visible;
    private final ViewGroup content;

    public LoadToast(Context context) {
        content = ((Activity) context).findViewById(android.R.id.content);
        TextView shared = content.findViewWithTag(LoadToast.class);
        if (shared == null) {
            shared = new TextView(context);
            shared.setTag(LoadToast.class);
            shared.setTextColor(Color.WHITE);
            shared.setTextSize(18);
            shared.setBackgroundColor(0xDD000000);
            shared.setPadding(32, 24, 32, 24);
        }
        view = shared;
    }

    public void show() {
        shown = true;
        if (cancelled) {
            cancelled = false;
            return;
        }
        if (view.getParent() == null) {
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        view.bringToFront();
        visible = true;
    }

    public void hide(int delay) {
        visible = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }, delay);
    }
}
