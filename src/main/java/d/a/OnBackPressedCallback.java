package d.a;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback that can start enabled or disabled and keeps a list of
 * cancellable instances that can all be cancelled at once.
 */
public abstract class OnBackPressedCallback {

    /**
     * Copy-on-write lets remove() iterate while items are added concurrently without
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Cancellable> cancellables;
    /**
     * Public and with no setter; isEnabled returns whatever was last written here.
     */
    public boolean enabled;

    /**
     * @param enabled Whether the callback starts enabled
     */
    public OnBackPressedCallback(boolean enabled) {
        // Each callback has its own list, empty at first.
        this.cancellables = new CopyOnWriteArrayList<>();
        this.enabled = enabled;
    }

    /**
     * Subclasses supply the back action.
     */
    public abstract void handleOnBackPressed();

    /**
     * Adds a cancellable instance.
     *
     * @param cancellable the instance to add
     */
    public void addCancellable(Cancellable cancellable) {
        // Duplicates are kept, so a cancellable added twice is cancelled twice by each remove().
        cancellables.add(cancellable);
    }

    /**
     * Returns whether the callback is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Cancels all cancellable instances.
     */
    public final void remove() {
        // Cancels every registered item but keeps them in the list, so a repeated call cancels
        // them again.
        for (Cancellable cancellable : cancellables) {
            cancellable.cancel();
        }
    }
}
