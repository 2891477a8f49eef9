package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import java.io.File
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.R
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.playSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadSessionTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        RevenueCatBilling.logOut() // unpaid, whatever an earlier test bought
        PlayerTestSupport.start("\"name\": \"Ann\"", PlayerTestSupport.sessionDoc("s4", "Deep Rest", 60))
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @After
    fun tearDown() {
        PlayerTestSupport.finish(rule)
        RevenueCatBilling.logOut()
    }

    /** Plays s4 and switches "Save offline" on in the player's menu, once the pro state is known. */
    private fun saveOffline(pro: Boolean) {
        rule.runOnIdle { nav.playSession(source = "test", sessionId = "s4", skipStartWrapper = true) }
        AppTestSupport.await(rule, "the player", stepMs = 20) { Goonj.currentTrack?.id == "s4" }
        val model = rule.runOnIdle { ViewModelProvider(nav.currentBackStackEntry!!)[GoonjViewModel::class.java] }
        AppTestSupport.await(rule, "the pro state", stepMs = 20) { model.isPro == pro }
        rule.onNodeWithContentDescription("more button").performClick()
        rule.mainClock.advanceTimeBy(1_000)
        // The menu opens half way on this screen; the user pulls it up.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.Expand)).performSemanticsAction(SemanticsActions.Expand)
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Save offline").assertIsDisplayed()
        rule.onAllNodes(isToggleable()).onLast().performClick()
    }

    private val offlineFile get() = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "goonj_downloads/s4")

    @Test
    fun `a user who is not pro is sent to the paywall instead of downloading`() {
        saveOffline(pro = false)
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<TextView>(R.id.tvUnlockPro)!!.performClick()
        AppTestSupport.await(rule, "the paywall", stepMs = 20) { rule.onAllNodesWithText("Paywall").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("BillingScreen/{source}/{plan}", nav.currentDestination?.route)
        assertEquals("download_click", nav.currentBackStackEntry?.arguments?.getString("source"))
        assertFalse(offlineFile.exists())
        assertNull(AppTestSupport.doc("user/$UID/en_session/s4")!!["downloadState"])
    }

    @Test
    fun `a pro user's session is stored for offline use and shown as saved`() {
        RevenueCatBilling.setSubscriptionForTesting()
        saveOffline(pro = true)
        AppTestSupport.await(rule, "the offline copy", stepMs = 20) { Goonj.isDownloaded("s4") }
        assertEquals(File(System.getProperty("storage.dir"), "audio/s4.wav").length(), offlineFile.length())
        assertEquals("DOWNLOADED", AppTestSupport.doc("user/$UID/en_session/s4")!!["downloadState"])
        rule.onAllNodes(isToggleable()).onLast().assertIsOn()
    }
}
