/*
 * Checks the player's "Save offline" switch for an unpaid and a pro user. setUp seeds session d4,
 * 60 seconds long, in the Today carousel. saveOffline sets the pro state, waits until the user
 * document reflects it, opens the player, opens the menu fully if needed and flips the switch. It
 * then runs the test's checks and ends playback. The unpaid case expects the paywall and no
 * download; the pro case expects a full offline copy.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import java.io.File
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.R
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class DownloadSessionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() {
        RevenueCatBilling.logOut() // unpaid, whatever an earlier test bought
        PlayerTestSupport.startOnToday("\"name\": \"Ann\"", PlayerTestSupport.sessionDoc("d4", "Deep Rest", 60, tags = PlayerTestSupport.CAROUSEL))
    }

    /**
     * Logging out after each test as well keeps the pro subscription bought here from carrying
     * into later test classes in the same process.
     */
    @After
    fun tearDown() = RevenueCatBilling.logOut()

    /** Plays d4 from the Today tab and switches "Save offline" on in the player's menu, once the pro state is known. */
    private fun saveOffline(pro: Boolean, then: () -> Unit) = AppTestSupport.run(rule) {
        // Only the pro case buys; the unpaid case relies on setUp's logout.
        if (pro) RevenueCatBilling.setSubscriptionForTesting()
        // A missing field counts as false, so for an unpaid user the wait ends as soon as the
        // document exists.
        AppTestSupport.await(rule, "the stored pro state") { (AppTestSupport.doc("user/$UID")?.get("lastSyncedProState") ?: false) == pro }
        PlayerTestSupport.openFromToday(rule, "Deep Rest", "d4")
        AppTestSupport.settle(rule, 500) // the player's view model hears the stored pro state
        rule.onNodeWithContentDescription("more button").performClick()
        rule.mainClock.advanceTimeBy(1_000)
        // Where the menu opens half way, the user pulls it up.
        val expandable = SemanticsMatcher.keyIsDefined(SemanticsActions.Expand)
        // The Expand action exists only while the menu is half open, so it is performed only when
        // some node offers it.
        if (rule.onAllNodes(expandable).fetchSemanticsNodes().isNotEmpty()) rule.onNode(expandable).performSemanticsAction(SemanticsActions.Expand)
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Save offline").assertIsDisplayed()
        // The switch is taken to be the last toggleable node on screen.
        rule.onAllNodes(isToggleable()).onLast().performClick()
        then()
        PlayerTestSupport.finish(rule)
    }

    /**
     * The offline copy is named after the session id under goonj_downloads in the app's files
     * directory.
     */
    private val offlineFile get() = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "goonj_downloads/d4")

    @Test
    fun `a user who is not pro is sent to the paywall instead of downloading`() = saveOffline(pro = false) {
        // For an unpaid user the switch falls back to off.
        rule.onAllNodes(isToggleable()).onLast().assertIsOff()
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.tvUnlockPro)!!.performClick()
        // The paywall is recognised by its logged show event whose source is download_click.
        AppTestSupport.await(rule, "the paywall", stepMs = 20) {
            AppTestSupport.collection("user/$UID/event_log/common/show_billing_activity_event")
                .any { (it.get("params") as Map<*, *>)["source"] == "download_click" }
        }
        assertFalse(offlineFile.exists())
        // No downloadState is written when the download is refused.
        assertNull(AppTestSupport.doc("user/$UID/en_session/d4")!!["downloadState"])
    }

    @Test
    fun `a pro user's session is stored for offline use and shown as saved`() = saveOffline(pro = true) {
        AppTestSupport.await(rule, "the offline copy", stepMs = 20) { Goonj.isDownloaded("d4") }
        // The copy must be byte for byte as long as the source: for 60 seconds, 44 header bytes
        // plus 8000 × 60 = 480044 bytes.
        assertEquals(File(System.getProperty("storage.dir"), "audio/d4.wav").length(), offlineFile.length())
        assertEquals("DOWNLOADED", AppTestSupport.doc("user/$UID/en_session/d4")!!["downloadState"])
        rule.onAllNodes(isToggleable()).onLast().assertIsOn()
    }
}
