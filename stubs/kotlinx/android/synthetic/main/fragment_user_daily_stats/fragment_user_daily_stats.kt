// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_user_daily_stats.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_user_daily_stats

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * The plugin cached the views it found in an activity; this stub runs findViewById on every
 * access.
 */
val Activity.clUserDailyStats: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clUserDailyStats)!!
/**
 * With no fragment view the plugin returned null, while requireView here throws
 * IllegalStateException.
 */
val Fragment.clUserDailyStats: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clUserDailyStats)!!
val Activity.donutGoalProgress: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.donutGoalProgress)!!
val Fragment.donutGoalProgress: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.donutGoalProgress)!!
val Activity.tvTotalGoal: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTotalGoal)!!
val Fragment.tvTotalGoal: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvTotalGoal)!!
val Activity.groupMinLeft: androidx.constraintlayout.widget.Group get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.groupMinLeft)!!
val Fragment.groupMinLeft: androidx.constraintlayout.widget.Group get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupMinLeft)!!
val Activity.tvMinLeft: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvMinLeft)!!
val Fragment.tvMinLeft: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvMinLeft)!!
val Activity.ivGoalCompleted: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivGoalCompleted)!!
val Fragment.ivGoalCompleted: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivGoalCompleted)!!
val Activity.tvStreakCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvStreakCount)!!
val Fragment.tvStreakCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvStreakCount)!!
val Activity.tvWeeklyMinCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvWeeklyMinCount)!!
val Fragment.tvWeeklyMinCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvWeeklyMinCount)!!
val Activity.viewGoal: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.viewGoal)!!
val Fragment.viewGoal: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.viewGoal)!!
