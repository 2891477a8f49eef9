/*
 * Hands out view ids from one shared, lazily created AtomicInteger. nextId increments it
 * atomically and returns the new value, so a counter at 10 yields 11.
 */
package app.replay2;

import java.util.concurrent.atomic.AtomicInteger;

import base.LazyValue;
import util.LazyFactory;

public abstract class ViewIdGenerator {
    public static final LazyValue counter = LazyFactory.lazyOf(SingletonFactory.ATOMIC_COUNTER);

    /* Requests ID from counter*/
    public static int nextId() {
        return ((AtomicInteger) counter.getValue()).incrementAndGet();
    }
}
