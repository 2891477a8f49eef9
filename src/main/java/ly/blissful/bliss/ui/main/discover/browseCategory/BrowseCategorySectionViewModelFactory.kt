/*
 * Passes tagId to the new view model by reflection, calling its one-String constructor.
 */
package ly.blissful.bliss.ui.main.discover.browseCategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BrowseCategorySectionViewModelFactory(val tagId: String) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // getConstructor throws NoSuchMethodException for a class without such a public
        // constructor.
        val viewModel: T = modelClass.getConstructor(String::class.java)
            .newInstance(tagId)

        return viewModel
    }
}
