// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_life_impacted.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_life_impacted

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Nothing is cached, unlike the plugin: each read repeats findViewById, and a missing id throws
 * here instead of giving null.
 */
val Activity.ivBack: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBack)!!
/**
 * requireView() throws when the fragment has no view; the plugin gave null.
 */
val Fragment.ivBack: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivBack)!!
val Activity.tvImpactedUserTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvImpactedUserTitle)!!
val Fragment.tvImpactedUserTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvImpactedUserTitle)!!
val Activity.rvImpactedUserShimmer: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.rvImpactedUserShimmer)!!
val Fragment.rvImpactedUserShimmer: com.facebook.shimmer.ShimmerFrameLayout get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.rvImpactedUserShimmer)!!
val Activity.rvImpactedUser: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvImpactedUser)!!
val Fragment.rvImpactedUser: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvImpactedUser)!!
val Activity.rvFaqShimmer: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.rvFaqShimmer)!!
val Fragment.rvFaqShimmer: com.facebook.shimmer.ShimmerFrameLayout get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.rvFaqShimmer)!!
val Activity.rvFaq: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFaq)!!
val Fragment.rvFaq: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFaq)!!
