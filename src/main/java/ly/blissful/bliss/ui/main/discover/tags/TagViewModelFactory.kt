/*
 * Works like the tag details factory but passes categoryId, so the target class needs a public
 * constructor taking one String.
 */
package ly.blissful.bliss.ui.main.discover.tags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TagViewModelFactory(val categoryId : String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(categoryId)
    }
}
