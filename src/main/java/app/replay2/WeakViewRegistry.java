/*
 * Holds a raw WeakHashMap, whose entries disappear once their keys are no longer strongly
 * reachable.
 */
package app.replay2;

import java.util.WeakHashMap;

public final class WeakViewRegistry {
    public final WeakHashMap registry = new WeakHashMap();
}
