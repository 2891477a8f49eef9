/*
 * Creates any requested ViewModel by reflectively calling its public no-argument constructor; a
 * class without one makes create throw.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeferredOnboardControllerViewModelFactory : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor().newInstance()
    }

}
