/*
 * Publishes favorite-category data as observable state: on construction it starts a coroutine that
 * sets a loading state, then passes each emission of the category flow to the LiveData the UI
 * observes.
 */
package ly.blissful.bliss.ui.main.home.modules.favCategories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.repository.getFavoriteCategories
import ly.blissful.bliss.ui.commons.BaseViewModel

class FavCategoriesViewModel : BaseViewModel() {

    private val _favCategoriesLiveData: MutableLiveData<FirestoreState<List<Tag>>> by lazy {
        MutableLiveData()
    }

    /**
     * This is the same object as the private field, exposed read-only.
     */
    val favCategoriesLiveData: LiveData<FirestoreState<List<Tag>>> = _favCategoriesLiveData

    init {
        bindFavCategoriesLiveData()
    }

    private fun bindFavCategoriesLiveData() {
        viewModelScope.launch {
            _favCategoriesLiveData.value = FirestoreState.loading()
            // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
            getFavoriteCategories().collect { _favCategoriesLiveData.value = it }
        }
    }
}
