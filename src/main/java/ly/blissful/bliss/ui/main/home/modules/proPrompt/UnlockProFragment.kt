/*
 * Shows a pro unlock prompt that is hidden for pro users, and opens billing when any part of it is
 * tapped. The source is passed unchanged from the arguments.
 */
package ly.blissful.bliss.ui.main.home.modules.proPrompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.MainViewModel
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class UnlockProFragment : BaseFragment() {

    /**
     * Falls back to "home_unlock" when the fragment was created without getInstance.
     */
    private val source  by lazy {
        arguments?.getString(KEY_SOURCE) ?: "home_unlock"
    }

    private val proViewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    companion object {
        private const val KEY_SOURCE = "source"
        fun getInstance(source: String): UnlockProFragment {
            val fragment = UnlockProFragment()
            fragment.arguments = bundleOf(KEY_SOURCE to source)
            return fragment
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()

        // Only the llUnlockPro container is hidden. The root view and its click listener stay in
        // place.
        onCreateBind(proViewModel.isProObs){ isPro ->
            if (isPro)
                requireView().findViewById<ConstraintLayout>(R.id.llUnlockPro)!!.visibility = View.GONE
            else
                requireView().findViewById<ConstraintLayout>(R.id.llUnlockPro)!!.visibility = View.VISIBLE
        }

        // The listener sits on the root view, so a tap anywhere in the fragment opens billing.
        view?.setOnClickListener {
            PlayBillingActivity.start(requireContext(), source = source)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unlock_pro, container, false)
    }

}
