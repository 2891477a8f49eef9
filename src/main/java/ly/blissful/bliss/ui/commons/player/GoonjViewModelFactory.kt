/*
 * Creates view models by reflection, passing the stored extras values to a six-argument
 * constructor of the requested class.
 */
package ly.blissful.bliss.ui.commons.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoonjViewModelFactory(
    private val sessionIdFromExtras: String? = null,
    private val sourceFromExtras: String? = null,
    private val journeyIdFromExtras: String? = null,
    private val skipStartWrapper: Boolean = false,
    private val categoryId: String? = null,
    private val tagId: String? = null
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The class needs a public (String, String, String, boolean, String, String) constructor,
        // because Boolean::class.java is primitive. Otherwise getConstructor throws
        // NoSuchMethodException.
        return modelClass.getConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.java,
            String::class.java,
            String::class.java
        ).newInstance(
            sessionIdFromExtras,
            sourceFromExtras,
            journeyIdFromExtras,
            skipStartWrapper,
            categoryId,
            tagId
        )
    }
}
