/*
 * Keeps billing state in one process-wide object and answers the screens' billing calls from that
 * state. initialize and setupPro build the offering from the plan list. updateRevenueCatPro copies
 * whatever entitlement customerInfo holds into subscribedPremium and purchaseObject.
 * validatePromoCodes fills the coupon fields of purchaseObject on its own, and planType reads both
 * sets of fields. A user switch or logOut resets all of it through clearUserState, so the state
 * follows whichever uid last called setupPro.
 */
package ly.blissful.bliss.app.initialization

import android.app.Activity
import android.app.Application
import androidx.annotation.VisibleForTesting
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.OwnershipType
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.Store
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.TestStoreProduct
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.api.dataModals.PurchaseObject
import ly.blissful.bliss.api.getUid
import ly.blissful.bliss.api.updateUserProStats
import ly.blissful.bliss.common.proHelper.ProPlanType
import org.json.JSONObject

/**
 * Billing state of the signed-in user: the plans the paywall offers, the user's subscription and
 * the promo code in force.
 *
 * The billing service can't be reached from here, so nothing is fetched from it and nothing can be
 * bought: the offering is built from the plan list below, the user starts with no purchases, and
 * every purchase attempt ends in a store error that leaves the user unpaid. Restoring finds only
 * what this object holds. Only a test's own call to [setSubscriptionForTesting] gives the user a
 * subscription.
 */
object RevenueCatBilling {

    /** The entitlement that unlocks premium. */
    const val ENTITLEMENT_PRO = "pro"

    /**
     * Serves as both the offering id and the presented-offering context, so the packages and their
     * offering agree on it.
     */
    private const val OFFERING_ID = "default"

    /** One plan of the paywall. */
    private class Plan(
        val packageId: String,
        val packageType: PackageType,
        val productId: String,
        val title: String,
        val price: Price,
        val period: Period,
        val duration: String,
        val introPrice: Price? = null,
        val hasFreeTrial: Boolean = false,
    )

    /**
     * The ISO 8601 strings match each Period's count and unit.
     */
    private val month = Period(1, Period.Unit.MONTH, "P1M")
    private val year = Period(1, Period.Unit.YEAR, "P1Y")

    /**
     * The plans the paywall shows: monthly, yearly (with the free trial of RC.trialDays days), and
     * the subsidised monthly plan whose first month costs less.
     */
    private val plans = listOf(
        Plan("\$rc_monthly", PackageType.MONTHLY, "android_monthly", "Monthly", Price("$9.99", 9_990_000, "USD"), month, "monthly"),
        Plan("\$rc_annual", PackageType.ANNUAL, "android_yearly", "Yearly", Price("$59.99", 59_990_000, "USD"), year, "annual", hasFreeTrial = true),
        Plan(
            "Subsidised Monthly", PackageType.CUSTOM, "android_subsidised_monthly", "Subsidised Monthly",
            Price("$9.99", 9_990_000, "USD"), month, "monthly", introPrice = Price("$0.99", 990_000, "USD")
        ),
    )

    /** The current offering, built from [plans]; the paywall reads and caches it here. */
    var offerings: Offering? = null

    /** True while the user holds an active premium subscription. */
    var subscribedPremium = false

    /**
     * clearUserState replaces it with an empty one. updateRevenueCatPro fills the subscription
     * fields and validatePromoCodes the coupon fields, and neither touches the other's.
     */
    var purchaseObject = PurchaseObject(isPro = false)

    /** The user's promo code in force, or null. */
    val currentPromoBS = MutableStateFlow<PromoCode?>(null)

    /** The user whose billing state this is. */
    private var appUserId: String? = null

    /**
     * Starts with no entitlements, so every reader sees a free user until
     * setSubscriptionForTesting replaces it.
     */
    private var customerInfo: CustomerInfo = customerInfoOf(null)

    /**
     * Checks the pro entitlement before the promo code, and the order of the when matters. An
     * active trial is tested before any active entitlement, and an inactive entitlement counts as
     * planExpired only when no promo is active. For example, an inactive entitlement with an
     * active promo gives coupon, and no entitlement and no promo gives freeUser.
     */
    val planType: ProPlanType
        get() {
            val pro = customerInfo.entitlements[ENTITLEMENT_PRO]
            return when {
                pro?.isActive == true && pro.periodType == PeriodType.TRIAL ->
                    if (pro.willRenew) ProPlanType.trial else ProPlanType.trialCancelled
                pro?.isActive == true -> ProPlanType.billing
                purchaseObject.isPromoCodeActive -> ProPlanType.coupon
                pro != null -> ProPlanType.planExpired
                else -> ProPlanType.freeUser
            }
        }

