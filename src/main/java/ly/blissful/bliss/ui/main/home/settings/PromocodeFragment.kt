/*
 * Shows the user's promo code status in settings and applies new codes. When the active-codes
 * observable emits a non-empty list, the details panel shows the first code; an empty list shows
 * the entry form instead. Codes reach startApplyingPromoCode from three places: the typed form,
 * the fragment argument set by getInstance, and a stored branch id read in onCreateBind. Each path
 * shows a spinner, then turns the returned status string into a toast. Subscriptions are added to
 * compositeDisposable from BaseFragment.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.fragment_promocode_settings.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logPromoApplyStatus
import ly.blissful.bliss.api.applyPromoCode
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.api.getActivePromoCodesObservable
import ly.blissful.bliss.common.getBranchDynamicIdObs
import ly.blissful.bliss.common.setBranchDynamicIdSP
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment

import kotlin.math.max

class PromocodeFragment : BaseFragment() {
    /**
     * Read lazily from the arguments set by getInstance. It is an empty string when there are no
     * arguments or no value, which onViewCreated treats as no code to apply.
     */
    private val promoFromIntent by lazy {
        arguments?.getString(KEY_PROMO_CODE) ?: ""
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // Each non-empty stored id is applied with source "deeplink". The stored id is then set to
        // empty, so a later read or emission fails the isNotEmpty check and the same code is not
        // submitted twice.
        onCreateBind(getBranchDynamicIdObs()) {
            if (it.isNotEmpty()) {
                startApplyingPromoCode(it, "deeplink")
                setBranchDynamicIdSP("")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_promocode_settings,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().ivBackButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Switches between the two panels on every emission. If the observable emits again after a
        // successful apply, the screen moves from the entry form to the details panel.
        compositeDisposable+=getActivePromoCodesObservable().subscribe {
            if (it.isNotEmpty()) {
                requireView().clPromoDetails.visibility = View.VISIBLE
                requireView().clApplyPromoCode.visibility = View.GONE
                // Only the first active code is shown, even when several are returned.
                setPromoDetailsView(it[0])
            } else {
                requireView().clPromoDetails.visibility = View.GONE
                requireView().clApplyPromoCode.visibility = View.VISIBLE
                setupApplyPromoView()
            }
        }

        // Runs on every view creation, so a recreated view with the same arguments submits the
        // code again.
        if(promoFromIntent.isNotEmpty()){
            startApplyingPromoCode(promoFromIntent, "deep_link")
        }
    }

    private fun setPromoDetailsView(promoCode: PromoCode) {
        // Lifetime codes have no expiry to show. The progress bar is filled to 100 but set
        // INVISIBLE, so it still takes up layout space.
        if(promoCode.type=="otpLifetime"){
            requireView().tvDaysLeft.text = getString(R.string.lifetime_access)
            requireView().tvValidTill.visibility = View.GONE
            requireView().pbPromoDetails.visibility = View.INVISIBLE
            requireView().pbPromoDetails.progress =100
        }else {
            requireView().tvValidTill.visibility = View.VISIBLE
            requireView().pbPromoDetails.visibility = View.VISIBLE
            // Negative remaining days are clamped for display: -3 shows as "0".
            requireView().tvDaysLeft.text =
                getString(R.string._days_promo, max(0L, promoCode.getRemainingCouponDays()).toString())
            requireView().tvValidTill.text =
                getString(R.string._valid_till, promoCode.getFormattedExpiresOn())
            // Remaining days as a percentage of the code's full validity, using integer division:
            // 15 days left of 30 gives 1500 / 30 = 50.
            requireView().pbPromoDetails.progress =
                ((promoCode.getRemainingCouponDays() * 100) / (promoCode.validForDays)).toInt()
        }
        // Both panels use the same title and hashtag values from RC.
        requireView().tvTitlePromoDetails.text = RC.getPromoSettingsTitle
        requireView().tvSubtitlePromoDetails.text = RC.getPromoSettingsHashtag
    }


    private fun setupApplyPromoView() {
        requireView().tvTitleApplyCode.text = RC.getPromoSettingsTitle
        requireView().tvSubtitleApplyCode.text = RC.getPromoSettingsHashtag
        requireView().btnApplyCode.setOnClickListener {
            val promo = requireView().etApplyCode.text.toString()
            // An empty field is rejected locally with a toast and nothing is sent. The spinner and
            // button are reset to their idle state.
            if (promo.isEmpty()) {
                toast(getString(R.string.enter_promo_code))
                requireView().pbApplyCode.visibility = View.INVISIBLE
                requireView().btnApplyCode.visibility = View.VISIBLE
            } else {
                startApplyingPromoCode(promo, "from_settings")
            }
        }
    }

    private fun startApplyingPromoCode(promo: String, source: String) {
        requireView().pbApplyCode.visibility = View.VISIBLE
        requireView().btnApplyCode.visibility = View.INVISIBLE
        // Copies the code into the entry field, so a code from an argument or stored id is visible
        // to the user.
        requireView().etApplyCode.setText(promo)
        compositeDisposable+=applyPromoCode(promo).subscribe {
            requireView().pbApplyCode.visibility = View.INVISIBLE
            requireView().btnApplyCode.visibility = View.VISIBLE
            logPromoApplyStatus(it, promo, source)
            // A status string that matches none of these branches still resets the spinner and is
            // logged, but shows no toast.
            when (it) {
                "promo_applied" -> {
                    toast(getString(R.string.promo_applied))
                }
                "promo_applicable_for_new_users" -> {
                    toast(getString(R.string.promo_applicable_for_new_users))
                }
                "promo_doesnt_exist" -> {
                    toast(getString(R.string.promo_doesnt_exist))
                }
                "promo_already_used" -> {
                    toast(getString(R.string.promo_already_used))
                }
                "promo_expired" -> {
                    toast(getString(R.string.promo_expired))
                }
                "failed_to_apply" -> {
                    toast(getString(R.string.failed_to_apply_promo))
                }
                "promo_self_generated" -> {
                    toast(getString(R.string.promo_self_generated_error))
                }
            }
        }
    }

    companion object {
        /**
         * The code passed here is read back through promoFromIntent and applied once the view is
         * created.
         */
        fun getInstance(promoCode: String): PromocodeFragment {
            val promocodeFragment = PromocodeFragment()
            promocodeFragment.arguments = bundleOf(KEY_PROMO_CODE to promoCode)
            return promocodeFragment
        }
        const val KEY_PROMO_CODE = "promo"
    }
}
