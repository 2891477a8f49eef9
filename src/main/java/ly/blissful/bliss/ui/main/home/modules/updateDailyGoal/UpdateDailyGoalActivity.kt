/*
 * Displays the user's daily mindful goal and today's progress toward it. onCreate inflates the
 * layout, embeds a ShareStatsCardFragment and wires the back and adjust-goal clicks. onCreateBind
 * subscribes setDailyGoalView to the view model's dailyMindfulGoalObs, so each emitted goal
 * redraws the label, the progress bar and the minutes-left text. Tapping adjust opens
 * SelectGoalMinBottomFragment to pick a new goal.
 */
package ly.blissful.bliss.ui.main.home.modules.updateDailyGoal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logAdjustGoalClicked
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareStatsCardFragment
import ly.blissful.bliss.ui.main.home.modules.dailyStats.UserDailyStatsViewModel
import kotlin.math.max

class UpdateDailyGoalActivity: BaseActivity() {

    /**
     * The ViewModel is resolved on first use and scoped to this activity, so it survives
     * configuration changes.
     */
    private val userDailyStatsViewModel by lazy { ViewModelProvider(this).get(UserDailyStatsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_daily_goal)
        showModule(this, findViewById<FrameLayout>(R.id.flShareAchievement), ShareStatsCardFragment(), true)
        setOnClickListeners()
    }

    override fun onCreateBind() {
        super.onCreateBind()
        onCreateBind(userDailyStatsViewModel.dailyMindfulGoalObs, ::setDailyGoalView)
    }

    private fun setOnClickListeners(){
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.viewAdjustGoal)!!.setOnClickListener {
            logAdjustGoalClicked()
            SelectGoalMinBottomFragment().show(supportFragmentManager, "UPDATE_DAILY_GOAL_FRAGMENT")
        }
    }

    /**
     * Below 100, the bar is drawn with at least 5 so a small amount stays visible: progress 2
     * draws as 5 and 40 as 40. At 100 or above, the completed view replaces the bar.
     */
    internal fun setDailyGoalView(mindfulGoal: MindfulGoal){
        findViewById<TextView>(R.id.tvDailyGoal)!!.text = getString(R.string._x_min_daily_goal, mindfulGoal.dailyMinutes)
        if(mindfulGoal.progress < 100){
            findViewById<ProgressBar>(R.id.progressDailyGoal)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.viewDailyGoalCompleted)!!.visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.progressDailyGoal)!!.progress = max(5, mindfulGoal.progress.toInt())
        }else{
            findViewById<View>(R.id.viewDailyGoalCompleted)!!.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressDailyGoal)!!.visibility = View.INVISIBLE
        }
        // Both views are reset on every emission so that the state from an earlier goal does not
        // linger.
        findViewById<Group>(R.id.groupCompleted)!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvMinLeftForToday)!!.visibility = View.VISIBLE
        // More than one minute left uses the plural string, exactly 1 uses the singular, and 0 or
        // less hides the text and shows the completed group.
        if(mindfulGoal.minLeftToCompleteDailyGoal() > 1){
            findViewById<TextView>(R.id.tvMinLeftForToday)!!.text = getString(R.string._x_mins_left, mindfulGoal.minLeftToCompleteDailyGoal())
        }else if(mindfulGoal.minLeftToCompleteDailyGoal().compareTo(1L) == 0){
            findViewById<TextView>(R.id.tvMinLeftForToday)!!.text = getString(R.string._1_min_left)
        }else {
            findViewById<Group>(R.id.groupCompleted)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMinLeftForToday)!!.visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        // The back arrow also calls onBackPressed, so the share card image is cleared on both exit
        // paths before default back handling runs.
        clearUserImageInShareCard()
        super.onBackPressed()
    }
}