    fun isSubscribedPremium(): Boolean = subscribedPremium

    /**
     * Builds the offering, then derives the pro state from the current customerInfo.
     */
    fun initialize(application: Application) {
        offerings = buildOffering()
        updateRevenueCatPro()
    }

    /**
     * Makes the signed-in user the billing user. A different user starts with no purchases and no
     * promo code.
     */
    fun setupPro() {
        val uid = getUid()
        // Comparing against the last uid means repeated calls for the same user keep that user's
        // state.
        if (uid != appUserId) {
            appUserId = uid
            clearUserState()
        }
        // Builds the offering only if none is cached, so an offering built earlier is reused.
        if (offerings == null) offerings = buildOffering()
    }

    /**
     * Brings subscribedPremium and the purchase details up to date with the user's subscription. A
     * premium subscription is also stored as the user's pro state; without one the stored pro state
     * is left alone (a promo code may have set it).
     */
    fun updateRevenueCatPro() {
        val pro = customerInfo.entitlements[ENTITLEMENT_PRO]
        // subscribedPremium needs an active entitlement; an expired one leaves it false but still
        // fills the dates below.
        subscribedPremium = pro?.isActive == true
        purchaseObject.purchaserInfo = customerInfo
        purchaseObject.subscriptionStartDate = pro?.latestPurchaseDate
        purchaseObject.subscriptionEndDate = pro?.expirationDate
        purchaseObject.isSubscriptionAutoRenew = pro?.willRenew ?: false
        purchaseObject.subscriptionDuration =
            plans.firstOrNull { it.productId == pro?.productIdentifier }?.duration ?: ""
        if (subscribedPremium) updateUserProStats(true)
    }

    /**
     * Called whenever the user's details arrive; refreshes the purchase state.
     */
    fun updatePurchases() {
        updateRevenueCatPro()
    }

    /**
     * Takes the user's latest active promo code: while it has days left it is the promo in force
     * and its dates fill the purchase details; once used up it is dropped.
     */
    fun validatePromoCodes(promoCode: PromoCode) {
        val remainingDays = promoCode.getRemainingCouponDays()
        // A coupon with zero or fewer days left counts as used up, and every coupon field is then
        // reset to its empty value.
        val valid = remainingDays > 0
        purchaseObject.isPromoCodeActive = valid
        purchaseObject.promoCodeType = if (valid) promoCode.type else ""
        purchaseObject.startDateForCoupon = if (valid) promoCode.startDate() else null
        purchaseObject.validTillDateForCoupon = if (valid) promoCode.validTillDate() else null
        purchaseObject.getRemainingCouponDays = if (valid) remainingDays.toInt() else 0
        purchaseObject.getTotalCouponDays = if (valid) promoCode.validForDays.toInt() else 0
        // Publishing null lets collectors of currentPromoBS see the promo drop out.
        currentPromoBS.value = if (valid) promoCode else null
    }

    // ---- The billing calls of the screens, answered from this object ----

    fun getOfferingsWith(
        onError: (PurchasesError) -> Unit = {},
        onSuccess: (Offerings) -> Unit,
    ) {
        // Builds and caches the offering on first use, so this works before initialize; the same
        // offering is both current and the only entry, keyed by its id.
        val current = offerings ?: buildOffering().also { offerings = it }
        onSuccess(Offerings(current, mapOf(current.identifier to current)))
    }

    /**
     * Purchases can't be made here: always answers with a store error, and the user stays unpaid.
     */
    fun purchasePackageWith(
        activity: Activity,
        packageToPurchase: Package,
        onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
        onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
    ) {
        // The message carries the requested package's product id, so the error shows which plan
        // was tried.
        onError(
            PurchasesError(
                PurchasesErrorCode.StoreProblemError,
                "Purchases are not available on this device (${packageToPurchase.product.id})"
            ),
            false
        )
    }

