/*
 * Single-method contract that produces a string from a ScreenshotCache and a GuardedLogger.
 */
package app.replay2;

public interface ReplayStringResolver {
    String resolve(
        ScreenshotCache scope,
        GuardedLogger config
    );
}
