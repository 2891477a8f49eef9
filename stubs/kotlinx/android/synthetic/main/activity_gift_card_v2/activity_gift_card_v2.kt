// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/activity_gift_card_v2.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_gift_card_v2

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Uncached, unlike the plugin; a missing id or viewless fragment throws instead of giving null.
 */
val Activity.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val Fragment.ivBackButton: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val Activity.flGiftShare: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flGiftShare)!!
val Fragment.flGiftShare: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.flGiftShare)!!
