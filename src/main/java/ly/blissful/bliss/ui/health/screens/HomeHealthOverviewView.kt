/*
 * Shows the home screen's health goals card and lays a semi-transparent prompt over it until the
 * view model reports a successful Health Connect integration. The public entry reads the view
 * model's LiveData into a remembered state, asks the view model to check the status, and hands
 * that state to the private UI function. The UI function works out whether the prompt is needed,
 * records the result as a user property, and draws the goals view with the prompt stacked on top.
 * Tapping the prompt, or its button, navigates to the Health Connect screen with the current
 * state.
 */
package ly.blissful.bliss.ui.health.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.main.home.modules.yourGoals.HealthItemClicks
import ly.blissful.bliss.ui.main.home.modules.yourGoals.YourGoalsView
import ly.blissful.bliss.ui.navigateToHealthConnectHomeScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.HealthOverviewBackground as healthOverviewBackground

@Composable
fun NavHostController.HomeHealthOverviewView(
    modifier: Modifier,
    healthViewModel: HealthViewModel,
    healthItemClicks: HealthItemClicks?
) {
    val context = LocalContext.current
    // The initial value only covers the first frame, because the assignment below overwrites it on
    // every recomposition.
    val healthConnectIntegrationState = remember {
        mutableStateOf(HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED)
    }
    // Before the LiveData has any value, observeAsState gives null, and that null is treated as
    // not installed.
    healthConnectIntegrationState.value =
        healthViewModel.healthConnectIntegrationState.observeAsState().value
            ?: HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
    // This call sits directly in the composable body, so it runs on every recomposition and not
    // only the first.
    healthViewModel.checkHealthConnectStatus(context)
    HomeHealthOverviewViewUI(
        modifier = modifier,
        model = healthViewModel,
        clicks = healthItemClicks,
        healthConnectIntegrationState = healthConnectIntegrationState
    )
}

@Composable
private fun NavHostController.HomeHealthOverviewViewUI(
    modifier: Modifier,
    model: HealthViewModel,
    clicks: HealthItemClicks?,
    healthConnectIntegrationState: MutableState<HealthConnectIntegrationState>
) {
    // Any state other than a successful integration shows the prompt, including not installed.
    val showEmptyView =
        healthConnectIntegrationState.value != HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
    // This is set again on every recomposition with the inverse of the prompt flag, so a
    // successful integration records true.
    setUserProperty("IsHealthPermissionGranted", !showEmptyView)
    Box(modifier = modifier.fillMaxWidth()) {
        // The goals view is always drawn, and its last argument is true only once the integration
        // has succeeded. The prompt is declared after it, so it is drawn on top within the Box.
        YourGoalsView(Modifier, model, clicks, !showEmptyView)
        // Overlay asking to integrate, shown until the integration has succeeded
        if (showEmptyView) HomeHealthOverviewEmptyView(
            Modifier,
            healthConnectIntegrationState.value
        )
    }
}

@Composable
fun NavHostController.HomeHealthOverviewEmptyView(
    modifier: Modifier,
    healthConnectIntegrationState: HealthConnectIntegrationState
) {
    // The 0.7 alpha lets the goals view underneath show through the prompt.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(healthOverviewBackground.copy(alpha = 0.7f))
            .composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // Inside the modifier lambda the receiver is a Modifier, so the
                    // NavHostController has to be named explicitly to call this navigation
                    // extension.
                    this@HomeHealthOverviewEmptyView.navigateToHealthConnectHomeScreen(healthConnectIntegrationState)
                }
            }
    ) {
        // SpaceEvenly spreads the logo, text and button with equal gaps above, between and below
        // them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_health_connect_logo),
                contentDescription = "Health Connect logo",
                modifier = Modifier
                    .size(40.dp)
                    .padding(top = 8.dp)
            )
            Text(
                text = "To view your wellbeing insights Integrate with Health Connect.",
                modifier = Modifier
                    .padding(horizontal = 60.dp, vertical = 6.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.tinyRegular
            )

            // The button triggers the same navigation as a tap anywhere on the prompt, using the
            // state captured when this composable last ran.
            CTAButton(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .width(120.dp)
                    .height(38.dp),
                text = "Integrate",
                backgroundColor = Color.Black,
                textColor = Color.White,
                textStyle = UrbanHealthTypography.headline,
                onClick = { this@HomeHealthOverviewEmptyView.navigateToHealthConnectHomeScreen(healthConnectIntegrationState) }
            )
        }
    }
}
