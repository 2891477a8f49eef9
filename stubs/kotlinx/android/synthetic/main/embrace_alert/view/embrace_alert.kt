// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/embrace_alert.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.embrace_alert.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here; the plugin's accessor gave null.
 */
val View.tvHint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvHint)!!
val View.tvEmbraceButton: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvEmbraceButton)!!
val View.tvCancelEmbraceButton: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCancelEmbraceButton)!!
