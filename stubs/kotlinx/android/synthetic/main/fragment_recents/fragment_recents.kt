// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_recents.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_recents

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * The plugin cached the views it found in an activity; this stub calls findViewById on every
 * access.
 */
val Activity.rvRecents: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRecents)!!
/**
 * Without a fragment view the plugin gave null, while requireView here throws
 * IllegalStateException.
 */
val Fragment.rvRecents: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRecents)!!
val Activity.groupEmptyRecents: androidx.constraintlayout.widget.Group get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEmptyRecents)!!
val Fragment.groupEmptyRecents: androidx.constraintlayout.widget.Group get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEmptyRecents)!!
val Activity.ivEmptyRecents: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivEmptyRecents)!!
val Fragment.ivEmptyRecents: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivEmptyRecents)!!
val Activity.tvEmptyRecents: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvEmptyRecents)!!
val Fragment.tvEmptyRecents: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvEmptyRecents)!!
val Activity.tvBrowseSessions: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvBrowseSessions)!!
val Fragment.tvBrowseSessions: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvBrowseSessions)!!
