/*
 * Shows a bottom nudge to unlock pro on the home screen, and hides it once the pro state is true.
 */
package ly.blissful.bliss.ui.main.home.modules.proPrompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class BottomProNudgeFragment : BaseFragment() {

    /**
     * This view model is scoped to this fragment, so it is not shared with the host activity.
     */
    private val proViewModel: BaseViewModel by lazy {
        ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun onCreateBind() {
        super.onCreateBind()

        // Runs on every pro-state emission. It toggles the nudge and sets the click listener again
        // each time, so the last listener set is the one that stays.
        onCreateBind(proViewModel.isProObs) { isPro ->
            requireView().findViewById<ConstraintLayout>(R.id.clBottomProNudge)!!.visibility = if (isPro) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.viewUnlockPro)!!.setOnClickListener {
                // The fixed source string tags which screen started the billing flow.
                PlayBillingActivity.start(requireContext(), source  = "home_screen_last_module")
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bottom_pro_nudge, container, false)
    }

}
