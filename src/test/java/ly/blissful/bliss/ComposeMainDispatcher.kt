package ly.blissful.bliss

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Robolectric plugin (named in META-INF/services), run before each test. Compose's main-thread dispatcher posts itself
 * to the main looper once and waits for that post to run; Robolectric empties the main looper between tests, so a post
 * still pending when a test ends (a background thread's state write at that moment) is lost and the dispatcher waits
 * for it for ever. State written outside a composition is then never applied, and every later Compose test fails with
 * "Compose did not get idle". This runs what the dispatcher holds and clears its flags (the looper is emptied again
 * right after this, so posting would not do). Reflection, through the sandbox's own class loader: the flags are private.
 */
class ComposeMainDispatcher : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val type = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher", false, Thread.currentThread().contextClassLoader)
        val main = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor]
        type.getDeclaredMethod("performTrampolineDispatch").apply { isAccessible = true }.invoke(dispatcher)
        synchronized(type.getDeclaredField("lock").apply { isAccessible = true }.get(dispatcher)) {
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                type.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
    }
}
