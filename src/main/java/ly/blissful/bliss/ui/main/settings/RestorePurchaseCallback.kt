/*
 * Handles the result of a RevenueCat restore request by storing the customer info it receives,
 * toasting the outcome, and hiding the shared loader on both success and error.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.toast

private class RestorePurchaseCallback(private val showLoader: MutableState<Boolean>) : ReceiveCustomerInfoCallback {
    override fun onError(error: PurchasesError) {
        toast("Please try again!")
        // Without this, the loader would stay visible after a failed restore.
        showLoader.value = false
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        RevenueCatBilling.purchaseObject.purchaserInfo = customerInfo
        val subscriberData = customerInfo
        // A restore counts as found only if at least one entitlement is active.
        if (subscriberData.entitlements.active.isNotEmpty()) {
            toast("Purchase restored!")
        } else {
            toast("No record found!")
        }
        showLoader.value = false
    }
}
