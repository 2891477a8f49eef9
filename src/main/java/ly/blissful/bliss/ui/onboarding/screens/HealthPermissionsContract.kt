package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.PermissionController
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel

/** The Health Connect permission request: the permissions asked for in, the ones granted out. */
internal fun HealthViewModel.getPermissionsLauncher(): ActivityResultContract<Set<String>, Set<String>> =
    PermissionController.createRequestPermissionResultContract()
