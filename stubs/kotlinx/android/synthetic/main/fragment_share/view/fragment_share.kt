// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_share.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_share.view

import android.view.View
import ly.blissful.bliss.R

/**
 * A missing id throws NullPointerException here on access, where the plugin's accessor returned
 * null.
 */
val View.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val View.clCard: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clCard)!!
val View.tvFirstTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFirstTitle)!!
val View.tvDeatils1: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDeatils1)!!
val View.tvDeatils2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDeatils2)!!
val View.tvShareBtn: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvShareBtn)!!
