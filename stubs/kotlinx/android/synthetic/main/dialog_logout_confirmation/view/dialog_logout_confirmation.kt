// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/dialog_logout_confirmation.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.dialog_logout_confirmation.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here; the plugin's accessor gave null.
 */
val View.btYes: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btYes)!!
val View.btNo: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btNo)!!
