// Stand-in: the cancellable that d.a.OnBackPressedCallback holds and cancels (the library's own
// is not public).
package d.a;

public interface Cancellable {
    void cancel();
}
