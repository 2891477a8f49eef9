/*
 * Shows a pro unlock banner that is hidden for pro users. A tap opens billing with a source
 * prefixed by "new_banner_". A trial hint is shown only when the remote trial length is positive.
 * The source comes from the fragment arguments set by getInstance.
 */
package ly.blissful.bliss.ui.main.home.modules.proPrompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.MainViewModel
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class GemUnlockProFragment : BaseFragment() {

    /**
     * If no source argument was given, this is empty and the billing source becomes just
     * "new_banner_".
     */
    private val source by lazy {
        arguments?.getString(KEY_SOURCE) ?: ""
    }

    private val proViewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }


    companion object {
        private const val KEY_SOURCE = "source"
        /**
         * The source is stored in the arguments bundle, so it is restored when Android recreates
         * the fragment.
         */
        fun getInstance(source: String): GemUnlockProFragment {
            val fragment = GemUnlockProFragment()
            fragment.arguments = bundleOf(KEY_SOURCE to source)
            return fragment
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()

        onCreateBind(proViewModel.isProObs) { isPro ->
            if (isPro)
                requireView().findViewById<ConstraintLayout>(R.id.clUnlock)!!.visibility = View.GONE
            else
                requireView().findViewById<ConstraintLayout>(R.id.clUnlock)!!.visibility = View.VISIBLE
        }

        // Because of the safe call, the listener is set only if the view exists when binding runs.
        view?.findViewById<ConstraintLayout?>(R.id.clUnlock)?.setOnClickListener {
            PlayBillingActivity.start(requireContext(), source = "new_banner_$source")
        }

        // For example, with trialDays = 7 the hint reads "Free 7 days trial". With 0 or less, the
        // hint is hidden.
        if (RC.trialDays > 0) {
            requireView().findViewById<TextView>(R.id.tvTrialDaysHint)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTrialDaysHint)!!.text = "Free ${RC.trialDays} days trial"
        } else {
            requireView().findViewById<TextView>(R.id.tvTrialDaysHint)!!.visibility = View.GONE
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gem_unlock_pro, container, false)
    }

}
