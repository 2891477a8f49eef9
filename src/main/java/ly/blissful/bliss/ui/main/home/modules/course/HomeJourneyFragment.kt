/*
 * Renders the home card for the user's current journey and its next session. onCreateBind binds
 * two streams from a fragment-scoped JourneyViewModel. The journey stream fills the title, image
 * and day number, or hides the card. The next-session stream fills the session row, then binds the
 * lock stream, which styles the row and wires its tap to playSession. The source given to
 * getInstance travels in the arguments bundle and is sent with every playback.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.fragment_journey_home.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithDiffRadius
import ly.blissful.bliss.common.setSessionImageWithDiffRadius
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class HomeJourneyFragment : BaseFragment() {

    companion object {
        private const val KEY_SOURCE = "source"

        /**
         * Keeping the source in the arguments bundle lets it survive the fragment being recreated.
         */
        fun getInstance(source: String) = HomeJourneyFragment().apply {
            arguments = bundleOf(KEY_SOURCE to source)
        }
    }

    /**
     * The ViewModel is scoped to this fragment, and it is created on first use in onCreateBind.
     */
    private val mindfulJourneyViewModel: JourneyViewModel
            by lazy {
                ViewModelProvider(this).get(JourneyViewModel::class.java)
            }

    /**
     * A missing argument yields an empty string rather than null.
     */
    private val source: String
        get() = arguments?.getString(KEY_SOURCE) ?: ""

    override fun onCreateBind() {
        super.onCreateBind()
        onCreateBind(mindfulJourneyViewModel.mindfulJourneyObs, ::onJourneyFetched)
        onCreateBind(mindfulJourneyViewModel.nextSessionObs, ::onNextSessionFetched)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_journey_home, container, false)
    }

    private fun onJourneyFetched(journey: Course) {
        // An empty courseId or a completed journey hides the whole card, and the early return
        // skips the text and image updates.
        if (journey.courseId == "" || journey.client.completed) {
            llJourney.visibility = View.GONE
            return
        }

        if (journey.client.completedSession.isEmpty()) {
            tvJourneyContinue.text = getString(R.string._begin_with_journey_name, journey.data.details.name)
        } else {
            tvJourneyContinue.text = getString(R.string._continue_with_journey_name, journey.data.details.name)
        }
        ivJourneyImage.setImageWithDiffRadius(journey.data.details.imageLink)
        // The day shown is the number of completed sessions plus one; for example, 3 completed
        // sessions give day 4.
        tvDayNumber.text = getString(R.string._day_count_journey, journey.client.completedSession.size + 1)
    }

    private fun onNextSessionFetched(nextSession: Session) {
        // This overwrites the journey image with the session image, so the picture shown depends
        // on which stream emitted last.
        ivJourneyImage.setSessionImageWithDiffRadius(nextSession.sessionId)
        tvSessionName.text = nextSession.data.details.name
        tvSessionDuration.text = getString(R.string._s_min, nextSession.data.details.durationDescription)
        // Each next-session emission adds another binding to showLockObs that captures that
        // session.
        onCreateBind(mindfulJourneyViewModel.showLockObs) {
            // The row is locked only when the flag is true and the session's accessLevel is 0; a
            // false or null flag takes the unlocked branch.
            if (it == true && nextSession.data.accessLevel == 0L) {
                ivLock.visibility = View.VISIBLE
                context?.let {
                    tvSessionDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    tvSessionName.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    clSession.background = ContextCompat.getDrawable(it, R.drawable.bg_session_locked)
                }
                // A locked tap passes showBillingActivity = true. The journeyId is read when the
                // tap happens and is empty if no journey is loaded yet.
                clSession.setOnClickListener {
                    playSession(
                        source = source,
                        sessionId = nextSession.sessionId,
                        journeyId = mindfulJourneyViewModel.mindfulJourneyBS.value?.courseId
                            ?: "",
                        skipStartWrapper = RC.skipJourneyStartWrapper,
                        showBillingActivity = true
                    )
                }
            } else {
                // INVISIBLE keeps the lock icon's space in the layout, so the row does not shift
                // between the two states.
                ivLock.visibility = View.INVISIBLE
                context?.let {
                    tvSessionDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    tvSessionName.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    clSession.background = ContextCompat.getDrawable(it, R.drawable.bg_session_enabled)
                }
                // This matches the locked listener except that showBillingActivity is false.
                clSession.setOnClickListener {
                    playSession(
                        source = source,
                        sessionId = nextSession.sessionId,
                        journeyId = mindfulJourneyViewModel.mindfulJourneyBS.value?.courseId ?: "",
                        skipStartWrapper = RC.skipJourneyStartWrapper,
                        showBillingActivity = false
                    )
                }
            }

        }
    }
}
