/*
 * Builds the requested view model by reflection, passing coachIdentifier (possibly null) to its
 * public constructor that takes a single String; without such a constructor, getConstructor throws
 * NoSuchMethodException.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class CoachViewModelFactory(public val coachIdentifier: String? = null) :
        ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(String::class.java).newInstance(coachIdentifier)
}
