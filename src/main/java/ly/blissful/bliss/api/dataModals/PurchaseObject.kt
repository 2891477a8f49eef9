/*
 * Holds one snapshot of purchase and subscription state: store products and offering, coupon and
 * promo-code timing, subscription dates and renewal, and the customer info. Most coupon and
 * subscription fields are var and can be changed in place.
 */
package ly.blissful.bliss.api.dataModals

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.models.StoreProduct
import java.util.Date

/**
 * Every field has a default, so PurchaseObject() gives an unconfigured snapshot with isPro true
 * and both coupon-day counts at 1.
 */
data class PurchaseObject (
    val products: List<StoreProduct> = emptyList(),
    val offerings: Offering? = null,
    val isProViewShowing: Boolean = false,
    val totalMinutesDaily: Int = 0,
    var getRemainingCouponDays: Int = 1,
    var getTotalCouponDays: Int = 1,
    var validTillDateForCoupon: Date? = null,
    var startDateForCoupon: Date? = null,
    var promoCodeType: String = "",
    val isPro: Boolean = true,
    var subscriptionDuration: String = "",
    var isSubscriptionAutoRenew: Boolean = false,
    var subscriptionStartDate: Date? = null,
    var subscriptionEndDate: Date? = null,
    val isConfigured: Boolean = false,
    var isPromoCodeActive: Boolean = false,
    var purchaserInfo: CustomerInfo? = null
)
