/*
 * Creates any requested ViewModel reflectively through its public no-argument constructor, so
 * every class asked for must declare one.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QuestionnaireViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        modelClass.getConstructor().newInstance()
}
