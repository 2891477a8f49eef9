/*
 * Lays out a profile insights area: optional caller content sits in a top-aligned, full-height
 * column, and the health empty view is layered over it in the same box until Health Connect
 * integration succeeds.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.screens.HomeHealthOverviewEmptyView

@Composable
fun NavHostController.ProfileInsightsView(
    modifier: Modifier, integrationState: State<HealthConnectIntegrationState>,
    content: @Composable (() -> Unit)? = null
) {
    Box(modifier , contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content?.invoke()
        }

        // Reading the State's value here makes the overlay appear or vanish on recomposition, and
        // any state other than successful integration shows it.
        if (integrationState.value != HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION)
            this@ProfileInsightsView.HomeHealthOverviewEmptyView(modifier, integrationState.value)
    }

}
