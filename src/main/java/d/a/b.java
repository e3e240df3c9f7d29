package d.a;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback that can start enabled or disabled and keeps a list of
 * cancellable instances that can all be cancelled at once.
 */
public abstract class b {

    /**
     * Copy-on-write lets c() iterate while items are added concurrently without
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<a> b;
    public boolean a;

    /**
     * @param enabled Whether the callback starts enabled
     */
    public b(boolean enabled) {
        this.b = new CopyOnWriteArrayList<>();
        this.a = enabled;
    }

    public abstract void a();

    /**
     * Adds a cancellable instance.
     *
     * @param cancellable the instance to add
     */
    public void a(a cancellable) {
        b.add(cancellable);
    }

    /**
     * Returns whether the callback is enabled.
     */
    public final boolean b() {
        return a;
    }

    /**
     * Cancels all cancellable instances.
     */
    public final void c() {
        // Cancels every registered item but keeps them in the list, so a repeated call cancels
        // them again.
        for (a cancellable : b) {
            cancellable.cancel();
        }
    }
}
