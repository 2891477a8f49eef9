/*
 * Shows the paywall as a Compose screen inside a fragment, built through getInstance, which stores
 * the source and an optional plan name in the arguments. The BillingUI callback fires when the
 * paywall is left. It logs a skip unless checkout completed, then closes whichever host activity
 * is showing it. For the "onboarding" source it may then open the story walkthrough.
 */
package ly.blissful.bliss.ui.main.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logSkipPaywallEvent
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.story.ViewStoryActivity
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor
import ly.blissful.bliss.ui.theme.UrbanYogiTheme
import org.jetbrains.anko.startActivity

/**
 * A fragment that contains the billing UI.
 */
class BillingFragment : BaseFragment() {

    companion object {

        private const val KEY_SOURCE = "source"
        private const val KEY_PLAN = "plan"

        fun getInstance(source: String, plan: String? = null) = BillingFragment().apply {
            arguments = bundleOf(KEY_SOURCE to source, KEY_PLAN to plan)
        }
    }

    /**
     * The literal key matches KEY_SOURCE. It is read once because of lazy, and falls back to
     * "deeplink" when there are no arguments or no stored value.
     */
    internal val source by lazy { arguments?.getString("source") ?: "deeplink" }
    /**
     * Recomputed on every access. The legacy name "monthlySubsidised" maps to DOLLAR_A_MONTH, any
     * other string must equal an enum name exactly, and a missing or unmatched plan gives null.
     */
    internal val plan: PaywallVariant?
        get() = arguments?.getString(KEY_PLAN)?.let { plan ->
            when (plan) {
                "monthlySubsidised" -> PaywallVariant.DOLLAR_A_MONTH
                else -> PaywallVariant.values().find { it.name == plan }
            }
        }

    private fun showOneTimePlanBottomSheet() {
        // Nothing is shown when RC reports the one-time plan inactive, or when getInstance returns
        // null.
        if (RC.isOtpActive()) {
            StripeCheckoutBottomFragment.getInstance(source)?.show(
                childFragmentManager,
                "BILLING_FRAGMENT"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, so it is torn down
        // with the view rather than the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            UrbanYogiTheme {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(DarkBackgroundColor), contentAlignment = Alignment.TopStart) {
                    BillingUI(source, plan) { viaCheckoutCompletion ->
                        if (!viaCheckoutCompletion) {
                            logSkipPaywallEvent(source)
                        }
                        // Under PlayBillingActivity the whole activity finishes; under
                        // ControllerActivity only this destination is popped. Any other host stays
                        // on screen.
                        if (activity is PlayBillingActivity) {
                            requireActivity().finish()
                        } else if (activity is ControllerActivity) {
                            findNavController().navigateUp()
                        }
                        if (source == "onboarding" && RC.showWalkthrough) {
                            // Runs after finish() has been requested, which is fine because finish
                            // only takes effect later, so the activity can still start the
                            // walkthrough.
                            requireActivity().startActivity<ViewStoryActivity>()
                        }
                    }
                }
            }
        }
    }
}
