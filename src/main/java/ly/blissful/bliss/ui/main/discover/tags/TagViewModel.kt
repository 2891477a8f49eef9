/*
 * Holds a category's tag list as a StateFlow that starts as six placeholders. From construction
 * on, each emission of that category's tag stream replaces the list, minus tags matching the six
 * RC discover identifiers and sorted by click count, most clicked first.
 */
package ly.blissful.bliss.ui.main.discover.tags

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.getTagsFromCategoryIdObs
import ly.blissful.bliss.ui.commons.BaseViewModel

class TagViewModel(private val categoryId : String) : BaseViewModel() {

    // Six empty placeholder tags until the real list arrives
    val tagsStateFlow = MutableStateFlow<List<Tag>>(listOf(Tag(), Tag(), Tag(), Tag(), Tag(), Tag()))

    init {
        bindTags()
    }

    private fun bindTags() {
        viewModelScope.launch {
            // Collection runs in viewModelScope, so it stops when the ViewModel is cleared; each
            // emission overwrites the previous list.
            getTagsFromCategoryIdObs(categoryId).collect { state ->
                val tagsList = state.unwrappedData?.filterNot { tag ->
                    tag?.identifier == RC.discoverCourseA
                            || tag?.identifier == RC.discoverCourseB
                            || tag?.identifier == RC.discoverCourseC
                            || tag?.identifier == RC.discoverCoachA
                            || tag?.identifier == RC.discoverCoachB
                            || tag?.identifier == RC.discoverCoachC
                }
                // Null counts sort last, so counts 9, null, 5 become 9, 5, null; null data yields
                // an empty list, which replaces the placeholders.
                tagsStateFlow.value = tagsList?.sortedByDescending { it?.clickedCount }?.toMutableList() ?: mutableListOf()
            }
        }
    }

}
