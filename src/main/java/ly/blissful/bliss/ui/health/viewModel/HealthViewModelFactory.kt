/*
 * Builds view models for a ViewModelProvider by reflection, passing each one the
 * HealthConnectManager this factory was created with.
 */
package ly.blissful.bliss.ui.health.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ly.blissful.bliss.ui.health.HealthConnectManager

class HealthViewModelFactory(private val healthConnectManager: HealthConnectManager) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class needs a public constructor taking exactly one HealthConnectManager,
        // or getConstructor throws NoSuchMethodException.
        return modelClass.getConstructor(HealthConnectManager::class.java)
            .newInstance(healthConnectManager)
    }
}
