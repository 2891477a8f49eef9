/*
 * Drives the settings screen through SettingsTestSupport.run, which seeds the app with the given
 * remote config and hands each test the hosting activity. Rows are tapped by text, and outgoing
 * intents are read back from the shadow activity's queue of started activities. The logout test
 * then signs in a second user and writes to both user documents. This shows that only the new
 * user's listeners still update FirebaseInitializer.currentUserDetails. The account-deletion test
 * walks the confirmation and reason screens and expects no signed-in user at the end.
 */
package ly.blissful.bliss.ui.main.settings

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.settingsHelper.TypeFormType
import ly.blissful.bliss.common.settingsHelper.getUrlFromTypeFormType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * The first two tests expect this config to make the "App update available" row appear.
     */
    private val config = "{\"playStoreAppVersionCode\": 900, \"isUSAudience\": true}"

    /**
     * Delegates to the shared helper, so every test taps rows the same way.
     */
    private fun tap(text: String) = SettingsTestSupport.tap(rule, text)

    @Test
    fun `the support rows open the links, screens and share intents the code builds`() = SettingsTestSupport.run(rule, config = config) { activity ->
        AppTestSupport.awaitText(rule, "Contact us")
        tap("Contact us")
        // nextStartedActivity removes the intent it returns from the queue, so each assertion
        // reads the start made by the tap just before it.
        assertEquals(getUrlFromTypeFormType(TypeFormType.CONTACT_US), shadowOf(activity).nextStartedActivity.dataString)
        tap("Report an issue")
        assertEquals(getUrlFromTypeFormType(TypeFormType.REPORT_ISSUE), shadowOf(activity).nextStartedActivity.dataString)
        tap("Follow us on Instagram")
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("instagram.com/app.example"))
        tap("Emergency resources")
        AppTestSupport.awaitText(rule, "For immediate help:")

        // System back leaves the emergency-resources screen and returns to the settings list for
        // the next rows.
        activity.onBackPressedDispatcher.onBackPressed()
        AppTestSupport.awaitText(rule, "Invite friends")
        tap("Invite friends")
        AppTestSupport.awaitText(rule, "Whatsapp")
        tap("Whatsapp")
        // The share row starts a chooser whose wrapped intent targets the messaging app's package,
        // not the app directly.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("com.whatsapp", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.`package`)
    }

    @Test
    fun `an app update is offered, and logging out clears the user and the stored preferences`() = SettingsTestSupport.run(rule, config = config) { activity ->
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ly.blissful.bliss.common.prefs", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the value is stored before logging out clears it.
        prefs.edit().putString("first_name", "Ann").commit()
        AppTestSupport.awaitText(rule, "App update available")
        tap("App update available")
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details"))

        tap("Log out")
        rule.onNodeWithText("Yes, see you soon").performClick()
        AppTestSupport.settle(rule)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(prefs.getString("first_name", null))

        // Another user signs in: the first user's listeners ended with the sign-out, so a change to Ann's document
        // leaves Bo's details.
        val bo = FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@example.com", "secret2").result.user!!.uid
        // Creating the second user's document is what the first await below waits on.
        FirebaseFirestore.getInstance().document("user/$bo").set(mapOf("name" to "Bo"))
        AppTestSupport.await(rule, "Bo's details") { FirebaseInitializer.currentUserDetails.name == "Bo" }
        FirebaseFirestore.getInstance().document("user/${AppTestSupport.UID}").set(mapOf("name" to "Ann B"))
        // Gives any listener still attached to the first user about a second to deliver the change
        // before the details are checked.
        repeat(20) { AppTestSupport.settle(rule); Thread.sleep(50) }
        assertEquals("Bo", FirebaseInitializer.currentUserDetails.name)
    }

    @Test
    fun `deleting the account asks why, then logs out`() = SettingsTestSupport.run(rule) {
        AppTestSupport.awaitText(rule, "Delete account")
        tap("Delete account")
        // Confirms the first dialog, which leads to the screen that asks for a reason.
        rule.onNodeWithText("Delete").performClick()
        AppTestSupport.awaitText(rule, "Too Pricey")
        tap("Too Pricey")
        // The second node labelled "Delete account" is the one on the reason screen, after the
        // settings row. It is scrolled into view first so the click reaches it.
        rule.onAllNodesWithText("Delete account")[1].performScrollTo().performClick()
        AppTestSupport.settle(rule)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
