/*
 * Calls Firebase callable functions that apply promo codes and turns their responses into a result
 * string, a success flag or a logged completion. The public constants are outcome code strings.
 */
package ly.blissful.bliss.api

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import durdinapps.rxfirebase2.RxFirebaseFunctions
import io.reactivex.Observable
import ly.blissful.bliss.api.analytics.logPromoApplyStatus

private val firebaseFunctions = FirebaseFunctions.getInstance()

const val PROMO_ALREADY_USED = "promo_already_used"

const val PROMO_APPLIED = "promo_applied"

const val PROMO_DOESNT_EXIST = "promo_doesnt_exist"

const val FAILED_TO_APPLY_PROMO = "failed_to_apply"

const val PROMO_APPLICABLE_FOR_NEW_USERS = "promo_applicable_for_new_users"

const val PROMO_EXPIRED = "promo_expired"

const val PROMO_SELF_GENERATED = "promo_self_generated"

private const val APPLY_PROMO_CODE_CALLABLE = "httpUserPromotionsApplyPromoCode"

private const val APPLY_PROMO_FOR_OTP = "httpUserPromotionsApplyPromoCodeForOtp"

private const val KEY_PROMO_CODE_TEXT = "promoCodeText"

private const val KEY_SKU_ID = "sku_id"

/**
 * Sends {"promoCodeText": text} and emits the response's "result" string.
 */
fun applyPromoCode(promoCodeText: String): Observable<String> {
    val params = HashMap<String, String>()
    params[KEY_PROMO_CODE_TEXT] = promoCodeText
    return RxFirebaseFunctions.getHttpsCallable(
        firebaseFunctions,
        APPLY_PROMO_CODE_CALLABLE,
        params
    )
        .toObservable()
        .map {
            return@map promoCodeResult(it)
        }
}

private fun promoCodeResult(it: HttpsCallableResult): String {
    // A response that is not a Map, or that has no "result", yields "". A "result" that is not a
    // String makes the cast throw, which ends the stream with an error.
    val resultMap = it.data as? Map<String, Any?>
    return resultMap?.get("result") as String? ?: ""
}

/**
 * Calls the same function but ignores its response. It logs "success" with the onboarding coupon
 * and source, then emits Unit. A call that fails reaches the subscriber's error handler without
 * being logged.
 */
fun applyPromoCodeViaFunctions(promoCodeText: String, source: String): Observable<Unit> {
    val params = HashMap<String, String>()
    params[KEY_PROMO_CODE_TEXT] = promoCodeText
    return RxFirebaseFunctions.getHttpsCallable(
        firebaseFunctions,
        APPLY_PROMO_CODE_CALLABLE,
        params
    )
        .toObservable()
        .map {
            logPromoApplyStatus("success", RC.getOnboardTrialCoupon, source)
        }
}

/**
 * Sends {"sku_id": skuID} to the OTP promo function.
 */
fun applyPromoForOTP(skuID: String): Observable<Boolean> {
    val params = HashMap<String, String>()
    params[KEY_SKU_ID] = skuID
    return RxFirebaseFunctions.getHttpsCallable(
        firebaseFunctions,
        APPLY_PROMO_FOR_OTP,
        params
    )
        .toObservable()
        .map {
            return@map isOtpPromoSuccess(it)
        }
}

private fun isOtpPromoSuccess(it: HttpsCallableResult): Boolean {
    // The result is true only when "result" equals "success". Data that is not a map, or a missing
    // key, gives null and so false.
    val result = (it.data as? Map<String, Any?>)?.get("result") as String?
    return result == "success"
}
