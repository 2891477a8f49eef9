/*
 * Starts the app under Robolectric with native graphics and waits for the launcher activity to
 * settle, tapping any given texts in turn. It then prints the visible views and Compose semantics
 * tree and writes a PNG of the decor view. main runs the class through JUnitCore with the
 * uncaught-exception logger, so the exit code tells success from failure. One walk over the views,
 * and inside each Compose root over the unmerged semantics tree, serves to print the screen, to
 * find a text to tap and to let settle detect changes.
 */
package ly.blissful.bliss

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's start command: starts the Application and the launcher Activity (from the manifest)
 * under Robolectric, prints what the screen shows and saves a screenshot (system property
 * `start.screenshot`, default target/screen.png). Not a test: surefire does not pick it up.
 * Settings: `firestore.seed` (data file of the Firestore and Auth stand-ins), `auth.user` (UID or
 * UID:EMAIL, start signed in), `remoteconfig.file` (remote-config values), `healthconnect.seed` (data
 * file of the Health Connect stand-in, read by it), `start.tap` (texts to tap in turn); the local servers start
 * from their own settings (see stubs/servers/LocalServers.kt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        // The local stand-ins of the app's servers (sign-up codes, assessment, search), inside the sandbox.
        servers.LocalServers.startFromSettings()
        val app = RuntimeEnvironment.getApplication()
        // A device names the default process after the package (WorkManager runs work only there); Robolectric leaves it unnamed.
        app.applicationInfo.processName = app.packageName
        // A device's process start creates the manifest's providers (androidx.startup's starts WorkManager and
        // ProcessLifecycleOwner, Facebook's the Facebook SDK); Robolectric creates one only when it is asked for.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
        // It binds the declared Firebase Sessions service for its client, as a device does.
        AppTestSupport.bindSessionsService(app)
        // A device always has an id (the app's event log reads it); Robolectric leaves it unset.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // The activity comes from the manifest's launcher entry rather than being named here; if
        // there is none, the run fails with a plain message.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup takes the activity through create, start and resume until it is visible.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Twenty 100 ms steps move the looper clock two seconds forward, running start-up work
        // that was posted with a delay.
        repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
        val root = activity.window.decorView
        var shown = settle(root)
        // `start.tap`: texts to tap in turn once the screen has settled (e.g. a tab of the bottom bar), as a person would.
        System.getProperty("start.tap")?.split(',')?.filter { it.isNotBlank() }?.forEach { text ->
            val node = findText(root, text.trim()) ?: error("no \"$text\" on screen:\n$shown")
            // A text node is often not clickable itself, so the walk climbs through its parents to
            // the first node with an OnClick action and invokes that action.
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
                ?.action?.invoke() ?: error("\"$text\" can't be tapped")
            shown = settle(root)
        }
        println("== ${app.javaClass.name} / ${launcher.name}")
        print(shown)
        // coerceAtLeast(1) keeps createBitmap from failing when the root was never laid out and
        // reports a size of 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A blank property also falls back to the default path.
        val file = File(System.getProperty("start.screenshot")?.takeIf { it.isNotBlank() } ?: "target/screen.png")
        // absoluteFile gives a relative path a parent, so its folders can be created.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    /**
     * A screen settles in real time (its effects' delays run on the clock, not on the looper): idles the main looper
     * while real time passes, until the printed screen has stayed the same for 1.5 s (at most 10 s); returns it.
     */
    private fun settle(root: View): String {
        // shown starts empty, so the first printed tree counts as a change and starts the 1.5 s
        // window.
        var shown = ""
        var changed = System.currentTimeMillis()
        val until = changed + 10_000
        // The loop ends after 1.5 s with no change, or at 10 s. Example: if the tree changes at
        // 0.3 s and 1.1 s and then stays the same, the loop ends about 2.6 s in.
        while (System.currentTimeMillis() < until && System.currentTimeMillis() - changed < 1_500) {
            Thread.sleep(100)
            // The sleep lets real time pass for delays that run on other clocks, and the idle runs
            // the main looper's next 100 ms.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            val now = StringBuilder().also { printTree(root, "", it) }.toString()
            if (now != shown) { shown = now; changed = System.currentTimeMillis() }
        }
        return shown
    }

    /**
     * Searches depth-first. At a Compose root it searches the semantics tree before the child
     * views, and it returns the first match.
     */
    private fun findText(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) findText(view.semanticsOwner.unmergedRootSemanticsNode, text)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * A node matches when an entry of its Text list equals the text in full. Otherwise the result
     * is the first match among its children, in order.
     */
    private fun findText(node: SemanticsNode, text: String): SemanticsNode? =
        node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: node.children.firstNotNullOfOrNull { findText(it, text) }

    private fun printTree(view: View, indent: String, out: StringBuilder) {
        // Hidden and gone views are skipped together with their whole subtrees.
        if (view.visibility != View.VISIBLE) return
        // Only a TextView with non-blank text gets that text quoted after its class name.
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        out.appendLine("$indent${view.javaClass.simpleName}$text")
        if (view is ViewRootForTest) printSemantics(view.semanticsOwner.unmergedRootSemanticsNode, "$indent  ", out)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ", out)
    }

    private fun printSemantics(node: SemanticsNode, indent: String, out: StringBuilder) {
        // A node may carry several text parts; they are joined with spaces, and the content
        // descriptions follow in brackets.
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val label = listOfNotNull(texts, description?.let { "[$it]" }).joinToString(" ")
        if (label.isNotBlank()) out.appendLine("$indent$label")
        // Unlabelled nodes add no indent, so only labelled nodes nest. Example: a label inside an
        // unlabelled box inside a labelled row prints one step in from the row.
        node.children.forEach { printSemantics(it, if (label.isNotBlank()) "$indent  " else indent, out) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val core = JUnitCore()
            // Added before run, so that testRunStarted installs the handler before the app starts.
            core.addListener(UncaughtExceptionLogger())
            val result = core.run(StartProgram::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits with 0 on success and 1 otherwise; exitProcess ends the JVM even while
            // non-daemon threads are still running.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
