// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_login.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_login.view

import android.view.View
import ly.blissful.bliss.R

/**
 * findViewById runs on each read, as with the plugin's View accessors, but a missing id throws
 * NullPointerException here instead of yielding null, so callers cannot null-check an optional
 * view.
 */
val View.clLogin: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clLogin)!!
val View.ivClose: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivClose)!!
val View.ivLogoText: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLogoText)!!
val View.tietEmail: com.google.android.material.textfield.TextInputEditText get() = findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.tietEmail)!!
val View.tietPassword: com.google.android.material.textfield.TextInputEditText get() = findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.tietPassword)!!
val View.tvTogglePasswordVisibility: android.widget.ToggleButton get() = findViewById<android.widget.ToggleButton>(R.id.tvTogglePasswordVisibility)!!
val View.tvForgotPassword: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvForgotPassword)!!
val View.tvLogin: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvLogin)!!
val View.progressBar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progressBar)!!
val View.groupNonEmail: androidx.constraintlayout.widget.Group get() = findViewById<androidx.constraintlayout.widget.Group>(R.id.groupNonEmail)!!
val View.clContinueWithGoogle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.clContinueWithGoogle)!!
val View.clContinueWithFacebook: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.clContinueWithFacebook)!!
val View.clContinueWithApple: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.clContinueWithApple)!!
val View.tvSignUp: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSignUp)!!
