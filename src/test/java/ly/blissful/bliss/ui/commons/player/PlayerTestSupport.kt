package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import java.time.Duration
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import org.robolectric.Shadows.shadowOf

/** Seeds the stand-ins, starts what the app starts for the player, and hosts the player routes. */
object PlayerTestSupport {
    /** A session document of user u1 whose audio is a [seconds]-long file in the storage stand-in. */
    fun sessionDoc(id: String, name: String, seconds: Int, tags: String = "{\"Guided\": 1}", access: Int = 500, order: Int = 1) = """
        "user/$UID/en_session/$id": {"sessionId": "$id", "order": $order, "data": {"identifier": "$id", "accessLevel": $access, "tags": $tags,
          "details": {"name": "$name", "durationDescription": "${seconds / 60}", "description": "About $name"},
          "artists": [{"name": "Mira", "imageLink": ""}],
          "content": {"type": 1, "holder": "https://storage.example/v0/b/app/o/audio%2F$id.wav"}}}
    """.also { writeWav("audio/$id.wav", seconds) }

    /** Replaces all data with the user u1 (plus [docs]), signs u1 in and starts the player as the app does. */
    fun start(userFields: String, vararg docs: String) {
        Goonj.startNewSession()
        AppTestSupport.start(userFields, *docs)
    }

    /** Session tags that put a guided session in the Today tab's quick-relief carousel. */
    const val CAROUSEL = "{\"Guided\": 1, \"quickreliefcarousel\": 1}"

    /**
     * [start]s u1 onboarded, with a Today tab of the quick-relief carousel alone, the start wrapper skipped unless
     * [startWrapper], and the device's media volume up (the start wrapper begins a session only then).
     */
    fun startOnToday(userFields: String, vararg docs: String, startWrapper: Boolean = false) {
        Goonj.startNewSession()
        AppTestSupport.start(userFields, "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}", *docs,
            config = """{"getHomeOrderMorning": "H", "getHomeOrderEvening": "H", "getHomeOrderNight": "H", "skipStartWrapperEntirely": ${!startWrapper}}""")
        (ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
    }

    /** Taps the Today tab's card of session [name] and, given its [id], waits for the player to load it. */
    fun openFromToday(rule: ComposeTestRule, name: String, id: String? = null) {
        AppTestSupport.awaitText(rule, name)
        rule.onAllNodesWithText(name).onFirst().performClick()
        if (id != null) AppTestSupport.await(rule, "the player", stepMs = 20) { Goonj.currentTrack?.id == id }
    }

    /** Ends whatever is playing, so the next test starts with a fresh session-initiated event. */
    fun finish(rule: ComposeTestRule) {
        val logged = trackEndsLogged()
        Goonj.finishTrack()
        AppTestSupport.settle(rule, 20)
        awaitTrackEndLogged(logged)
    }

    private fun trackEndsLogged() = AppTestSupport.collection("user/$UID/event_log/common/track_ended").size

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

    /** Lets [seconds] of playback pass on the clock that moves the player, a second at a time. */
    fun play(rule: ComposeTestRule, seconds: Int) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.waitForIdle()
    }
}
