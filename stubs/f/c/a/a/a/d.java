// Stand-in for the tooltip library: the tooltip's view, a rounded text bubble (no arrow is drawn;
// its height adds to the distance from the view).
package f.c.a.a.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class d extends TextView {

    final GradientDrawable background = new GradientDrawable();
    boolean clickToHide;
    h position = h.BOTTOM;
    int distance;
    e listenerDisplay;
    f listenerHide;

    public d(Context context) {
        super(context);
        setPadding(16, 8, 16, 8);
        setBackground(background);
    }

    public void setClickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
    }

    public void setAlign(c align) {
    }

    public void setPosition(h position) {
        this.position = position;
    }

    public void setColor(int color) {
        background.setColor(color);
    }

    public void setCorner(int corner) {
        background.setCornerRadius(corner);
    }

    public void setArrowWidth(int width) {
    }

    public void setArrowHeight(int height) {
        distance += height;
    }

    public void setDistanceWithView(int distance) {
        this.distance += distance;
    }

    public void setListenerDisplay(e listener) {
        listenerDisplay = listener;
    }

    public void setListenerHide(f listener) {
        listenerHide = listener;
    }
}
