// Replacement for the view accessors that the Kotlin Android Extensions plugin (no longer part
// of Kotlin) generated for res/layout/fragment_journeys_by_coach.xml: one property per view id in that layout,
// each a findViewById of the id, typed as the view the layout declares.

@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_journeys_by_coach

import android.app.Activity
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R

/**
 * Lookups here are repeated on every read with no cache, and a missing id throws where the plugin
 * yielded null.
 */
val Activity.clJourneysByCoach: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clJourneysByCoach)!!
val Fragment.clJourneysByCoach: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clJourneysByCoach)!!
val Activity.tvJourneysTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvJourneysTitle)!!
val Fragment.tvJourneysTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvJourneysTitle)!!
val Activity.rvJourneys: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvJourneys)!!
val Fragment.rvJourneys: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvJourneys)!!
