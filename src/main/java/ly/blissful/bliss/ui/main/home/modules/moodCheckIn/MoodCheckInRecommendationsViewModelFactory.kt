/*
 * Builds view models by reflection and passes the optional tagName to their constructor.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MoodCheckInRecommendationsViewModelFactory(
    val tagName: String? = null
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class must have a public constructor taking exactly one String, or
        // getConstructor throws NoSuchMethodException.
        return modelClass.getConstructor(String::class.java).newInstance(tagName)
    }
}
