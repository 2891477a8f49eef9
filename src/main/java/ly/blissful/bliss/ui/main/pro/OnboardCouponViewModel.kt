/*
 * Applies the onboarding trial coupon in viewModelScope and logs each emitted state that carries
 * data, tagged with the onboard_gift_screen source.
 */
package ly.blissful.bliss.ui.main.pro

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logPromoApplyStatus
import ly.blissful.bliss.api.repository.applyPromoCode
import ly.blissful.bliss.ui.commons.BaseViewModel

class OnboardCouponViewModel : BaseViewModel() {

    fun applyGiftCoupon() {
        viewModelScope.launch {
            // States without unwrapped data are skipped. Collection ends when the view model is
            // cleared and viewModelScope is cancelled.
            applyPromoCode(RC.getOnboardTrialCoupon).collect { state ->
                state.unwrappedData?.let { response ->
                    logPromoApplyStatus(response, RC.getOnboardTrialCoupon, "onboard_gift_screen")
                }
            }
        }
    }

}
