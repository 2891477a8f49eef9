/*
 * Checks that links reach the settings flow: a redeem link applies a seeded promo and marks the
 * user's coupon active, and a billing link lands on the paywall. These two go through
 * SettingsTestSupport.run with a VIEW intent, so the program starts from the link. The third test
 * builds the navigation deep links directly and needs no activity; it checks that each pattern
 * matches only its own URI and extracts the named arguments.
 */
package ly.blissful.bliss.ui.main.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.navDeepLink
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.ui.BreathworkDeepLink
import ly.blissful.bliss.ui.CoachDeepLink
import ly.blissful.bliss.ui.MoodDeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsDeepLinkTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * One seeded document keyed by its path and handed to run as a vararg doc; its promoCode must
     * equal the link's code query for the redemption to find it.
     */
    private val coupon = """"promo_codes/WELCOME30": {"promoCode": "WELCOME30", "type": "coupon", "usageLimit": 0,
        "startTimestamp": 0, "endTimestamp": 0, "validForDays": 30}"""

    /**
     * run hands this to the activity as its launching intent.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun `a coupon link redeems its code`() = SettingsTestSupport.run(rule, coupon, intent = link("uy://redeem?code=WELCOME30")) {
        // The toast is awaited, not read at once, and only after it shows is the coupon document
        // checked.
        AppTestSupport.await(rule, "the applied promo") { ShadowToast.getTextOfLatestToast() == "Promo code applied" }
        assertEquals(true, AppTestSupport.doc("user/$UID/coupons/WELCOME30")?.get("active"))
    }

    @Test
    fun `a billing link opens the paywall with its plan`() = SettingsTestSupport.run(rule, intent = link("uy://billing?plan=YEARLY")) {
        AppTestSupport.awaitText(rule, "FREE TRIAL")
    }

    @Test
    fun `coach, breathwork and mood links match only their own routes and hand on their arguments`() {
        val coach = navDeepLink(CoachDeepLink)
        val breathwork = navDeepLink(BreathworkDeepLink)
        val mood = navDeepLink(MoodDeepLink)
        val coachLink = Uri.parse("uy://coach?id=c7")
        // getMatchingArguments returns null on no match, so a wrong pattern fails here as null
        // against "c7". The query names differ from the argument names: id becomes creatorId,
        // link_click_id becomes clickId, and id and mood become emotionId and moodName.
        assertEquals("c7", coach.getMatchingArguments(coachLink, emptyMap())?.getString("creatorId"))
        assertFalse(breathwork.matches(coachLink))
        assertEquals("b1", breathwork.getMatchingArguments(Uri.parse("uy://breathwork?link_click_id=b1"), emptyMap())?.getString("clickId"))
        val moodArgs = mood.getMatchingArguments(Uri.parse("uy://mood?id=e3&mood=Calm"), emptyMap())
        assertEquals("e3", moodArgs?.getString("emotionId"))
        assertEquals("Calm", moodArgs?.getString("moodName"))
        assertFalse(mood.matches(coachLink))
    }
}
