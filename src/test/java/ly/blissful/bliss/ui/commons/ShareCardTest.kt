/*
 * Drives ShareCardActivity under Robolectric. One test reaches a session's card the way a user
 * does, from the player's menu on the Today tab, and checks the intent the player starts. The
 * other starts the stats, quote and gift cards directly from a settings host. Both pass each
 * recorded intent to card. card builds the activity from that intent, idles queued work, runs the
 * checks and always tears the activity down. shareToOthers taps the share button and unwraps the
 * SEND intent from the chooser that it starts.
 */
package ly.blissful.bliss.ui.commons

import ai.rever.goonj.Goonj
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.IntentCompat
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.main.settings.HostActivity
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp") // the Today cards clear the bottom bar
class ShareCardTest {
    /**
     * An empty rule launches no activity of its own; AppTestSupport.run is handed the rule and
     * supplies the activity the first test uses.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs before each test, so both tests start with an empty FileProvider cache whichever order
     * JUnit picks.
     */
    @Before
    fun setUp() {
        // FileProvider keeps its paths per authority in a static cache: drop the previous test's cache dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Starts the share card [intent] names, as the system would, runs [steps] on it, then closes it. */
    private fun card(intent: Intent, steps: (ShareCardActivity) -> Unit) {
        // setup() takes the card through create, start and resume before any step looks at its
        // views.
        val controller = Robolectric.buildActivity(ShareCardActivity::class.java, intent).setup()
        // The finally block destroys the card even when an assertion in steps fails, so one card's
        // failure leaves no live activity behind; the idle after destroy lets work queued by
        // teardown run.
        try { AppTestSupport.idle(); steps(controller.get()) } finally { controller.pause().stop().destroy(); AppTestSupport.idle() }
    }

    /**
     * The !! fails at once when the current layout has no view with that id, and performClick runs
     * the click listener synchronously.
     */
    private fun android.app.Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /** Taps the card's share-to-others button; the SEND intent that the chooser it starts carries. */
    private fun ShareCardActivity.shareToOthers(): Intent {
        tap(R.id.btnShareOthers)
        // nextStartedActivity takes the oldest start the shadow recorded, so the chooser must be
        // the first activity the tap starts.
        val chooser = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed IntentCompat form reads the wrapped SEND intent on every API level the runner
        // uses.
        return IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!.also { assertEquals(Intent.ACTION_SEND, it.action) }
    }

    @Test
    fun `a session shared from the player's menu opens its card and goes out through the chooser with its link`() {
        // A fresh player session is started before the data is seeded, the same order
        // PlayerTestSupport.start uses.
        Goonj.startNewSession()
        // The user is seeded as onboarded, and every time of day gets the same home order H. The
        // replace call puts a shareUrl beside the description inside the session's details, since
        // sessionDoc writes that key only once.
        AppTestSupport.start("\"name\": \"Ann Lee\"", "\"user/$UID/onBoarding/onBoardingStage\": {\"stage\": 1000}",
            PlayerTestSupport.sessionDoc("s1", "Calm Breath", 100, tags = "{\"Guided\": 1, \"quickreliefcarousel\": 1}")
                .replace("\"description\":", "\"shareUrl\": \"https://share.example/s1\", \"description\":"),
            config = """{"getHomeOrderMorning": "H", "getHomeOrderEvening": "H", "getHomeOrderNight": "H"}""")
        AppTestSupport.run(rule) { activity ->
            // The device's media volume is up: the start wrapper begins a session only then.
            (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
            // The Today tab's quick-relief carousel (H) shows the session's card; it opens the player.
            AppTestSupport.awaitText(rule, "Calm Breath")
            rule.onNodeWithText("Calm Breath").performScrollTo().performClick()
            // The start wrapper may take a few frames to appear, so the test polls for it every 20
            // ms instead of asserting at once.
            AppTestSupport.await(rule, "the player's start", stepMs = 20) { rule.onAllNodesWithText("Begin Session").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Begin Session").performScrollTo().performClick()
            // sessionDoc wrote a 100-second file, so a duration of 100_000 ms shows the track is
            // loaded before the menu is opened.
            AppTestSupport.await(rule, "playback", stepMs = 20) { Goonj.currentTrack?.state?.duration == 100_000L }
            rule.onNodeWithContentDescription("more button").performClick()
            // The extra second lets the menu finish opening before its item is tapped.
            rule.mainClock.advanceTimeBy(1_000)
            rule.onNodeWithText("Share session").performClick()

            // The player starts the card through the activity, so the intent is read back from the
            // shadow and checked for its class, share type, source and parcelled session.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ShareCardActivity::class.java.name, intent.component?.className)
            assertEquals(ShareCardActivity.SHARE_SESSION_TYPE, intent.getIntExtra("key_share_type", -1))
            assertEquals("player_wrapper", intent.getStringExtra("source"))
            assertEquals("s1", IntentCompat.getParcelableExtra(intent, "session", Session::class.java)?.sessionId)
            // The card is launched with that very intent, as the system would launch it.
            card(intent) { share ->
                assertEquals("Calm Breath", share.findViewById<TextView>(R.id.tvSessionName)?.text.toString())
                val send = share.shareToOthers()
                assertEquals("text/plain", send.type)
                // A session goes out as plain text that carries its share link.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://share.example/s1"))
            }
            // The test's track is ended and its end event awaited, so the next test starts with a
            // fresh session.
            PlayerTestSupport.finishTrack()
        }
    }

    /** The stats (200), gift card (300) and quote (400) cards: only older Fragment screens start them, so directly. */
    @Test
    fun `the stats card goes out as an image from the FileProvider, the quote card to WhatsApp, the gift card without Instagram`() {
        // The stats card's greeting is built from the seeded name, and streakDay gives it a streak
        // to show.
        SettingsTestSupport.start("\"name\": \"Ann Lee\", \"streakDay\": 4")
        // The host serves only as the context that ShareCardActivity.start needs.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup()
        // Under Robolectric the host's start is only recorded, so the lambda hands back the
        // recorded intent for card to launch.
        val open = { type: Int -> ShareCardActivity.start(host.get(), type, "test"); shadowOf(host.get()).nextStartedActivity }
        try {
            card(open(ShareCardActivity.SHARE_STATS_TYPE)) { stats ->
                assertEquals("Great going, Ann!", stats.findViewById<TextView>(R.id.tvEncouragingText)?.text.toString())
                val send = stats.shareToOthers()
                assertEquals("image/jpeg", send.type)
                val image = IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java)!!
                // The image URI must use the authority the app's FileProvider declares, or
                // receivers could not open it.
                assertEquals("com.capitalx.blissfully.FileProvider", image.authority)
                // The provider serves cacheDir/images: the card's image is written there.
                assertTrue(java.io.File(stats.cacheDir, image.path!!).length() > 0)
                // The image travels with text that also carries the gift-pass link.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.app.example/gift-pass"))
            }
            card(open(ShareCardActivity.SHARE_QUOTES_TYPE)) { quote ->
                quote.tap(R.id.btnShareWhatsapp)
                // The quote card's messaging button targets that app's package directly, with no
                // chooser, and attaches the same provider's image.
                val whatsapp = shadowOf(quote).nextStartedActivity
                assertEquals("com.whatsapp", whatsapp.`package`)
                assertEquals("com.capitalx.blissfully.FileProvider",
                    IntentCompat.getParcelableExtra(whatsapp, Intent.EXTRA_STREAM, Uri::class.java)!!.authority)
            }
            // The gift card hides the groupInstagram views entirely.
            card(open(ShareCardActivity.SHARE_PRO_GIFT_CARD_TYPE)) { gift ->
                assertEquals(View.GONE, gift.findViewById<View>(R.id.groupInstagram)!!.visibility)
            }
        } finally { host.pause().stop().destroy() }
    }
}
