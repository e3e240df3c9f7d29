// Stand-in for the toast library: a plain Toast with the text (the icon flag is not drawn).
package h.a.a;

import android.content.Context;
import android.widget.Toast;

public final class e {

    private e() {
    }

    public static Toast c(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
