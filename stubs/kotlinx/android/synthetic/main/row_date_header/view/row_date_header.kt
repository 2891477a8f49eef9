// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/row_date_header.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.row_date_header.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws here; the plugin returned null.
 */
val View.tvDate: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDate)!!
