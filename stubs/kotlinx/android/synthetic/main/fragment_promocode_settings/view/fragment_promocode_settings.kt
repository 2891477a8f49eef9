// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_promocode_settings.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_promocode_settings.view

import android.view.View
import ly.blissful.bliss.R

/**
 * As with the plugin's View accessors, each read calls findViewById, but here a missing id throws
 * NullPointerException instead of returning null.
 */
val View.ivBackButton: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivBackButton)!!
val View.clPromoDetails: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clPromoDetails)!!
val View.tvTitlePromoDetails: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitlePromoDetails)!!
val View.tvSubtitlePromoDetails: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSubtitlePromoDetails)!!
val View.tvDaysLeft: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDaysLeft)!!
val View.tvValidTill: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvValidTill)!!
val View.pbPromoDetails: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pbPromoDetails)!!
val View.clApplyPromoCode: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clApplyPromoCode)!!
val View.tvTitleApplyCode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvTitleApplyCode)!!
val View.tvSubtitleApplyCode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSubtitleApplyCode)!!
val View.etApplyCode: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.etApplyCode)!!
val View.btnApplyCode: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.btnApplyCode)!!
val View.pbApplyCode: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pbApplyCode)!!
