/*
 * Creates the requested view model by reflection, passing tag to its one-String constructor.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeaturedCoachesViewModelFactory(
    val tag: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws NoSuchMethodException if the requested class has no public single-String
        // constructor.
        val constructor = modelClass.getConstructor(
            String::class.java
        )
        return constructor.newInstance(tag)
    }
}
