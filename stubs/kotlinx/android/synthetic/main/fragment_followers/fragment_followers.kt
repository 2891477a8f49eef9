// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_followers.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_followers

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Each read repeats the search, with no plugin-style cache, and an id missing from the current
 * view throws NullPointerException instead of returning null.
 */
val Activity.rvFollowers: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFollowers)!!
val Fragment.rvFollowers: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFollowers)!!
val Activity.lavNoFollowers: com.airbnb.lottie.LottieAnimationView get() = findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavNoFollowers)!!
val Fragment.lavNoFollowers: com.airbnb.lottie.LottieAnimationView get() = requireView().findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lavNoFollowers)!!
val Activity.tvNoFollowers: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvNoFollowers)!!
val Fragment.tvNoFollowers: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvNoFollowers)!!
