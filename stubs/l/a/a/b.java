// Stand-in for the loading-message library: one message over the activity's content, shared by
// every instance made for that activity, shown by b() and hidden by a(delay).
package l.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class b {

    /** The text to show. */
    public String a;
    /** The view that shows it. */
    public final TextView b;
    /** A hide was asked for before the message was ever shown: the next show is skipped. */
    public boolean f;
    /** The message was shown at least once. */
    public boolean g;
    /** The message is showing. */
    public boolean h;
    private final ViewGroup content;

    public b(Context context) {
        content = ((Activity) context).findViewById(android.R.id.content);
        TextView shared = content.findViewWithTag(b.class);
        if (shared == null) {
            shared = new TextView(context);
            shared.setTag(b.class);
            shared.setTextColor(Color.WHITE);
            shared.setTextSize(18);
            shared.setBackgroundColor(0xDD000000);
            shared.setPadding(32, 24, 32, 24);
        }
        b = shared;
    }

    public void b() {
        g = true;
        if (f) {
            f = false;
            return;
        }
        if (b.getParent() == null) {
            content.addView(b, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        b.bringToFront();
        h = true;
    }

    public void a(int delay) {
        h = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (b.getParent() != null) {
                ((ViewGroup) b.getParent()).removeView(b);
            }
        }, delay);
    }
}
