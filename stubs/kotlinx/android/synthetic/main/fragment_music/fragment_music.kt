// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_music.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_music

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * No cache is kept as the plugin did, so each read searches again, and an absent id throws rather
 * than yielding null.
 */
val Activity.tvTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Fragment.tvTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvTitle)!!
val Activity.shimmerLoading: com.facebook.shimmer.ShimmerFrameLayout get() = findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmerLoading)!!
val Fragment.shimmerLoading: com.facebook.shimmer.ShimmerFrameLayout get() = requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmerLoading)!!
val Activity.rvMusic: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMusic)!!
val Fragment.rvMusic: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMusic)!!
