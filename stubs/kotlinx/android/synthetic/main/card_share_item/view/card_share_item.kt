// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/card_share_item.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.card_share_item.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here; the plugin's accessor gave null.
 */
val View.ivShareOption: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivShareOption)!!
val View.tvShareOption: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvShareOption)!!
