// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/card_soulmates.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.card_soulmates.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException at the read; the plugin's accessor gave null.
 */
val View.ivSoulmateImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivSoulmateImage)!!
val View.tvSoulmateName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSoulmateName)!!
val View.tvSoulmateMiniDescription: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSoulmateMiniDescription)!!
val View.tvSoulmateTime: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSoulmateTime)!!
val View.tvSoulmateFollow: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSoulmateFollow)!!
val View.tvSoulmateFollowing: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSoulmateFollowing)!!