    fun getCustomerInfoWith(
        onError: (PurchasesError) -> Unit = {},
        onSuccess: (CustomerInfo) -> Unit,
    ) {
        // Answers at once with the held customerInfo; onError is never called.
        onSuccess(customerInfo)
    }

    /**
     * Restoring finds the subscription this object holds for the user, if any.
     */
    fun restorePurchases(callback: ReceiveCustomerInfoCallback) {
        // Refreshes the derived state first, so the callback and purchaseObject agree.
        updateRevenueCatPro()
        callback.onReceived(customerInfo)
    }

    fun restorePurchasesWith(
        onError: (PurchasesError) -> Unit = {},
        onSuccess: (CustomerInfo) -> Unit,
    ) {
        updateRevenueCatPro()
        onSuccess(customerInfo)
    }

    /** Forgets the user's billing state on sign-out. */
    fun logOut() {
        // appUserId is cleared before clearUserState, so the rebuilt CustomerInfo carries an empty
        // user id and the next setupPro treats any signed-in user as a switch.
        appUserId = null
        clearUserState()
    }

    /**
     * For tests only: gives the user an active subscription to the plan with productId ("android_monthly",
     * "android_yearly" or "android_subsidised_monthly"), as a free trial when trial is set.
     */
    @VisibleForTesting
    fun setSubscriptionForTesting(
        productId: String = "android_yearly",
        trial: Boolean = false,
        willRenew: Boolean = true,
        expiresAt: Date = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)),
    ) {
        val now = Date()
        // The entitlement is active only while expiresAt is after now, so a past date gives an
        // inactive one, which planType reports as planExpired unless a promo is active.
        val pro = EntitlementInfo(
            ENTITLEMENT_PRO,
            expiresAt.after(now),
            willRenew,
            if (trial) PeriodType.TRIAL else PeriodType.NORMAL,
            now,
            now,
            expiresAt,
            Store.PLAY_STORE,
            productId,
            null,
            true,
            null,
            null,
            OwnershipType.PURCHASED,
            JSONObject(),
        )
        // Replacing customerInfo and then refreshing passes the entitlement into subscribedPremium
        // and purchaseObject; an active one also stores the user as pro.
        customerInfo = customerInfoOf(pro)
        updateRevenueCatPro()
    }

    private fun clearUserState() {
        // Rebuilds CustomerInfo with appUserId as it stands, so callers set appUserId before
        // calling this.
        customerInfo = customerInfoOf(null)
        subscribedPremium = false
        // A new PurchaseObject drops both subscription and coupon fields, and currentPromoBS is
        // cleared with it.
        purchaseObject = PurchaseObject(isPro = false)
        currentPromoBS.value = null
    }

    private fun customerInfoOf(pro: EntitlementInfo?): CustomerInfo {
        val now = Date()
        // Entitlements are keyed by their identifier ("pro") and the expiry and purchase-date maps
        // by product id, so both ENTITLEMENT_PRO lookups and product lookups find the single
        // entitlement.
        val entitlements = if (pro == null) emptyMap() else mapOf(pro.identifier to pro)
        return CustomerInfo(
            EntitlementInfos(entitlements),
            if (pro == null) emptyMap() else mapOf(pro.productIdentifier to pro.expirationDate),
            if (pro == null) emptyMap() else mapOf(pro.productIdentifier to pro.latestPurchaseDate),
            now,
            3,
            now,
            appUserId ?: "",
            null,
            pro?.originalPurchaseDate,
            JSONObject().put("subscriber", JSONObject()),
        )
    }

    private fun buildOffering(): Offering {
        val context = PresentedOfferingContext(OFFERING_ID)
        val packages = plans.map { plan ->
            val freeTrial = if (plan.hasFreeTrial && RC.trialDays > 0) {
                Period(RC.trialDays.toInt(), Period.Unit.DAY, "P${RC.trialDays}D")
            } else null
            // TestStoreProduct uses the plan title for its name, title and description, and
            // carries the trial and intro price into the package.
            Package(
                plan.packageId,
                plan.packageType,
                TestStoreProduct(plan.productId, plan.title, plan.title, plan.title, plan.price, plan.period, freeTrial, plan.introPrice),
                context,
            )
        }
        // The offering has no metadata, and its packages keep the plan order: monthly, yearly,
        // then subsidised.
        return Offering(OFFERING_ID, "Premium plans", emptyMap(), packages)
    }
}
