// Stand-in for the tooltip library: shows the bubble c next to a view, centred on it, over the
// activity's content, and hides it after the given time or on a click.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewTooltip {

    /** The tooltip's view. */
    public final TooltipView c;
    private final View anchor;
    private long hideAfter = -1;

    public ViewTooltip(View anchor) {
        this.anchor = anchor;
        this.c = new TooltipView(anchor.getContext());
    }

    public void autoHide(boolean autoHide, long millis) {
        hideAfter = autoHide ? millis : -1;
    }

    public void show() {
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
            c.listenerDisplay.onDisplay(c);
        }
    }

    private void place(View content) {
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        float x = at[0] - origin[0] + (anchor.getWidth() - c.getWidth()) / 2f;
        float y = at[1] - origin[1] + (anchor.getHeight() - c.getHeight()) / 2f;
        if (c.position == Position.RIGHT) {
            x = at[0] - origin[0] + anchor.getWidth() + c.distance;
        } else if (c.position == Position.TOP) {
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
                c.listenerHide.onHide(c);
            }
        }
    }

    /** How a tooltip lines up with its view. */
    public enum ALIGN {
        CENTER
    }

    /** On which side of its view a tooltip stands. */
    public enum Position {
        TOP, BOTTOM, RIGHT
    }

    /** Told when a tooltip is shown. */
    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    /** Told when a tooltip is hidden. */
    public interface ListenerHide {
        void onHide(View view);
    }

    /**
     * The tooltip's view, a rounded text bubble (no arrow is drawn; its height adds to the distance
     * from the view).
     */
    public static class TooltipView extends TextView {

        final GradientDrawable background = new GradientDrawable();
        boolean clickToHide;
        Position position = Position.BOTTOM;
        int distance;
        ListenerDisplay listenerDisplay;
        ListenerHide listenerHide;

        public TooltipView(Context context) {
            super(context);
            setPadding(16, 8, 16, 8);
            setBackground(background);
        }

        public void setClickToHide(boolean clickToHide) {
            this.clickToHide = clickToHide;
        }

        public void setAlign(ALIGN align) {
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public void setColor(int color) {
            background.setColor(color);
        }

        public void setCorner(int corner) {
            background.setCornerRadius(corner);
        }

        /**
         * Ignored in this stub, while the library draws its arrow this wide.
         */
        public void setArrowWidth(int width) {
        }

        /**
         * In this stub the arrow height only widens the gap to the view, while the library draws
         * an arrow that tall.
         */
        public void setArrowHeight(int height) {
            distance += height;
        }

        public void setDistanceWithView(int distance) {
            this.distance += distance;
        }

        public void setListenerDisplay(ListenerDisplay listener) {
            listenerDisplay = listener;
        }

        public void setListenerHide(ListenerHide listener) {
            listenerHide = listener;
        }
    }
}
