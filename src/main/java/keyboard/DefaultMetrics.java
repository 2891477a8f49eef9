/*
 * Holds the starting metrics: zero position and size, and -1 for both ids, the same -1
 * KeyboardTracker uses when no scroll view is found.
 */
package keyboard;

import payloads.WindowMetricsFactory;

public abstract class DefaultMetrics {
    public static final WindowMetricsFactory EMPTY = new WindowMetricsFactory(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, -1, -1);
}
