/*
 * Renders a daily plan of up to four session cards: morning guided, morning music, night guided
 * and night music. onCreateBind first shows or hides each card from a four-character flag string
 * and fills the header texts. It then builds a stream in which each show-lock value from the view
 * model switches to a merge of the four session observables. Each session that arrives draws its
 * own card using that lock flag. A card tap calls playSession, and asks for billing exactly when
 * the card shows a lock icon.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import io.reactivex.Observable
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.dailyPlanOrderWRTTime
import ly.blissful.bliss.common.setSessionImageWithDiffRadius
import ly.blissful.bliss.common.todaysDate
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class DailyPlanFragmentV2 : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), and created lazily on first use in
     * onCreateBind, when the fragment is already attached.
     */
    private val dailyPlanViewModel by lazy { ViewModelProvider(this).get(DailyPlanViewModel::class.java) }

    /**
     * Stops the card's shimmer, then fills the image, name and subtitle, sets the click handler
     * and swaps the lock and play icons. For example, a durationDescription of "10" gives "Guided
     * • 10 min". Each !! throws if the view is gone or the layout lacks an id, so this may only
     * run while the view exists.
     */
    private fun setMorningGuidedView(session: Session, showLock: Boolean) {
        view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionGuided)!!.hideShimmer()
        val ivMorningSessionGuided: SimpleDraweeView = view?.findViewById<SimpleDraweeView>(R.id.ivMorningSessionGuided)!!
        ivMorningSessionGuided.setSessionImageWithDiffRadius(session.sessionId)
        view?.findViewById<TextView>(R.id.tvMorningSessionGuidedName)!!.text = session.data.details.name
        view?.findViewById<TextView>(R.id.tvMorningGuided)!!.text = "Guided • ${session.data.details.durationDescription}" + " min"
        view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionGuided)!!.setOnClickListener {
            setSessionClick(showLock, session, "Day.Guided")
        }
        // The lock icon appears only when showLock is true and accessLevel is 0. With showLock
        // true and accessLevel 1, the play icon shows instead. setSessionClick uses this same
        // test, so the icon and the billing choice stay in step.
        if (showLock && session.data.accessLevel == 0L) {
            view?.findViewById<ImageView>(R.id.ivMorningSessionGuidedLocked)!!.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivMorningSessionGuidedPlay)!!.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivMorningSessionGuidedLocked)!!.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivMorningSessionGuidedPlay)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Same steps as the morning guided card on the morning music views. The subtitle begins with
     * "Music" and the click source is "Day.UnGuided".
     */
    private fun setMorningUnGuidedView(session: Session, showLock: Boolean) {
        view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionUnGuided)!!.hideShimmer()
        val ivMorningSessionUnGuided: SimpleDraweeView = view?.findViewById<SimpleDraweeView>(R.id.ivMorningSessionUnGuided)!!
        ivMorningSessionUnGuided.setSessionImageWithDiffRadius(session.sessionId)
        view?.findViewById<TextView>(R.id.tvMorningSessionUnGuidedName)!!.text = session.data.details.name
        view?.findViewById<TextView>(R.id.tvMorningUnGuided)!!.text = "Music • ${session.data.details.durationDescription}" + " min"
        view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionUnGuided)!!.setOnClickListener {
            setSessionClick(showLock, session, "Day.UnGuided")
        }
        if (showLock && session.data.accessLevel == 0L) {
            view?.findViewById<ImageView>(R.id.ivMorningSessionUnGuidedLocked)!!.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivMorningSessionUnGuidedPlay)!!.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivMorningSessionUnGuidedLocked)!!.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivMorningSessionUnGuidedPlay)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Same steps as the morning guided card on the night guided views, with click source
     * "Night.Guided".
     */
    private fun setNightGuidedView(session: Session, showLock: Boolean) {
        view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionGuided)!!.hideShimmer()
        val ivNightSessionGuided: SimpleDraweeView = view?.findViewById<SimpleDraweeView>(R.id.ivNightSessionGuided)!!
        ivNightSessionGuided.setSessionImageWithDiffRadius(session.sessionId)
        view?.findViewById<TextView>(R.id.tvNightSessionGuidedName)!!.text = session.data.details.name
        view?.findViewById<TextView>(R.id.tvNightGuided)!!.text = "Guided • ${session.data.details.durationDescription}" + " min"
        view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionGuided)!!.setOnClickListener {
            setSessionClick(showLock, session, "Night.Guided")
        }
        if (showLock && session.data.accessLevel == 0L) {
            view?.findViewById<ImageView>(R.id.ivNightSessionGuidedLocked)!!.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivNightSessionGuidedPlay)!!.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivNightSessionGuidedLocked)!!.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivNightSessionGuidedPlay)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Same steps as the morning guided card on the night music views. The subtitle begins with
     * "Music" and the click source is "Night.UnGuided".
     */
    private fun setNightUnGuidedView(session: Session, showLock: Boolean) {
        view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionUnGuided)!!.hideShimmer()
        val ivNightSessionUnGuided: SimpleDraweeView = view?.findViewById<SimpleDraweeView>(R.id.ivNightSessionUnGuided)!!
        ivNightSessionUnGuided.setSessionImageWithDiffRadius(session.sessionId)
        view?.findViewById<TextView>(R.id.tvNightSessionUnGuidedName)!!.text = session.data.details.name
        view?.findViewById<TextView>(R.id.tvNightUnGuided)!!.text = "Music • ${session.data.details.durationDescription}" + " min"
        view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionUnGuided)!!.setOnClickListener {
            setSessionClick(showLock, session, "Night.UnGuided")
        }
        if (showLock && session.data.accessLevel == 0L) {
            view?.findViewById<ImageView>(R.id.ivNightSessionUnGuidedLocked)!!.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivNightSessionUnGuidedPlay)!!.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivNightSessionUnGuidedLocked)!!.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.ivNightSessionUnGuidedPlay)!!.visibility = View.VISIBLE
        }
    }

    /**
     * The source is prefixed with "dailyPlan.", so "Day.Guided" becomes "dailyPlan.Day.Guided".
     * The showLock here is the value captured when the card was drawn. A new show-lock emission
     * redraws the card and replaces this listener.
     */
    private fun setSessionClick(showLock: Boolean, session: Session, source: String) {
        if (showLock && session.data.accessLevel == 0L) {
            playSession(session, "dailyPlan.$source", showBillingActivity = true)
        } else {
            playSession(session, "dailyPlan.$source", showBillingActivity = false)
        }
    }

    /**
     * Marks the morning step as done: it hides the to-do icon, shows the done icon and paints the
     * morning connector line in the done color.
     */
    private fun setupMorningLineColor() {
        view?.findViewById<ImageView>(R.id.ivMorningTodo)!!.visibility = View.INVISIBLE
        view?.findViewById<ImageView>(R.id.ivMorningDone)!!.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.viewMorning)!!.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.daily_plan_done_color
            )
        )
    }

    /**
     * Night counterpart of setupMorningLineColor, using the night icons and connector line.
     */
    private fun setupNightLineColor() {
        view?.findViewById<ImageView>(R.id.ivNightTodo)!!.visibility = View.INVISIBLE
        view?.findViewById<ImageView>(R.id.ivNightDone)!!.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.viewNight)!!.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.daily_plan_done_color
            )
        )
    }

    /**
     * Each of the first four characters controls one card, in order: morning guided, morning
     * music, night guided, night music. A '1' shows the card, and any other character sets it to
     * GONE. For example, "1010" shows both guided cards and hides both music cards. The string
     * needs at least four characters, otherwise indexing throws.
     */
    private fun setupVisibility() {
        val order = dailyPlanOrderWRTTime
        if (order[0] == '1') {
            view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionGuided)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionGuided)!!.visibility = View.GONE
        }
        if (order[1] == '1') {
            view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionUnGuided)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.clMorningSessionUnGuided)!!.visibility = View.GONE
        }
        if (order[2] == '1') {
            view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionGuided)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionGuided)!!.visibility = View.GONE
        }
        if (order[3] == '1') {
            view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionUnGuided)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ShimmerFrameLayout>(R.id.clNightSessionUnGuided)!!.visibility = View.GONE
        }
    }

    /**
     * setupVisibility runs before any session arrives, so the session setters only fill cards and
     * never change whether a card is shown.
     */
    override fun onCreateBind() {
        setupVisibility()
        view?.findViewById<TextView>(R.id.tvDate)!!.text = todaysDate
        view?.findViewById<TextView>(R.id.tvMorning)!!.text = RC.getDailyPlanDayText()
        view?.findViewById<TextView>(R.id.tvNight)!!.text = RC.getDailyPlanNightText()
        // switchMap drops the previous merged subscription whenever showLock emits again. All four
        // session streams are then subscribed afresh, so every card is redrawn with the current
        // flag. The map lambdas return Unit: the drawing is a side effect, and the merged values
        // carry no data.
        val observable = dailyPlanViewModel.getShowLockObs().switchMap { showLock ->
            Observable.merge(
                arrayListOf(
                    dailyPlanViewModel.getMorningGuidedObs().map { morningGuidedSession ->
                        setMorningGuidedView(morningGuidedSession, showLock)
                    },
                    dailyPlanViewModel.getMorningUnGuidedObs().map { morningUnGuidedSession ->
                        setMorningUnGuidedView(morningUnGuidedSession, showLock)
                    },

                    dailyPlanViewModel.getNightGuidedObs().map { nightGuidedSession ->
                        setNightGuidedView(nightGuidedSession, showLock)
                    },
                    dailyPlanViewModel.getNightUnGuidedObs().map { nightUnGuidedSession ->
                        setNightUnGuidedView(nightUnGuidedSession, showLock)
                    }
                )
            )
        }
        // Hands the stream to the base-class overload with an empty handler, since all of the work
        // already happens inside the map calls above.
        onCreateBind(observable) {}
    }

    /**
     * Inflates the layout without attaching it to the container. Every findViewById call above
     * expects its ids to be in this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_plan_v2, container, false)
    }
}
