/*
 * Builds view models by reflection, passing promoCode to the requested class's public constructor
 * that takes a single String.
 */
package ly.blissful.bliss.ui.main.settings.viewModule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RedeemCouponViewModelFactory(private val promoCode: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(promoCode)
    }
}
