// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_journey_home.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_journey_home

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Unlike the plugin, these getters keep no view cache, so each read searches again, and a missing
 * id throws instead of giving null.
 */
val Activity.llJourney: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llJourney)!!
/**
 * Reading while the fragment has no view throws IllegalStateException from requireView, where the
 * plugin returned null.
 */
val Fragment.llJourney: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.llJourney)!!
val Activity.ivJourneyImage: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivJourneyImage)!!
val Fragment.ivJourneyImage: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivJourneyImage)!!
val Activity.tvJourneyContinue: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvJourneyContinue)!!
val Fragment.tvJourneyContinue: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvJourneyContinue)!!
val Activity.tvDayNumber: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvDayNumber)!!
val Fragment.tvDayNumber: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvDayNumber)!!
val Activity.clSession: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clSession)!!
val Fragment.clSession: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clSession)!!
val Activity.tvSessionName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionName)!!
val Fragment.tvSessionName: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionName)!!
val Activity.tvSessionDuration: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSessionDuration)!!
val Fragment.tvSessionDuration: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSessionDuration)!!
val Activity.ivLock: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivLock)!!
val Fragment.ivLock: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivLock)!!
