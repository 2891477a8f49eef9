/*
 * Hosts a horizontal list of one coach's most liked sessions. The coach id arrives in the
 * arguments set by getInstance and feeds the view model factory. The view model's session flow
 * refills the adapter and shows or hides the section. The adapter reads coachViewModel for its
 * lock flag, so list and lock state come from one view model.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_creator_most_liked_sessions.*
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment

class MostLikedSessionsFragment : BaseFragment() {

    /**
     * Missing arguments yield an empty id rather than a crash.
     */
    private val coachIdentifier by lazy { arguments?.getString(
        KEY_COACH_ID) ?: ""
    }

    private val coachViewModelFactory by lazy { CoachViewModelFactory(coachIdentifier) }

    internal val coachViewModel by lazy {
        ViewModelProvider(this, coachViewModelFactory)[CoachViewModel::class.java]
    }

    private val mostLikedAdapter by lazy { MostLikedSessionsAdapter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_creator_most_liked_sessions, container, false)
    }

    override fun clearViewReferences() {
        // The lazily created adapter outlives the view, so it is detached here to drop the view's
        // link to it.
        rvSessions.adapter = null
    }

    override fun onCreateBind() {
        super.onCreateBind()
        rvSessions.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvSessions.adapter = mostLikedAdapter
        onCreateBind(coachViewModel.mostLikedSessionStateFlow) {
            // Clear then addAll replaces the list, and notifyDataSetChanged rebinds every row.
            mostLikedAdapter.mostLikedSessions.clear()
            mostLikedAdapter.mostLikedSessions.addAll(it)
            mostLikedAdapter.notifyDataSetChanged()
            val enableCoachSessions = it.isNotEmpty()
            // An empty list uses GONE, so the section takes no space.
            if (enableCoachSessions) {
                clMostLikedCoachSessions.visibility = View.VISIBLE
            } else {
                clMostLikedCoachSessions.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val KEY_COACH_ID = "creatorId"

        fun getInstance(coachIdentifier: String) = MostLikedSessionsFragment().apply {
            arguments = bundleOf(KEY_COACH_ID to coachIdentifier)
        }
    }
}
