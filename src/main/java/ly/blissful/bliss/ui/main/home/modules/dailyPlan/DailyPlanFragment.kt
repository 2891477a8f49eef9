/*
 * Fills a home-screen card with two sessions from DailyPlanViewModel, one guided and one unguided.
 * onCreateBind sets a header chosen by the current hour, then binds each session observable. Each
 * emission fills its card and hides that card's shimmer. Each card then binds showLockObs, so the
 * lock icon, text colours, background and click listener follow the lock state. Locked cards still
 * call playSession, but pass showBillingActivity = true.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_daily_plan.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setSessionImageWithDiffRadius
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class DailyPlanFragment : BaseFragment() {

    /**
     * Lazy, so the ViewModel is fetched on first use. Passing this scopes it to this fragment.
     */
    private val dailyPlanViewModel: DailyPlanViewModel by lazy {
        ViewModelProvider(this).get(DailyPlanViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_daily_plan, container, false)
    }

    private fun getTitleAccordingToTime(): String {
        val c = Calendar.getInstance()
        val hour: Int = c.get(Calendar.HOUR_OF_DAY)
        // The range is inclusive, so 04:00 to 20:59 gets the morning text. For example, hour 20
        // gives morning, while hour 21 and hour 3 give night.
        return if (hour in 4..20) {
            RC.getUpcomingSessionMorningText
        } else {
            RC.getUpcomingSessionNightText
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()

        tvTodaysPlanText.text = getTitleAccordingToTime()

        // The shimmer is hidden only after the session's views are written, so the placeholder
        // stays until the first emission.
        onCreateBind(dailyPlanViewModel.guidedSessionObs) { session ->
            runOnActive {
                setGuidedSessionView(session)
                clSessionGuided.hideShimmer()
            }
        }
        onCreateBind(dailyPlanViewModel.unGuidedSessionObs) { session ->
            runOnActive {
                setUnGuidedSessionView(session)
                clSessionUnGuided.hideShimmer()
            }
        }
    }

    private fun setGuidedSessionView(session: Session) {
        ivSessionGuidedImage.setSessionImageWithDiffRadius(session.sessionId)
        tvSessionGuidedName.text = session.data.details.name
        // durationDescription is the single format argument of R.string._s_min.
        tvSessionGuidedDuration.text = getString(R.string._s_min, session.data.details.durationDescription)

        // A card is locked only when showLockObs is true and accessLevel is exactly 0L. Any other
        // access level stays unlocked even when showLock is true.
        onCreateBind(dailyPlanViewModel.showLockObs) { showLock ->
            if (showLock && session.data.accessLevel == 0L) {
                ivLockGuided.visibility = View.VISIBLE
                // With no context, the colours and background are skipped, but the lock icon and
                // click listener still change.
                context?.let {
                    tvSessionGuidedDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    tvSessionGuidedName.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    tvGuided.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    clSessionGuided.background = ContextCompat.getDrawable(it, R.drawable.bg_session_locked)
                }
                // The listener is replaced on every showLock emission, so the latest lock state
                // decides the billing flag.
                clSessionGuided.setOnClickListener {
                    playSession(session, "dailyPlan.Guided", showBillingActivity = true)
                }
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when the lock toggles.
                ivLockGuided.visibility = View.INVISIBLE
                context?.let {
                    tvSessionGuidedDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    tvSessionGuidedName.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    tvGuided.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    clSessionGuided.background = ContextCompat.getDrawable(it, R.drawable.bg_session_enabled)
                }
                clSessionGuided.setOnClickListener {
                    playSession(session, "dailyPlan.Guided", showBillingActivity = false)
                }
            }
        }
    }

    /**
     * Same as the guided card, but with the unguided views and the "dailyPlan.Unguided" label. The
     * same accessLevel == 0L lock rule applies.
     */
    private fun setUnGuidedSessionView(session: Session) {
        ivSessionUnGuidedImage.setSessionImageWithDiffRadius(session.sessionId)
        tvSessionUnGuidedName.text = session.data.details.name
        tvSessionUnGuidedDuration.text = getString(R.string._s_min, session.data.details.durationDescription)
        onCreateBind(dailyPlanViewModel.showLockObs) { showLock ->
            if (showLock && session.data.accessLevel == 0L) {
                ivLockUnguided.visibility = View.VISIBLE
                context?.let {
                    tvSessionUnGuidedDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    tvSessionUnGuidedName.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    tvUnGuided.setTextColor(ContextCompat.getColor(it, R.color.white_a38))
                    clSessionUnGuided.background = ContextCompat.getDrawable(it, R.drawable.bg_session_locked)
                }
                clSessionUnGuided.setOnClickListener {
                    playSession(session, "dailyPlan.Unguided", showBillingActivity = true)
                }
            } else {
                // Unlocked state restores the white_a87 text colour and the enabled background.
                ivLockUnguided.visibility = View.INVISIBLE
                context?.let {
                    tvSessionUnGuidedDuration.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    tvSessionUnGuidedName.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    tvUnGuided.setTextColor(ContextCompat.getColor(it, R.color.white_a87))
                    clSessionUnGuided.background = ContextCompat.getDrawable(it, R.drawable.bg_session_enabled)
                }
                clSessionUnGuided.setOnClickListener {
                    playSession(session, "dailyPlan.Unguided", showBillingActivity = false)
                }
            }
        }
    }
}
