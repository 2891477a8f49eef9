// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_home_v2.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_home_v2

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Every read repeats findViewById with no cache, unlike the plugin, and the !! makes a missing id
 * throw NullPointerException where the plugin returned null.
 */
val Activity.clUnlock: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clUnlock)!!
/**
 * requireView throws IllegalStateException when the fragment has no view, where the plugin's
 * accessor returned null.
 */
val Fragment.clUnlock: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clUnlock)!!
val Activity.tvTrialDaysHint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTrialDaysHint)!!
val Fragment.tvTrialDaysHint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvTrialDaysHint)!!
val Activity.flA: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flA)!!
val Fragment.flA: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flA)!!
val Activity.flB: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flB)!!
val Fragment.flB: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flB)!!
val Activity.flC: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flC)!!
val Fragment.flC: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flC)!!
val Activity.flD: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flD)!!
val Fragment.flD: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flD)!!
val Activity.flE: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flE)!!
val Fragment.flE: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flE)!!
val Activity.flF: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flF)!!
val Fragment.flF: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flF)!!
val Activity.flG: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flG)!!
val Fragment.flG: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flG)!!
val Activity.flH: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flH)!!
val Fragment.flH: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flH)!!
