/*
 * Brings the app up under Robolectric as a device would for one seeded, signed-in user, then
 * opens, drives and closes ControllerActivity for UI tests. start must run before launch or run.
 * It writes the remote-config file, creates the manifest's providers, binds the sessions service,
 * initializes the app and reseeds the data and the auth users from one JSON object. Controllers
 * that launch builds stay in launched until finish closes them. The await helpers advance the main
 * looper and Compose until a screen condition holds or the time runs out.
 */
package ly.blissful.bliss

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.time.Duration
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.ui.ControllerActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The program's start for user u1 seeded into the stand-ins, and the waits the tests share. */
object AppTestSupport {
    const val UID = "u1"
    /**
     * Holds the postInit choices already started. The set lives in this object, not in each test's
     * Application, so each choice starts only once per JVM; add returns false for a repeat.
     */
    private val observersStarted = mutableSetOf<Boolean>()
    /**
     * Every controller that launch has built since the last finish, so that finish can close each
     * one.
     */
    private val launched = mutableListOf<ActivityController<ControllerActivity>>()

    /**
     * Starts as the program does, signed in as u1: remote config [config]; the device id the app's event log reads
     * (Robolectric leaves it unset); initApp (each test has a new Application; it initializes the default FirebaseApp the
     * stand-ins need); all data replaced with u1 ([userFields]) plus [docs]; once per process the first activity's
     * observers ([postInit]: ControllerActivity's postInit, else the user observers alone); then, if [signIn], u1 signs in.
     */
    fun start(userFields: String, vararg docs: String, config: String = "{}", postInit: Boolean = true, signIn: Boolean = true) {
        // The config reaches the app through a temp file named by a system property, and the file
        // is deleted when the JVM exits.
        val rc = File.createTempFile("rconfig", ".json").apply { writeText(config); deleteOnExit() }
        System.setProperty("remoteconfig.file", rc.path)
        val app = RuntimeEnvironment.getApplication() as UrbanYogiApp
        // A device's package manager names the default process after the package; Robolectric (API 28+) leaves it unnamed,
        // and WorkManager, comparing it with Application.getProcessName(), would take this for another process and run no work.
        app.applicationInfo.processName = app.packageName
        // A device's process start creates the manifest's providers; Robolectric creates one only when it is asked for.
        // The androidx.startup provider starts WorkManager and ProcessLifecycleOwner, Facebook's the Facebook SDK.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
        bindSessionsService(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        app.initApp()
        // Builds one JSON object from three parts. The user's document at user/u1 holds
        // userFields. Each entry of docs goes in as given, so each must already be a "path": {...}
        // pair. The auth users list is what the sign-in below checks against.
        val entries = listOf("\"user/$UID\": {$userFields}") + docs +
            "\"__auth_users__\": [{\"uid\": \"$UID\", \"email\": \"ann@example.com\", \"password\": \"secret1\"}]"
        FirebaseFirestore.getInstance().resetForTests(entries.joinToString(",", "{", "}"))
        // Example: a first start with postInit true runs app.postInit. A later start with true
        // does nothing, while one with false still runs observeUserData once.
        if (observersStarted.add(postInit)) if (postInit) app.postInit() else FirebaseInitializer.observeUserData()
        // The stand-ins hand back completed tasks.
        if (signIn) check(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful)
    }

    /**
     * A device binds the manifest's Firebase Sessions service when its client asks and hands back the service's Messenger;
     * Robolectric binds a service only to the binder it is given. Creates the declared service (internal to firebase-sessions,
     * so by name) and gives its binder for that component.
     */
    fun bindSessionsService(app: Application) {
        // asSubclass fails at once if the named class is not a Service.
        val service = Class.forName("com.google.firebase.sessions.SessionLifecycleService").asSubclass(Service::class.java)
        // Robolectric's service controller creates the service, so onBind returns the binder that
        // a real bind would deliver.
        val binder = Robolectric.buildService(service).create().get().onBind(Intent(app, service))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
    }

    /**
     * Starts the launcher activity, ControllerActivity, as a device does once the program has [start]ed. Signed in and
     * onboarded, it waits [pastQuote] for the main screen.
     */
    fun launch(rule: ComposeTestRule, intent: Intent? = null): ControllerActivity {
        // The controller is recorded before setup, so finish still closes it if setup or the steps
        // throw.
        val activity = Robolectric.buildActivity(ControllerActivity::class.java, intent).also { launched += it }.setup().get()
        // With an intent, or with nobody signed in, the first screen may not be the main one, so
        // no wait is made.
        if (intent == null && FirebaseAuth.getInstance().currentUser != null) pastQuote(rule)
        return activity
    }

    /**
     * Waits for the main screen, tapping away the day's quote that covers it first (its hint shows after about 2.4 s of
     * the IO dispatcher's clock; a tap before that only gives haptic feedback).
     */
    fun pastQuote(rule: ComposeTestRule) = await(rule, "the main screen") {
        // Each pass either taps the quote and returns false, so that await settles and checks
        // again, or reports whether the Discover text is on screen.
        val quote = rule.onAllNodesWithText("Tap to skip")
        if (quote.fetchSemanticsNodes().isNotEmpty()) quote.onFirst().performClick().let { false }
        else rule.onAllNodesWithText("Discover").fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Runs [steps] in the program [launch]ed (given an [intent], on what it opens), then ends it as a person leaves it:
     * signs out and closes the activity, so its screens' listeners and coroutines end with the test.
     */
    fun run(rule: ComposeTestRule, intent: Intent? = null, steps: (ControllerActivity) -> Unit) {
        try {
            steps(launch(rule, intent))
        } finally {
            finish(rule)
        }
    }

    /** Ends what [launch] started as a person leaves it: signs out and closes the activities. */
    fun finish(rule: ComposeTestRule) {
        // Signing out comes before the activities close, and waitForIdle lets Compose handle the
        // change first.
        FirebaseAuth.getInstance().signOut()
        rule.waitForIdle()
        // Activities already destroyed, for example by the test itself, are skipped. The others go
        // through pause, stop and destroy, the order a device uses.
        launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        launched.clear()
        // This last idle runs what the teardown posted to the main looper.
        idle()
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread's work due now (or within the next [stepMs], e.g. the player's start delay), then Compose's. */
    fun settle(rule: ComposeTestRule, stepMs: Long = 0) {
        // idleFor moves the looper clock forward by stepMs and runs the tasks that fall due; with
        // 0, only tasks already due run.
        if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)) else idle()
        rule.waitForIdle()
    }

    /** Runs the main thread's work and the background listeners until [condition] holds (30 s allows for a busy machine). */
    fun await(rule: ComposeTestRule, what: String, timeoutMs: Long = 30_000, stepMs: Long = 0, condition: () -> Boolean) {
        // The deadline uses wall-clock time rather than the looper clock, because settle may move
        // the looper clock forward by any stepMs.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The latest toast goes into the message as a clue to an error the app showed.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what (latest toast: ${ShadowToast.getTextOfLatestToast()})" }
            settle(rule, stepMs)
            // The short sleep gives background threads time to post listener results to the main
            // looper before the next check.
            Thread.sleep(20)
        }
    }

    /**
     * Matches substrings, so any node whose text contains the given text counts.
     */
    fun awaitText(rule: ComposeTestRule, text: String, timeoutMs: Long = 30_000) =
        await(rule, "\"$text\"", timeoutMs) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the task's result at once, which relies on get() returning an already completed task.
     * The map is null when the document does not exist.
     */
    fun doc(path: String): Map<String, Any?>? = FirebaseFirestore.getInstance().document(path).get().result.data

    /**
     * The same immediate read, giving every document of the collection.
     */
    fun collection(path: String) = FirebaseFirestore.getInstance().collection(path).get().result.documents
}
