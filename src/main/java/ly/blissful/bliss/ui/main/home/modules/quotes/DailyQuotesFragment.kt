/*
 * Shows today's quote in a card, stretched to fill its parent when the share flag is set.
 * getInstance stores that flag in the arguments, and isOnShare reads it back. After binding, the
 * view model's state flow is collected on the main dispatcher. Each emission hides the shimmer and
 * sets the text, which comes from getTodaysQuote on the context rather than from the emitted
 * value.
 */
package ly.blissful.bliss.ui.main.home.modules.quotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.common.getTodaysQuote
import ly.blissful.bliss.databinding.FragmentDailyQuotesBinding
import ly.blissful.bliss.ui.commons.BaseFragment

class DailyQuotesFragment : BaseFragment() {

    private val dailyQuotesViewModel by lazy {
        ViewModelProvider(this)[DailyQuotesViewModel::class.java]
    }

    /**
     * Set in onCreateView; later calls use safe access, so updates are skipped while it is null.
     */
    private var binding: FragmentDailyQuotesBinding? = null

    /**
     * Reads false when the arguments are missing or lack the key.
     */
    private val isOnShare get() = arguments?.getBoolean(IS_ON_SHARE) ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDailyQuotesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreateBind() {
        super.onCreateBind()

        // When shown for sharing, the quote card fills its parent without margins
        if(isOnShare) {
            val p = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            p.setMargins(0, 0, 0, 0)
            binding?.clQuotes?.layoutParams = p
        }

        launchSuspendFunction(Dispatchers.Main) {
            dailyQuotesViewModel.todaysQuoteStateFlow
                .collect {
                    binding?.clQuotes?.hideShimmer()
                    // Falls back to empty text when the fragment has no context.
                    binding?.tvQuoteText?.text = context?.getTodaysQuote() ?: ""
                }
        }
    }

    companion object {
        const val IS_ON_SHARE = "is_on_share"

        fun getInstance(isOnShare: Boolean = false): DailyQuotesFragment {
            val fragment = DailyQuotesFragment()
            // Keeping the flag in the arguments lets it survive fragment recreation, unlike a
            // constructor parameter.
            fragment.arguments = bundleOf(IS_ON_SHARE to isOnShare)
            return fragment
        }
    }
}
