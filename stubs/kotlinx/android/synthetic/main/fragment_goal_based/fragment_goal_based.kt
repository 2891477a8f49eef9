// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_goal_based.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_goal_based

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * The plugin cached these views and let a missing one be null; here every read searches anew and a
 * miss throws.
 */
val Activity.clGoalBased: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clGoalBased)!!
val Fragment.clGoalBased: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clGoalBased)!!
val Activity.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Fragment.tvTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Activity.rvGoalBased: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvGoalBased)!!
val Fragment.rvGoalBased: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvGoalBased)!!
