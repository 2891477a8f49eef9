package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.nio.file.Files
import java.time.Duration
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.ui.BreathworkControllerContent
import ly.blissful.bliss.ui.ControllerScreen
import ly.blissful.bliss.ui.CourseControllerWrapperContent
import ly.blissful.bliss.ui.EndSessionWrapperContent
import ly.blissful.bliss.ui.GoonjControllerContent
import org.robolectric.Shadows.shadowOf

/** Seeds the stand-ins, starts what the app starts for the player, and hosts the player routes. */
object PlayerTestSupport {
    const val UID = "u1"
    private var observersStarted = false

    /** A session document of user u1 whose audio is a [seconds]-long file in the storage stand-in. */
    fun sessionDoc(id: String, name: String, seconds: Int, tags: String = "{\"Guided\": 1}", access: Int = 500, order: Int = 1) = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "order": $order, "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "${seconds / 60}", "description": "About $name"},
          "artists": [{"name": "Mira", "imageLink": ""}],
          "content": {"type": 1, "holder": "https://storage.example/v0/b/app/o/audio%2F$id.wav"}}}
    """.also { writeWav("audio/$id.wav", seconds) }

    /** Replaces all data with the user u1 (plus [docs]), signs u1 in and starts the player as the app does. */
    fun start(userFields: String, vararg docs: String) {
        val entries = listOf("\"user/$UID\": {$userFields}") + docs +
            "\"__auth_users__\": [{\"uid\": \"$UID\", \"email\": \"ann@example.com\", \"password\": \"secret1\"}]"
        val app = ApplicationProvider.getApplicationContext<UrbanYogiApp>()
        // The device id the app's event log reads.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        Goonj.startNewSession()
        // What ControllerActivity runs at start: initApp for each new Application (it starts
        // Firebase), postInit's observers (user data, player progress events) once per process.
        app.initApp()
        FirebaseFirestore.getInstance().resetForTests(entries.joinToString(",", "{", "}"))
        if (!observersStarted) {
            observersStarted = true
            app.postInit()
        }
        done(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1"))
    }

    /** Ends whatever is playing, so the next test starts with a fresh session-initiated event. */
    fun finish(rule: ComposeContentTestRule) {
        val logged = trackEndsLogged()
        Goonj.finishTrack()
        settle(rule)
        awaitTrackEndLogged(logged)
    }

    private fun trackEndsLogged() = collection("user/$UID/event_log/common/track_ended").size

    /** The app logs a track's end from an IO collector: it is let finish before the test's device is reset. */
    fun awaitTrackEndLogged(before: Int) {
        val end = System.currentTimeMillis() + 2_000
        while (trackEndsLogged() == before && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** [finish] for a test without a compose rule of this kind. */
    fun finishTrack() {
        val logged = trackEndsLogged()
        Goonj.finishTrack()
        awaitTrackEndLogged(logged)
    }

    private fun writeWav(path: String, seconds: Int) {
        val dir = System.getProperty("storage.dir")
            ?: Files.createTempDirectory("storage").toString().also { System.setProperty("storage.dir", it) }
        val data = ByteArray(8000 * seconds) { 0x80.toByte() }
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(data.size)
        }.array()
        File(dir, path).apply { parentFile!!.mkdirs() }.writeBytes(header + data)
    }

    /** The result of [task], running the main thread's work until it completes (the test runs on the main thread). */
    private fun <T> done(task: Task<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for a task" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return task.result
    }

    /** Runs the main thread's due work and the background listeners until [condition] holds. */
    fun await(rule: ComposeContentTestRule, what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            settle(rule)
            Thread.sleep(20)
        }
    }

    /** Runs the main thread's work due within the next 20 ms (e.g. the player's 100 ms start delay). */
    fun settle(rule: ComposeContentTestRule) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rule.waitForIdle()
    }

    /** Lets [seconds] of playback pass on the clock that moves the player, a second at a time. */
    fun play(rule: ComposeContentTestRule, seconds: Int) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.waitForIdle()
    }

    fun doc(path: String): Map<String, Any?>? = done(FirebaseFirestore.getInstance().document(path).get()).data

    fun collection(path: String) = done(FirebaseFirestore.getInstance().collection(path).get()).documents

    /** The ControllerNavHost routes this area's screens live on, with the same arguments. */
    @Composable
    fun NavHostController.PlayerRoutes() {
        // The device's media volume is up: the start wrapper begins a session only then.
        val context = LocalContext.current
        remember { (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0) }
        NavHost(this, startDestination = ControllerScreen.MainScreen.route) {
            composable(ControllerScreen.MainScreen.route) { Text("Home screen") }
            composable(ControllerScreen.BillingScreen.route) { Text("Paywall") }
            composable(
                ControllerScreen.GoonjController.route,
                arguments = listOf("journey_id", "skip_start_wrapper", "category_id", "tag_id").map {
                    navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null }
                }
            ) { GoonjControllerContent.Content(this@PlayerRoutes) }
            composable(ControllerScreen.CourseScreen.route) { CourseControllerWrapperContent.Content(this@PlayerRoutes) }
            composable(ControllerScreen.BreathWorkController.route) { BreathworkControllerContent.Content(this@PlayerRoutes) }
            composable(ControllerScreen.EndSessionWrapperController.route) { EndSessionWrapperContent.Content(this@PlayerRoutes) }
        }
    }
}
