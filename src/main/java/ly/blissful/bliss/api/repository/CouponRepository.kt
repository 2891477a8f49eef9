/*
 * Wraps the promo-code Firebase callables as Flows for the caller to collect. applyPromoCode and
 * applyPromoForOTP go through getStatefulFunctionCall on the IO dispatcher and reshape its states.
 * observeStatefulPromoDoc calls the same promo callable directly and pushes loading, then one
 * success or failure, into a callbackFlow. The public PROMO_* and FAILED_TO_APPLY_PROMO constants
 * are status strings; the private ones name the callables and their request keys.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.getStatefulFunctionCall

const val PROMO_APPLICABLE_FOR_NEW_USERS = "promo_applicable_for_new_users"
const val PROMO_DOESNT_EXIST = "promo_doesnt_exist"
const val PROMO_ALREADY_USED = "promo_already_used"
const val PROMO_SELF_GENERATED = "promo_self_generated"
const val PROMO_APPLIED = "promo_applied"
const val PROMO_EXPIRED = "promo_expired"
const val FAILED_TO_APPLY_PROMO = "failed_to_apply"
private const val APPLY_PROMO_CODE_CALLABLE = "httpUserPromotionsApplyPromoCode"
private const val KEY_PROMO_CODE_TEXT = "promoCodeText"
private const val APPLY_PROMO_FOR_OTP = "httpUserPromotionsApplyPromoCodeForOtp"
private const val KEY_SKU_ID = "sku_id"

/**
 * Emits one state per upstream state, so a collector usually sees loading before the final success
 * or failure.
 */
fun applyPromoCode(promoCodeText: String): Flow<FirestoreState<String>> {
    val data = hashMapOf<String,Any>(KEY_PROMO_CODE_TEXT to promoCodeText)
    // The call waits for its task (Tasks.await), which must not run on the main thread.
    val callable =  getStatefulFunctionCall(APPLY_PROMO_CODE_CALLABLE, data).flowOn(Dispatchers.IO)
    return callable.map {state ->
       return@map  when(state){
            is FirestoreState.Success<Any?> -> {
                // The callable answers {"result": status} (as observeStatefulPromoDoc reads it) or a bare status.
                val data = state.data as? String ?: (state.data as? Map<*, *>)?.get("result") as? String
                FirestoreState.success(data)
            }
            is FirestoreState.Failed -> {
                FirestoreState.failed(state.exception)
            }
            else -> {
                FirestoreState.loading()
            }
        }
    }
}

fun observeStatefulPromoDoc(promoCodeText: String): Flow<FirestoreState<String>> = callbackFlow {
    val data = hashMapOf<String,Any>(KEY_PROMO_CODE_TEXT to promoCodeText)
    trySend(FirestoreState.loading())

    FirebaseFunctions.getInstance().getHttpsCallable(APPLY_PROMO_CODE_CALLABLE).call(data)
        .addOnSuccessListener { resultData ->
            val code = (resultData.data as? Map<String,String>)?.get("result") ?: ""
            trySend(FirestoreState.success(code))
        }
        .addOnFailureListener {
            trySend(FirestoreState.failed(it))
        }

    // Nothing is unregistered here, and the flow does not complete after its single result; it
    // stays open until the collector cancels.
    awaitClose {  }
}

fun applyPromoForOTP( skuID: String) : Flow<Boolean> {
    val data = hashMapOf<String,Any>(KEY_SKU_ID to skuID)
    val flow  = getStatefulFunctionCall(APPLY_PROMO_FOR_OTP, data).flowOn(Dispatchers.IO)

    // True only when the unwrapped data equals "success". Loading, failure, null or any other
    // value gives false, so early states emit false.
    return flow.map { it?.unwrappedData == "success" }
}
