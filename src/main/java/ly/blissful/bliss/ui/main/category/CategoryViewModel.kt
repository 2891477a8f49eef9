/*
 * Holds the tags of the "categoryLibrary" category in a state flow, which a collection started at
 * construction keeps filled, and passes tag favorite changes on.
 */
package ly.blissful.bliss.ui.main.category

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.getTagsFromCategoryIdObs
import ly.blissful.bliss.api.updateUserTagFavorite
import ly.blissful.bliss.ui.commons.BaseViewModel

class CategoryViewModel: BaseViewModel() {
    /**
     * Starts empty; each emission replaces the whole list, dropping null tags, and null data gives
     * an empty list.
     */
    val allTagsStateFlow = MutableStateFlow<List<Tag>>(listOf())


    init {
        bindAllCategories()
    }

    private fun bindAllCategories() {
        viewModelScope.launch {
            // This collection runs until viewModelScope is cancelled when the view model is
            // cleared.
            getTagsFromCategoryIdObs("categoryLibrary").collect { state ->
                allTagsStateFlow.value = state.unwrappedData?.filterNotNull() ?: listOf()
            }
        }
    }

    fun setTagFav(fav: Boolean, tagId: String) {
        updateUserTagFavorite(tagId, fav, "home")
    }


}
