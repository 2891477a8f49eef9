/*
 * Shows a greeting built from the user's first name and keeps no state of its own. Its button
 * moves the onboarding stage forward in the shared SplashViewModel.
 */
package ly.blissful.bliss.ui.splash.congrats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getUserName
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashViewModel

/** Onboarding congrats stage: congratulates the user by first name and moves on to the all-set stage. */
class CongratsFragment : BaseFragment() {

    /**
     * Scoping to the activity gives every onboarding stage fragment the same SplashViewModel, so
     * they all see this stage change. It is lazy because requireActivity throws before the
     * fragment is attached.
     */
    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SplashViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_congrats, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user's first name fills the placeholder of this format string.
        view.findViewById<TextView>(R.id.tvCongrats)!!.text =
            getString(R.string._encouraging_phrase_1, getUserName().toFirstName())
        view.findViewById<View>(R.id.btnContinue)!!.setOnClickListener {
            splashViewModel.updateOnBoardingStage(SplashViewModel.ALL_SET_STAGE, "congrats")
        }
    }
}
