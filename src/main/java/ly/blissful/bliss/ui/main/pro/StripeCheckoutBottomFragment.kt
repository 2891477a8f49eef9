/*
 * A bottom sheet built in code. getInstance refuses users without an email and stores the source
 * in the arguments. The sheet's single button, labelled from RC, logs the start, builds the
 * checkout URL from RC values and the email, opens it with ACTION_VIEW and dismisses the sheet.
 */
package ly.blissful.bliss.ui.main.pro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logStripeChekcoutInitiated
import ly.blissful.bliss.api.getUserDetails

/**
 * The one-time (lifetime) plan offered beside the paywall: one button that opens the web checkout
 * for the user's email in the browser, as the settings screen's checkout row does. The purchase
 * is not granted here; pro comes only from the billing state.
 */
class StripeCheckoutBottomFragment : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_SOURCE = "source"

        /** Null for a user without an email, who cannot be sent to the checkout. */
        fun getInstance(source: String): StripeCheckoutBottomFragment? {
            // Callers must handle null and show no sheet. The email is not stored; it is read
            // again when the button is tapped.
            if (getUserDetails().email.isEmpty()) return null
            return StripeCheckoutBottomFragment().apply { arguments = bundleOf(KEY_SOURCE to source) }
        }
    }

    /**
     * Empty when the sheet was created without getInstance.
     */
    private val source: String get() = arguments?.getString(KEY_SOURCE) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // 24 dp converted to pixels by screen density, for example 72 px at density 3.0.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(Button(context).apply {
                text = RC.getStripeCheckoutCTA
                setOnClickListener { openCheckout() }
            })
        }
    }

    private fun openCheckout() {
        val email = getUserDetails().email
        // Logged before the browser opens, with the source from the arguments.
        logStripeChekcoutInitiated(source, email)
        // Path segments in order: plan, email, price id, coupon id.
        val url = "https://checkout.example/" + RC.getStripePlan + "/" + email + "/" + RC.getStripePriceId + "/" + RC.getStripeCouponId
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        // Dismissed right after the intent is sent, so the sheet is gone when the user comes back.
        dismiss()
    }
}
