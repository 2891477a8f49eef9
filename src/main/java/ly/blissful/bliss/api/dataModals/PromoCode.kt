/*
 * Parcelable promo-code record whose date helpers derive expiry from appliedOnTimestamp plus
 * validForDays converted to milliseconds; type defaults to the usage-limited constant declared
 * below.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Date

@Parcelize
data class PromoCode(
    var id: String = "",
    var promoCode: String = "",
    var usageLimit: Long = 0,
    var startTimestamp: Long = 0,
    var endTimestamp: Long = 0,
    var description: String = "",
    var active: Boolean = false,
    var appliedOnTimestamp: Long = 0,
    var validForDays: Long = 0,
    var type: String = PROMO_USAGE_LIMITED_TYPE,
    var shortDynamicLink: String? = null
) : Parcelable {
    /**
     * Integer division drops partial days, so a code applied 1.5 days ago with validForDays 30
     * returns 29, and the result goes negative after expiry.
     */
    fun getRemainingCouponDays(): Long{
        return validForDays - ((System.currentTimeMillis() - appliedOnTimestamp) / (1000*60*60*24))
    }

    fun getFormattedExpiresOn(): String {
        val date = Date(appliedOnTimestamp + validForDays * 1000*60*60*24)
        // The pattern has no space after the comma and formats with the device's default locale.
        return SimpleDateFormat("MMM dd,yyyy").format(date)
    }

    fun validTillDate(): Date {
        return Date(appliedOnTimestamp + validForDays * 1000*60*60*24)
    }

    fun startDate(): Date{
        return Date(appliedOnTimestamp)
    }

    fun getExpiresOnDay(): String {
        val date = Date(appliedOnTimestamp + validForDays * 1000*60*60*24)
        return SimpleDateFormat("EEEE").format(date)
    }
}

const val PROMO_USAGE_LIMITED_TYPE = "usageLimited"
const val PROMO_ONE_TIME_TYPE = "oneTimePurchased"
const val PROMO_TRIAL_TYPE = "trial"
const val PROMO_TIME_LIMITED_TYPE = "timeLimited"
const val PROMO_TYPE_OTP_LIFETIME = "otpLifetime"
