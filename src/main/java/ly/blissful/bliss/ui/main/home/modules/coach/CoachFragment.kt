/*
 * Shows a coach screen whose talk-to-coach panel opens the Intercom messenger and logs that
 * opening with a source string read from the fragment's arguments.
 */
package ly.blissful.bliss.ui.main.home.modules.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import io.intercom.android.sdk.Intercom
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logIntercomOpened
import ly.blissful.bliss.ui.commons.BaseFragment

class CoachFragment : BaseFragment() {

    /**
     * Read once on first use; it falls back to an empty string when there are no arguments or no
     * source entry.
     */
    private val source by lazy {
        arguments?.getString(SOURCE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_coach_intercom, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()

        // Both non-null assertions throw if the view or llTalkToCoach is absent.
        view!!.findViewById<ConstraintLayout>(R.id.llTalkToCoach)!!.setOnClickListener {
            Intercom.client().displayMessenger()
            logIntercomOpened(source)
        }
    }

    companion object {
        const val SOURCE = "source"
        /**
         * Stores source in arguments, where the lazy source property reads it.
         */
        fun getInstance(source: String): CoachFragment {
            return CoachFragment().apply {
                arguments = bundleOf(SOURCE to source)
            }
        }
    }
}
