// Stand-in: the name under which the library's LifecycleOwner is seen from d/a/c.java.
package d.n;

import androidx.lifecycle.LifecycleOwner;

public interface i_2 extends LifecycleOwner {
}
