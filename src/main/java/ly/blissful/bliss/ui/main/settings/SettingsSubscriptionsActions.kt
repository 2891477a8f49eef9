/*
 * Contract for click handlers on the restore, subscription and coupon rows.
 */
package ly.blissful.bliss.ui.main.settings

interface SettingsSubscriptionsActions {
    fun onRestorePurchaseClicked()
    fun onMySubscriptionsClicked()
    fun onRedeemCouponClicked()
}
