// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_bottom_promo_sheet.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_bottom_promo_sheet.view

import android.view.View
import ly.blissful.bliss.R

/**
 * Each read here calls findViewById again and throws NullPointerException when the id is absent,
 * where the plugin's View accessors returned null.
 */
val View.clApplyPromo: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clApplyPromo)!!
val View.tietPromoCode: com.google.android.material.textfield.TextInputEditText get() = findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.tietPromoCode)!!
val View.tvError: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvError)!!
val View.btnApplyPromoCode: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btnApplyPromoCode)!!
val View.progressBar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progressBar)!!
val View.clPromoApplied: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clPromoApplied)!!
val View.tvValidFor: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvValidFor)!!
