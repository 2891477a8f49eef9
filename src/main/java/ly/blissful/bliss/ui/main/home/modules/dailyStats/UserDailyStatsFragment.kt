/*
 * Fills the home screen's daily stats card from a fragment-scoped UserDailyStatsViewModel.
 * onCreateBind hands four view-model observables (card visibility, streak, weekly seconds played,
 * daily mindful goal) to the base onCreateBind helper, and each callback writes to views from the
 * layout inflated in onCreateView. Tapping the goal view logs an analytics event and opens
 * UpdateDailyGoalActivity.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyStats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.fragment_user_daily_stats.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logMindfulGoalClicked
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.home.modules.updateDailyGoal.UpdateDailyGoalActivity
import org.jetbrains.anko.startActivity
import kotlin.math.max

class UserDailyStatsFragment : BaseFragment() {

    /**
     * Built lazily with this fragment as owner, so the first access in onCreateBind creates it.
     */
    private val userDailyStatsViewModel: UserDailyStatsViewModel by lazy { ViewModelProvider(this).get(UserDailyStatsViewModel::class.java) }

    private fun setDailyGoalView(mindfulGoal: MindfulGoal) {
        // Floors the drawn progress at 5 so the donut never looks empty; progress 2.7 truncates to
        // 2 and is shown as 5.
        donutGoalProgress.setProgress(max(5, mindfulGoal.progress.toInt()))
        // Only a positive remainder shows the minutes-left group; zero or less switches to the
        // completed icon and text.
        if (mindfulGoal.minLeftToCompleteDailyGoal() > 0) {
            tvTotalGoal.text = getString(R.string._of_your_x_min_goal, mindfulGoal.dailyMinutes)
            tvMinLeft.text = getString(R.string.__mins, mindfulGoal.minLeftToCompleteDailyGoal())
            groupMinLeft.visibility = View.VISIBLE
            ivGoalCompleted.visibility = View.GONE
        } else {
            groupMinLeft.visibility = View.GONE
            ivGoalCompleted.visibility = View.VISIBLE
            tvTotalGoal.text = getString(R.string.daily_goal_complete)
        }
    }

    private fun setMinutesCompletedCount(playedWeeklySec: Long) = run {
        // Integer division truncates, so 150 seconds shows "2".
        tvWeeklyMinCount.text = "${(playedWeeklySec / 60)}"
    }

    override fun onCreateBind() {
        super.onCreateBind()
        onCreateBind(userDailyStatsViewModel.shouldShowDailyStatsObs) {
            // INVISIBLE rather than GONE keeps the card's layout space while hidden.
            clUserDailyStats.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewGoal.setOnClickListener {
            logMindfulGoalClicked()
            context?.startActivity<UpdateDailyGoalActivity>()
        }
        onCreateBind(userDailyStatsViewModel.streakDayObs) {
            // Only counts above 1 use the plural string; 0 and 1 use the singular.
            if (it > 1) {
                tvStreakCount.text = getString(R.string._streak_days, it)
            } else {
                tvStreakCount.text = getString(R.string._streak_day, it)
            }
        }
        onCreateBind(userDailyStatsViewModel.totalMeditatedObs) {
            setMinutesCompletedCount(it)
        }
        onCreateBind(userDailyStatsViewModel.dailyMindfulGoalObs) {
            setDailyGoalView(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_user_daily_stats, container, false)
}
