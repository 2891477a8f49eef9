/*
 * Calls a Firebase callable function with a promo code and streams the outcome as a Flow of
 * FirestoreState. The flow emits loading first, then either success with the returned result
 * string or failed with the error; applyPromoCode only delegates here.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState

private const val APPLY_PROMO_CODE_CALLABLE = "httpUserPromotionsApplyPromoCode"
private const val KEY_PROMO_CODE_TEXT = "promoCodeText"
@ExperimentalCoroutinesApi
fun applyPromoCode(promoCodeText: String): Flow<FirestoreState<String>> {
    return observeStatefulPromoDoc(promoCodeText)
}


@ExperimentalCoroutinesApi
fun observeStatefulPromoDoc(promoCodeText: String): Flow<FirestoreState<String>> = callbackFlow {
    val promoCodeMap = HashMap<String, String>()
    promoCodeMap[KEY_PROMO_CODE_TEXT] = promoCodeText

    trySend(FirestoreState.loading())

    FirebaseFunctions.getInstance().getHttpsCallable(APPLY_PROMO_CODE_CALLABLE)
        .call(promoCodeMap)
        .addOnSuccessListener {
            // The "result" entry is read from the response map; if the data is not a map or the
            // entry is missing, an empty string is sent.
            val result = (it.data as? Map<*, *>)?.get("result") as String? ?: ""

            trySend(FirestoreState.success(result))
        }
        .addOnFailureListener {
            trySend(FirestoreState.failed<String>(it))
        }

    // Nothing closes the channel here, so the flow stays open after its final state until the
    // collector cancels it.
    awaitClose()
}
