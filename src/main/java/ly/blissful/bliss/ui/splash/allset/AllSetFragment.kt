/*
 * Shows the last onboarding screen, greeting the user by first name, and reports the user's choice
 * to continue to the SplashViewModel shared with the host activity. The main button and the close
 * icon lead to the same result, because the close icon only fires the button's click.
 */
package ly.blissful.bliss.ui.splash.allset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getUserName
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashViewModel

class AllSetFragment : BaseFragment() {

    /**
     * Taken from the activity's ViewModelProvider, so other screens in the activity share this
     * instance. It is created lazily, on the first click.
     */
    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SplashViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvAllSet)!!.text =
            getString(R.string.you_re_all_set, getUserName().toFirstName())
        // The resource is parsed as HTML in legacy mode, so markup inside the string resource
        // shows as styled text.
        requireView().findViewById<TextView>(R.id.tv2Weeks)!!.text =
            HtmlCompat.fromHtml(getString(R.string.two_weeks_practice), HtmlCompat.FROM_HTML_MODE_LEGACY)
        requireView().findViewById<Button>(R.id.btnShowFirstSession)!!.setOnClickListener {
            // This sends the onboarding-stage update and logs one event. Both the button and the
            // close icon reach this code.
            splashViewModel.updateOnBoardingStage(500, "benefits")
            logEvent("onboarding_benefits_event")
        }
        requireView().findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            requireView().findViewById<Button>(R.id.btnShowFirstSession)!!
                .callOnClick()
        }
    }
}
