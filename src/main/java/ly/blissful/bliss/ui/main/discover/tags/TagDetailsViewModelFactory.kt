/*
 * Builds any ViewModel that has a public constructor taking one String by reflection, passing tag;
 * for any other class getConstructor throws.
 */
package ly.blissful.bliss.ui.main.discover.tags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TagDetailsViewModelFactory(val tag : String?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(tag)
    }
}
