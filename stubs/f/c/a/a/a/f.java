// Stand-in for the tooltip library: told when a tooltip is hidden.
package f.c.a.a.a;

import android.view.View;

public interface f {
    void a(View view);
}
