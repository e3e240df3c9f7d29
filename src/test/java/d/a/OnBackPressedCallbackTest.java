/*
 * Checks that remove() calls cancel on each Cancellable added to the callback and keeps them, so
 * every later remove cancels them again.
 */
package d.a;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class OnBackPressedCallbackTest {

    @Test
    public void cancelsEveryCancellableItHoldsOnEachCall() {
        AtomicInteger cancelled = new AtomicInteger();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        callback.addCancellable(cancelled::incrementAndGet);
        callback.addCancellable(cancelled::incrementAndGet);
        callback.remove();
        assertEquals(2, cancelled.get());
        callback.remove();
        // Two cancellables over two remove() calls make 4.
        assertEquals(4, cancelled.get());
    }
}
