/*
 * Shows a user's completed-session count and completed minutes for one period: week, month or
 * overall. newInstance stores the user id and duration in the arguments bundle, and the lazy
 * fields read them back. onViewCreated then picks the data source from the duration. Week and
 * month subscribe to two separate streams, while overall reads both numbers from a single
 * user-details stream. Every subscription is added to compositeDisposable, and each callback
 * writes into the layout's two TextViews, so the view must exist when values arrive.
 */
package ly.blissful.bliss.ui.commons.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.rxkotlin.plusAssign
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSP9Count
import ly.blissful.bliss.api.getSecondsCompleted
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.updateTotalPlayedCounts
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.ui.commons.BaseFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class SessionCompletionStatsFragment : BaseFragment() {

    companion object {
        const val KEY_USER_ID = "key_user_id"
        const val KEY_DURATION = "key_duration"

        const val DURATION_WEEK = "duration_week"
        const val DURATION_MONTH = "duration_month"
        const val DURATION_OVERALL = "duration_overall"


        /**
         * The values go into fragment arguments rather than constructor parameters so they are
         * restored when the system recreates the fragment.
         */
        fun newInstance(
            userId: String,
            duration: String
        ): SessionCompletionStatsFragment {
            val fragment =
                SessionCompletionStatsFragment()
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            bundle.putString(KEY_DURATION, duration)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Falls back to safeUid when no user id argument was supplied.
     */
    private val userId by lazy {
        arguments?.getString(KEY_USER_ID)
            ?: safeUid
    }
    /**
     * A missing duration argument defaults to the month view.
     */
    private val duration by lazy {
        arguments?.getString(KEY_DURATION) ?: DURATION_MONTH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_session_completion_stats,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Week passes true as the second argument to both queries. Month and any unrecognised
        // duration pass false. Overall skips both queries and uses setOverallCount instead.
        when (this.duration) {
            SessionCompletionStatsFragment.DURATION_WEEK -> {
                compositeDisposable += getSP9Count(userId, true).subscribe { setSessionCompletedCount(it.toInt()) }
                compositeDisposable += getSecondsCompleted(userId, true).subscribe(this::setMinutesCompletedCount)
            }

            SessionCompletionStatsFragment.DURATION_MONTH -> {
                compositeDisposable += getSP9Count(userId, false).subscribe { setSessionCompletedCount(it.toInt()) }
                compositeDisposable += getSecondsCompleted(userId, false).subscribe(this::setMinutesCompletedCount)
            }

            SessionCompletionStatsFragment.DURATION_OVERALL ->
                setOverallCount()

            else -> {
                compositeDisposable += getSP9Count(userId, false).subscribe { setSessionCompletedCount(it.toInt()) }
                compositeDisposable += getSecondsCompleted(userId, false).subscribe(this::setMinutesCompletedCount)
            }

        }

    }

    /**
     * A null value is ignored and leaves the previous text in place. Seconds become whole minutes
     * by integer division, so 59 seconds shows 0. Below 1000 minutes the number is shown as-is;
     * larger values are scaled to thousands or millions and formatted through string resources.
     * For example, 125000 seconds gives 2083 minutes, which falls in 1000..9999 and passes 2.083
     * to R.string.__1k.
     */
    private fun setMinutesCompletedCount(it: Long?) {
        it?.let {
            val countInMinutes = it / 60
            when {
                countInMinutes < 1000 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    countInMinutes.toString()
                countInMinutes in 1000..9999 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__1k, countInMinutes / 1000.0)
                countInMinutes in 10_000..999_999 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__0k, countInMinutes / 1000.0)
                else -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__m, countInMinutes / 1_000_000.0)
            }
        }
    }

    /**
     * Uses the same minute thresholds as setMinutesCompletedCount, but reads playedSec from user
     * details. filterNotNull drops null emissions before the flow is converted to an Rx
     * observable, so the subscription can be held in compositeDisposable.
     */
    private fun setOverallCount() {
        compositeDisposable += userDetailsObservable(userId).filterNotNull().asObservable().subscribe {
            // minutesCompletedCount
            val countInSessionCount = it.playedSec / 60
            when {
                countInSessionCount < 1000 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    countInSessionCount.toString()
                countInSessionCount in 1000..9999 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__1k, countInSessionCount / 1000.0)
                countInSessionCount in 10_000..999_999 -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__0k, countInSessionCount / 1000.0)
                else -> view?.findViewById<TextView>(R.id.tvMinutesCompletedCount)!!.text =
                    getString(R.string.__m, countInSessionCount / 1_000_000.0)
            }

            // sessionCompletedCount
            it.sp9Count?.let {
                view?.findViewById<TextView>(R.id.tvSessionCompletedCount)!!.text =
                    it.toString()
            } ?: run {
                // When sp9Count is null, no session text is set; updateTotalPlayedCounts(userId)
                // is called instead.
                updateTotalPlayedCounts(userId)
            }
        }
    }

    /**
     * Writes the session count as plain digits, with none of the thousands scaling applied to
     * minutes.
     */
    private fun setSessionCompletedCount(it: Int) {
        view?.findViewById<TextView>(R.id.tvSessionCompletedCount)!!.text =
            it.toString()
    }
}
