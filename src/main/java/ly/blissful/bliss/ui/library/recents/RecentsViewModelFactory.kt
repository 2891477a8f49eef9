/*
 * Creates whichever ViewModel class is requested by reflectively calling its constructor that
 * takes a single String, passing in userId.
 */
package ly.blissful.bliss.ui.library.recents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.api.getSafeUid

class RecentsViewModelFactory(val userId: String = getSafeUid()) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(String::class.java).newInstance(userId)
}
