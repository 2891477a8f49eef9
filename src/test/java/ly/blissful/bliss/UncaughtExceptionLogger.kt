/*
 * Installs a JVM-wide default handler when a JUnit run starts; the handler prints an uncaught
 * exception's thread name and stack trace to standard error.
 */
package ly.blissful.bliss

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * On a device the runtime's own handler logs an uncaught exception of a background thread; a plain
 * JVM has none, and Crashlytics, which wraps the handler it finds, would then end the whole JVM.
 * Registered with surefire (pom.xml) and used by [StartProgram]; this logs such an exception instead.
 */
class UncaughtExceptionLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        // A handler that is already set is kept, so this never replaces one installed earlier.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("FATAL EXCEPTION in thread ${thread.name}")
                e.printStackTrace()
            }
        }
    }
}
