/*
 * Runs while each Robolectric test's environment is set up. First it resets the per-process state
 * of androidx.startup, WorkManager and ProcessLifecycleOwner. Then it drains Compose's main
 * dispatcher if an earlier test created it. Both steps work through reflection on private members
 * loaded by the sandbox's class loader, so they depend on those libraries' internal field and
 * method names.
 */
package ly.blissful.bliss

import java.util.concurrent.atomic.AtomicBoolean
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
 * Before that, each test's Application is given a new process's start-up ([newProcess]).
 */
class ComposeMainDispatcher : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        newProcess()
        // Loading with initialize = false does not run the class's static setup, so this check
        // itself does not create the dispatcher.
        val type = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher", false, Thread.currentThread().contextClassLoader)
        val main = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        // If Main was never created, no dispatch can be pending and there is nothing to do.
        if (!main.isInitialized()) return
        val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor]
        // Runs the queued work directly on this thread before the flags are cleared, so nothing it
        // holds is dropped.
        type.getDeclaredMethod("performTrampolineDispatch").apply { isAccessible = true }.invoke(dispatcher)
        // Holding the dispatcher's lock keeps a background dispatch from setting a flag between
        // the two writes.
        synchronized(type.getDeclaredField("lock").apply { isAccessible = true }.get(dispatcher)) {
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                // With both flags false, the next dispatch posts afresh instead of waiting on the
                // lost post.
                type.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
    }

    /**
     * A device starts the program in a new process; Robolectric makes each test's Application in the same one. What the
     * manifest's androidx.startup InitializationProvider starts is kept once per process (AppInitializer remembers what it
     * ran, WorkManager its instance, ProcessLifecycleOwner its counts and observers); it is set back as a new process has
     * it, so that the provider starts WorkManager and ProcessLifecycleOwner again for this test's Application.
     */
    private fun newProcess() {
        // Loads the class with initialization, so its static fields exist before they are written.
        fun field(type: String, name: String) =
            Class.forName(type, true, Thread.currentThread().contextClassLoader).getDeclaredField(name).apply { isAccessible = true }
        // A null AppInitializer makes the provider build a new one that has run nothing yet.
        field("androidx.startup.AppInitializer", "sInstance").set(null, null)
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) field("androidx.work.impl.WorkManagerImpl", name).set(null, null)
        (field("androidx.lifecycle.LifecycleDispatcher", "initialized").get(null) as AtomicBoolean).set(false)
        val owner = "androidx.lifecycle.ProcessLifecycleOwner"
        val process = field(owner, "newInstance").get(null)
        // Counters at zero and both sent flags true match a process where no activity has started,
        // so the first started activity sends ON_START again.
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            field(owner, name).set(process, value)
        }
        val registry = field(owner, "registry")
        // A new registry for the same owner drops the observers and state of earlier tests.
        // LifecycleOwner is loaded through the owner's class loader so that the constructor lookup
        // matches.
        registry.set(process, registry.type.getConstructor(Class.forName("androidx.lifecycle.LifecycleOwner", true, process.javaClass.classLoader)).newInstance(process))
    }
}
