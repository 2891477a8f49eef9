/*
 * Builds view models through a public constructor taking one String, passing the course id, which
 * may be null.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CourseViewModelFactory(private val courseId: String? = null) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(String::class.java).newInstance(courseId)
    }
}
