/*
 * Builds the requested ViewModel by reflection through its one-String constructor, passing tag; a
 * class without such a constructor throws NoSuchMethodException.
 */
package ly.blissful.bliss.ui.main.discover.featuredSessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeaturedSessionsViewModelFactory(val tag: String): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(tag)
    }
}
