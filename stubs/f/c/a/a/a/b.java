// Stand-in for the tooltip library: shows the bubble c next to a view, centred on it, over the
// activity's content, and hides it after the given time or on a click.
package f.c.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class b {

    public final d c;
    private final View anchor;
    private long hideAfter = -1;

    public b(View anchor) {
        this.anchor = anchor;
        this.c = new d(anchor.getContext());
    }

    public void a(boolean autoHide, long millis) {
        hideAfter = autoHide ? millis : -1;
    }

    public void a() {
        ViewGroup content = ((Activity) anchor.getContext()).findViewById(android.R.id.content);
        content.addView(c, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        c.post(() -> place(content));
        if (c.clickToHide) {
            c.setOnClickListener(v -> hide());
        }
        if (hideAfter >= 0) {
            new Handler(Looper.getMainLooper()).postDelayed(this::hide, hideAfter);
        }
        if (c.listenerDisplay != null) {
            c.listenerDisplay.a(c);
        }
    }

    private void place(View content) {
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        float x = at[0] - origin[0] + (anchor.getWidth() - c.getWidth()) / 2f;
        float y = at[1] - origin[1] + (anchor.getHeight() - c.getHeight()) / 2f;
        if (c.position == h.RIGHT) {
            x = at[0] - origin[0] + anchor.getWidth() + c.distance;
        } else if (c.position == h.TOP) {
            y = at[1] - origin[1] - c.getHeight() - c.distance;
        } else {
            y = at[1] - origin[1] + anchor.getHeight() + c.distance;
        }
        c.setTranslationX(x);
        c.setTranslationY(y);
    }

    private void hide() {
        if (c.getParent() != null) {
            ((ViewGroup) c.getParent()).removeView(c);
            if (c.listenerHide != null) {
                c.listenerHide.a(c);
            }
        }
    }
}
