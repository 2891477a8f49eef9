/*
 * Sends billing and paywall analytics to several sinks: the shared logEvent helper, Facebook app
 * events, Branch, and OneSignal outcomes and triggers. logProceedToPayEvent records the chosen
 * product's SKU, source, currency and micro-price into persistent last* values. logPurchasesEvent
 * later reads those values back to build the purchase report. The proceed-to-pay call must
 * therefore come before the purchase call for the report to describe that product. The remaining
 * functions each send one event name with a small bundle.
 */
package ly.blissful.bliss.api.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.onesignal.OneSignal
import com.revenuecat.purchases.models.StoreProduct
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import java.math.BigDecimal
import java.util.Currency
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.common.appContext
import ly.blissful.bliss.common.lastCurrencyCodeSP
import ly.blissful.bliss.common.lastP2PSKUSP
import ly.blissful.bliss.common.lastP2PSourceSP
import ly.blissful.bliss.common.lastPriceAmtMicrosSP
import ly.blissful.bliss.common.lastSP9NameSP
import ly.blissful.bliss.common.lastSP9SourceSP
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.purchasedSKUTriggeredSP

/**
 * Event names and bundle keys used below; the KEY_LAST_* keys label values that logPurchasesEvent
 * reads back from the stored last* properties.
 */
const val PROCEED_TO_PAY_EVENT_TAPPED = "proceed_to_pay_tapped"
const val PROCEED_TO_PAY_EVENT = "proceed_to_pay"
const val KEY_SELECTED_PLAN = "selected_plan"
const val KEY_PROMO_CODE = "promo_code"
const val KEY_STATUS = "status"
const val PLAN_CLICK_EVENT = "plan_click_event"
const val CHECK_PROMO_VALIDITY_EVENT = "check_promo_validity_event"
const val PROMO_APPLY_STATUS_EVENT = "promo_apply_status_event"
const val PURCHASED_SKU_LIST_EVENT = "purchased_sku_list_event"
const val USER_CANCELLED_PAYMENT = "user_cancelled_payment_event"
const val BILLING_ERROR = "billing_error"
const val REVEUE_CAT_IDENTIFICATION_ERROR = "revenue_cat_identification_error"
const val REVENUE_CAT_GET_PURCHASES_ERROR = "revenue_cat_get_purchases_error"
const val ERROR_MESSAGE = "error_message"
const val KEY_PURCHASES_LIST = "purchases_list"
const val KEY_LAST_P2P_SOURCE = "lastP2PSource"
const val KEY_LAST_SP9_NAME = "lastSP9Name"
const val KEY_LAST_SP9_SOURCE = "lastSP9Source"

/**
 * Logs only the tap and its source; unlike logProceedToPayEvent, it stores nothing for later
 * events.
 */
fun logProceedToPayTappedEvent(source: String) {
    val param = Bundle().apply {
        putString("source", source)
    }

    logEvent(PROCEED_TO_PAY_EVENT_TAPPED, param)
}

fun logProceedToPayEvent(skuDetails: StoreProduct, source: String) {
    // EVENT_PARAM_VALUE_TO_SUM divides micros with integer division, so the fraction is dropped:
    // 4,990,000 micros gives 4.
    AppEventsLogger.newLogger(appContext).logEvent(
        AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, bundleOf(
            AppEventsConstants.EVENT_PARAM_CONTENT_ID to skuDetails.sku,
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to skuDetails.type,
            AppEventsConstants.EVENT_PARAM_CURRENCY to skuDetails.price.currencyCode,
            AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM to skuDetails.price.amountMicros / 1000000
        )
    )

    val param = Bundle().apply {
        putString(KEY_SELECTED_PLAN, skuDetails.sku)
        putString("source", source)
        putString("paywall_version", RC.getPaywallVersion)
    }
    OneSignal.Session.addOutcome(PROCEED_TO_PAY_EVENT)
    // logPurchasesEvent later reports these stored values; a second call for another product
    // overwrites them.
    lastP2PSourceSP = source
    lastP2PSKUSP = skuDetails.sku
    lastCurrencyCodeSP = skuDetails.price.currencyCode
    lastPriceAmtMicrosSP = skuDetails.price.amountMicros

    BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE).logEvent(appContext)
    // Only the proceed-to-pay, purchase and user-cancel events pass logToAdjust = true here; the
    // other functions use the helper's default.
    logEvent(PROCEED_TO_PAY_EVENT, param, logToAdjust = true)
}

fun logPlanClickEvent(selectedPlan: String) {
    val param = Bundle().apply {
        putString(KEY_SELECTED_PLAN, selectedPlan)
    }
    logEvent(PLAN_CLICK_EVENT, param)
}

fun logCheckPromoValidityEvent(promoCode: PromoCode) {
    val param = Bundle().apply {
        putString(KEY_PROMO_CODE, promoCode.promoCode)
    }
    logEvent(CHECK_PROMO_VALIDITY_EVENT, param)
}

fun logPromoApplyStatus(status: String, promoCode: String, source: String) {
    val param = Bundle().apply {
        putString(KEY_STATUS, status)
        putString(KEY_PROMO_CODE, promoCode)
        putString("source", source)
    }
    logEvent(PROMO_APPLY_STATUS_EVENT, param)
}

/**
 * Builds the purchase report from the values stored by the most recent logProceedToPayEvent call,
 * not from the purchase itself; the flag is set before any sink is called.
 */
fun logPurchasesEvent() {
    purchasedSKUTriggeredSP = true
    val param = Bundle().apply {
        putString(KEY_PURCHASES_LIST, lastP2PSKUSP)
        putString(KEY_LAST_P2P_SOURCE, lastP2PSourceSP)
        putString(KEY_LAST_SP9_NAME, lastSP9NameSP)
        putString(KEY_LAST_SP9_SOURCE, lastSP9SourceSP)
    }

    OneSignal.Session.addOutcome(PURCHASED_SKU_LIST_EVENT)
    logEvent(PURCHASED_SKU_LIST_EVENT, param, logToAdjust = true)

    // Each call emits both START_TRIAL and PURCHASE to Branch, so Branch sees two events per
    // purchase.
    BranchEvent(BRANCH_STANDARD_EVENT.START_TRIAL).logEvent(appContext)
    BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE).logEvent(appContext)
    // Currency.getInstance throws if the stored code is not a valid ISO 4217 code, and the throw
    // would also stop the trigger below from being added.
    AppEventsLogger.newLogger(appContext)
        .logPurchase(
            BigDecimal.valueOf((lastPriceAmtMicrosSP/1300000)),
            Currency.getInstance(lastCurrencyCodeSP)
        )

    // The trigger value is the stored SKU as text, so in-app messages can match on the purchased
    // product.
    OneSignal.InAppMessages.addTrigger(PURCHASED_SKU_LIST_EVENT, lastP2PSKUSP.toString())
}

fun logUserCancelledPayment() {
    logEvent(USER_CANCELLED_PAYMENT, logToAdjust = true)
}

/**
 * The error loggers all put the message under ERROR_MESSAGE and differ only in event name.
 */
fun logBillingError(message: String) {
    logEvent(BILLING_ERROR, bundleOf(ERROR_MESSAGE to message))
}

fun logRevenueCatIdentificationError(message: String) {
    logEvent(REVEUE_CAT_IDENTIFICATION_ERROR, bundleOf(ERROR_MESSAGE to message))
}
fun logRevenueCatGetPurchasesError(message: String) {
    logEvent(REVENUE_CAT_GET_PURCHASES_ERROR, bundleOf(ERROR_MESSAGE to message))
}
