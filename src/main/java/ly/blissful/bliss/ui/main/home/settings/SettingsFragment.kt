/*
 * Builds the settings screen and decides which of its rows and buttons appear. onViewCreated calls
 * setView, which first wires the click listeners. It then chooses the plan and checkout rows from
 * RevenueCatBilling's subscription state, the active promo codes, the user details and remotely
 * configured RC values. Most navigation goes to the hosting SettingsActivity through as? casts, so
 * those buttons do nothing when another activity hosts the fragment.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.Store
import com.revenuecat.purchases.restorePurchasesWith

import kotlinx.android.synthetic.main.dialog_logout_confirmation.view.*
import kotlinx.android.synthetic.main.fragment_settings.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logMeditationReminderClicked
import ly.blissful.bliss.api.analytics.logStripeChekcoutInitiated
import ly.blissful.bliss.api.getActivePromoCodesObservable
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.getAppContext
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.signOut
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class SettingsFragment : BaseFragment() {
    /**
     * Generic subscriptions page, which openSubscriptions uses when it has no sku.
     */
    private val PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions"
    /**
     * Format template where the first %s receives the sku and the second the app's package name,
     * so the store can open that one subscription.
     */
    private val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
    }

    override fun onResume() {
        super.onResume()
        // Scroll the settings list to the bottom once the layout has been posted
        Handler().postDelayed({
            // A zero delay still queues the scroll behind the pending layout work. If the view is
            // gone by then, requireView throws and the stack trace is only printed.
            try {
                val svMain = requireView().findViewById<ScrollView>(R.id.svMain)
                svMain!!.fullScroll(View.FOCUS_DOWN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 0L)
    }

    private fun setView() {
        // Listeners must be set first, because setPremiumBtnAction then replaces btPremiumPlan's
        // listener and may hide btUnlockUnlimitedAccess, which was wired here.
        setListeners()
        setPremiumBtnAction()
        setStripeCTA()
        requireView().tvBreathfulness.text = RC.FAQTitle
        // The feedback button stays only when the remote value is exactly 1.0. Any other value,
        // such as 0.0 or 2.0, hides it.
        if (RC.getGiveFeedbackActive != 1.0) {
            requireView().btFeedback.visibility = View.GONE
        }
        requireView().ivBackButton.setOnClickListener { onBackPressed() }
        requireView().tvMeditationReminder.text = RC.reminderSettingsText
    }

    private fun setListeners() {

        requireView().btMeditationReminder.setOnClickListener {
            logMeditationReminderClicked()
            (activity as? SettingsActivity)?.setMeditationReminderFragment()
        }

        requireView().btRecommend.setOnClickListener {
            ShareCardActivity.start(requireContext(), ShareCardActivity.SHARE_PRO_GIFT_CARD_TYPE, "settings")
        }

        requireView().btFeedback.setOnClickListener {
            logEvent("settings.feedback")
            (activity as? SettingsActivity)?.setFeedbackFragment()
        }

        requireView().btRateUs.setOnClickListener {
            logEvent("settings.rateUs")
            (activity as? SettingsActivity)?.setRateUsFragment()
        }

        requireView().btLevelUp.setOnClickListener {
            logEvent("settings.levelUp")
            (activity as? SettingsActivity)?.setBreathfulnessFragment()
        }

        requireView().btLogout.setOnClickListener {
            showLogoutConfirmationDialog()
        }

        requireView().btUnlockUnlimitedAccess.setOnClickListener {
            PlayBillingActivity.start(requireContext(), source = "settings")
        }

        requireView().btRestorePurchases.setOnClickListener {
            // Shows a spinner in place of the arrow while the restore runs. The success callback
            // below swaps them back inside runOnActive.
            requireView().progressRestorePurchases.visibility = View.VISIBLE
            requireView().ivArrowForward15.visibility = View.INVISIBLE
            Purchases.sharedInstance.restorePurchasesWith { purchaserInfo ->

                runOnActive {
                    requireView().progressRestorePurchases?.visibility = View.INVISIBLE
                    requireView().ivArrowForward15.visibility = View.VISIBLE
                }
                // Refreshes the app's pro state outside runOnActive, so it runs even if the
                // fragment is no longer active when the restore finishes.
                RevenueCatBilling.updateRevenueCatPro()

                try {
                    //Could have crashed
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.purchases_restored),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (exception: Exception) {

                }
            }
        }

        requireView().btTalkToCoach.setOnClickListener {
            startIntercom("settings")
        }

    }
    private fun setPremiumBtnAction(){
        // There are three outcomes. Subscribers get a button that manages their store
        // subscription. Everyone else gets the promo code screen, and the active promo codes
        // decide whether the apply-code label and the unlock button show.
        if (RevenueCatBilling.isSubscribedPremium())
        {
            requireView().tvPro.visibility = View.VISIBLE
            requireView().tvApplyCode.visibility = View.GONE
            requireView().btPremiumPlan.setOnClickListener {
                RevenueCatBilling.getCustomerInfoWith(
                    onError = {

                    },
                    onSuccess =  { purchaserInfo ->
                        for(info in purchaserInfo.entitlements.active.values){
                            // Only entitlements bought through the Play Store open the
                            // subscription page. With two such active entitlements,
                            // openSubscriptions runs twice, once for each product identifier.
                            if(info.store == Store.PLAY_STORE){
                                openSubscriptions(info.productIdentifier)
                            }
                        }
                    })
            }
            requireView().btUnlockUnlimitedAccess.visibility = View.GONE
        }
        else
        {
            // onCreateBind runs this block for each emitted list, so the rows follow changes in
            // promo codes. An empty list means there is no active code.
            onCreateBind(getActivePromoCodesObservable()) {

                // Both branches send btPremiumPlan to the promo code fragment. They differ only in
                // whether the apply-code label and the unlock button are visible.
                if (it.isNotEmpty())
                {
                    requireView().tvPro.visibility = View.GONE
                    requireView().tvApplyCode.visibility = View.GONE
                    requireView().btPremiumPlan.setOnClickListener {
                        (activity as? SettingsActivity)?.setPromocodeFragment()
                    }
                    requireView().btUnlockUnlimitedAccess.visibility = View.GONE
                }
                else
                {
                    requireView().tvPro.visibility = View.GONE
                    requireView().tvApplyCode.visibility = View.VISIBLE
                    requireView().btPremiumPlan.setOnClickListener {
                        (activity as? SettingsActivity)?.setPromocodeFragment()
                    }
                    requireView().btUnlockUnlimitedAccess.visibility = View.VISIBLE
                }
            }

        }
    }
    private fun setStripeCTA(){
        requireView().tvCheckoutStripe.text = RC.getStripeCheckoutCTA
        // The checkout row shows only for a user with a non-empty email whose last synced pro
        // state is false. A null state hides it as well, since only false passes the == check.
        if (getUserDetails().email.isNotEmpty() && getUserDetails().lastSyncedProState == false ){
            requireView().llCheckoutStripe.visibility = View.VISIBLE

            requireView().llCheckoutStripe.setOnClickListener {
                logStripeChekcoutInitiated("settings", getUserDetails().email)
                // The checkout address joins the RC plan, the user's email, the price id and the
                // coupon id with slashes, in that order.
                val url = "https://checkout.example/" + RC.getStripePlan + "/" + getUserDetails().email + "/" + RC.getStripePriceId + "/" + RC.getStripeCouponId
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(browserIntent)
            }
        }
        else{
            requireView().llCheckoutStripe.visibility = View.GONE
        }

    }

    fun openSubscriptions(sku: String?) {
        // A null sku falls back to the generic page. Otherwise the template is filled with the sku
        // and this app's package name, so a sku such as pro_monthly ends up in the sku query
        // parameter.
        val url: String? = if (sku == null) {
            PLAY_STORE_SUBSCRIPTION_URL
        } else {
            String.format(
                PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,
                sku,
                getAppContext().packageName
            )
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun showLogoutConfirmationDialog() {
        (activity as? SettingsActivity)?.let { settingsActivity ->

            val dialogView = View.inflate(context, R.layout.dialog_logout_confirmation, null)
            // The dialog is built on the activity from the cast, so the buttons below can sign out
            // and finish that same activity.
            val builder = AlertDialog.Builder(settingsActivity).setView(dialogView)
            val alertDialog = builder.create()

            dialogView.btYes.setOnClickListener {
                // Signs out before finishing the activity, then dismisses the dialog so that its
                // window does not stay attached to an activity that is finishing.
                signOut(settingsActivity)
                settingsActivity.finish()
                alertDialog.dismiss()
            }

            dialogView.btNo.setOnClickListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }

    }

}
