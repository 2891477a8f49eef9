/*
 * Checks a promo code's remaining days, which are the validity days minus the whole days elapsed
 * since the code was applied.
 */
package ly.blissful.bliss.api.dataModals

import org.junit.Assert.assertEquals
import org.junit.Test

class PromoCodeTest {

    private val hour = 60 * 60 * 1000L

    @Test
    fun `remaining coupon days count whole elapsed days and go negative once the validity has passed`() {
        val now = System.currentTimeMillis()

        // 36 hours is one whole day, so 7 − 1 = 6.
        assertEquals(6, PromoCode(validForDays = 7, appliedOnTimestamp = now - 36 * hour).getRemainingCouponDays())
        // 73 hours is three whole days, so 2 − 3 = −1.
        assertEquals(-1, PromoCode(validForDays = 2, appliedOnTimestamp = now - 3 * 24 * hour - hour).getRemainingCouponDays())
    }
}
