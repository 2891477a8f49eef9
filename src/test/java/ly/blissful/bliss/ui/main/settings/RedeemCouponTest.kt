/*
 * Checks the redeem-coupon screen with one seeded promo code, WELCOME30. A valid code shows the
 * "applied" toast and stores an active coupon. Entering an unknown code shows the "doesn't exist"
 * toast and stores nothing under that code.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedeemCouponTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `a valid code is applied and stored, an unknown code is refused`() = SettingsTestSupport.run(rule,
        """"promo_codes/WELCOME30": {"promoCode": "WELCOME30", "description": "30 days of Premium", "type": "coupon",
           "usageLimit": 0, "startTimestamp": 0, "endTimestamp": 0, "validForDays": 30}"""
    ) {
        SettingsTestSupport.tap(rule, "Redeem coupon")
        AppTestSupport.awaitText(rule, "Enter the code here")
        rule.onNodeWithText("Enter code here").performTextReplacement("WELCOME30")
        rule.onNodeWithText("Redeem coupon now").performScrollTo().performClick()
        // The latest toast's text shows the outcome of the redeem.
        AppTestSupport.await(rule, "the applied promo") { ShadowToast.getTextOfLatestToast() == "Promo code applied" }
        // The applied coupon is stored under its code with active set to true.
        assertEquals(true, AppTestSupport.doc("user/$UID/coupons/WELCOME30")?.get("active"))

        // The field still holds WELCOME30, so it is found by that text and replaced.
        rule.onNodeWithText("WELCOME30").performTextReplacement("NOPE42")
        rule.onNodeWithText("Redeem coupon now").performScrollTo().performClick()
        AppTestSupport.await(rule, "the refusal") { ShadowToast.getTextOfLatestToast() == "This promo code doesn't exist" }
        // A refused code leaves no coupon document.
        assertNull(AppTestSupport.doc("user/$UID/coupons/NOPE42"))
    }
}
