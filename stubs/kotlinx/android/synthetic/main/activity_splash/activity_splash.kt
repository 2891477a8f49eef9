// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_splash.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Nothing is cached, unlike the plugin: each read repeats findViewById, and a missing id throws
 * here instead of giving null.
 */
val Activity.clSplash: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clSplash)!!
/**
 * requireView() throws without a view; the plugin gave null.
 */
val Fragment.clSplash: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clSplash)!!
val Activity.blurSplash: eightbitlab.com.blurview.BlurView get() = findViewById<eightbitlab.com.blurview.BlurView>(R.id.blurSplash)!!
val Fragment.blurSplash: eightbitlab.com.blurview.BlurView get() = requireView().findViewById<eightbitlab.com.blurview.BlurView>(R.id.blurSplash)!!
val Activity.splashFrame: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.splashFrame)!!
val Fragment.splashFrame: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.splashFrame)!!
val Activity.clLoading: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clLoading)!!
val Fragment.clLoading: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clLoading)!!
val Activity.lavLoading: com.airbnb.lottie.LottieAnimationView get() = findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavLoading)!!
val Fragment.lavLoading: com.airbnb.lottie.LottieAnimationView get() = requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavLoading)!!
