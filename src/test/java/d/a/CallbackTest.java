package d.a;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CallbackTest {

    @Test
    public void cancelsEveryCancellableItHoldsOnEachCall() {
        AtomicInteger cancelled = new AtomicInteger();
        b callback = new b(true) {
            @Override
            public void a() {
            }
        };
        callback.a(cancelled::incrementAndGet);
        callback.a(cancelled::incrementAndGet);
        callback.c();
        assertEquals(2, cancelled.get());
        callback.c();
        assertEquals(4, cancelled.get());
    }
}
