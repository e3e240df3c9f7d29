// Stand-in for the tooltip library: told when a tooltip is shown.
package f.c.a.a.a;

import android.view.View;

public interface e {
    void a(View view);
}
