/*
 * Creates the requested view model by reflection, passing tag to its public constructor that takes
 * one String; a class without one makes getConstructor throw.
 */
package ly.blissful.bliss.ui.main.discover.carousels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DiscoverCarouselViewModelFactory(val tag: String? = null) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(tag)
    }
}
