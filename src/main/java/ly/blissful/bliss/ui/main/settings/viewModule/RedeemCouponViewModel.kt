/*
 * Applies a promo code and exposes the result through response. A non-empty constructor code is
 * redeemed at once. Otherwise callers invoke redeemCoupon themselves.
 */
package ly.blissful.bliss.ui.main.settings.viewModule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.repository.applyPromoCode
import ly.blissful.bliss.ui.commons.BaseViewModel

class RedeemCouponViewModel(val promoCode: String):BaseViewModel() {
    private val _response by lazy { MutableLiveData<FirestoreState<String>>() }
    val response: LiveData<FirestoreState<String>> = _response

    init {
        if (promoCode.isNotEmpty()) {
            redeemCoupon(promoCode)
        }
    }

    /**
     * Each call sets loading and launches its own collector, which forwards every state the flow
     * emits.
     */
    fun redeemCoupon(promoCode:String) {
        _response.value = FirestoreState.loading()
        viewModelScope.launch {
            applyPromoCode(promoCode).collect {
                _response.value = it
            }
        }
    }
}
