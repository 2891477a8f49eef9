/*
 * Creates any requested view model by reflection, passing the tag id and flag to its (String,
 * boolean) constructor; a class without one throws NoSuchMethodException.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeaturedCoursesViewModelFactory(
    val tagId: String,
    private val showAllCourses: Boolean
) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java, Boolean::class.java)
            .newInstance(tagId, showAllCourses)
    }
}
