/*
 * Builds view models by reflection, calling a public single-String constructor with userId; a
 * class without one makes getConstructor throw NoSuchMethodException.
 */
package ly.blissful.bliss.ui.library.downloads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.api.getSafeUid

class DownloadsViewModelFactory(val userId: String = getSafeUid()) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return modelClass.getConstructor(String::class.java).newInstance(userId)
    }
}
