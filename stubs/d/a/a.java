// Stand-in: the cancellable that d.a.b holds and cancels.
package d.a;

public interface a {
    void cancel();
}
