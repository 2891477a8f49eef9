package ly.blissful.bliss.ui.library.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.api.getSafeUid

class FavoritesViewModelFactory(val userId: String = getSafeUid()) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The ViewModel needs a public no-argument constructor, else getConstructor throws.
        return modelClass.getConstructor().newInstance()
    }
}
