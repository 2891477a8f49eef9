/*
 * Shows a setup screen that guides the user through connecting Health Connect, with the next step
 * picked from the integration state the view model observes. HealthConnectHomeScreen wires state,
 * analytics and two activity launchers, then hands them to the stateless
 * HealthConnectHomeScreenUI. The single button goes through handleButtonClick, which either opens
 * a store page, asks for permissions or shows a warning dialog. When a launched activity returns,
 * the screen clears its spinner, asks the view model to re-check the status and navigates up. A
 * successful integration state makes the screen close itself.
 */
package ly.blissful.bliss.ui.health.screens

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logHealthKitEvent
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.OutlinedOptionButton
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.model.HealthConnectHomeScreenData
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor

/**
 * Extension on NavHostController so that the callbacks can call navigateUp directly; the state
 * holders created here are shared by reference with the UI and the click handler.
 */
@Composable
fun NavHostController.HealthConnectHomeScreen(
    healthViewModel: HealthViewModel,
    healthConnectIntegrationState: HealthConnectIntegrationState,
) {
    val context = LocalContext.current
    // Seeded with the caller's state, but overwritten on every recomposition by the observed
    // LiveData value below.
    val healthConnectIntegrationStatus = remember {
        mutableStateOf(healthConnectIntegrationState)
    }
    val loading = remember { mutableStateOf(false) }
    val showWarningDialog = remember { mutableStateOf(false) }
    val healthConnectStatusObserver =
        healthViewModel.healthConnectIntegrationState.observeAsState()
    // Runs during each composition, so the observed value always wins; a null LiveData value, for
    // example before anything is posted, is treated as HEALTH_CONNECT_NOT_INSTALLED.
    healthConnectIntegrationStatus.value =
        healthConnectStatusObserver.value
            ?: HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
    // The remember block has no key, so title, subtitle, image and button text are built only
    // once, from the status at first composition, and later status changes do not rebuild them.
    val healthConnectHomeScreenData = remember {
        mutableStateOf(HealthConnectHelper.getHealthConnectHomeScreenData(healthConnectIntegrationStatus.value))
    }
    // A constant key makes this event fire once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = "HealthConnectHomeScreen") {
        logHealthKitEvent(
            eventName = "healthkit_tutorial_showed",
            integrationState = healthConnectIntegrationStatus.value
        )
    }
    // The view model's contract is cast to a Set-of-permission-strings contract; the granted set
    // it returns is ignored, and status is re-derived from the view model instead.
    val permissionsLauncher =
        rememberLauncherForActivityResult(
            healthViewModel.permissionsLauncher as ActivityResultContract<Set<String>, Set<String>>
        ) {
            loading.value = false
            // Reloads view-model data before re-checking status, so the observed state reflects
            // any permissions just granted.
            healthViewModel.initialLoad()
            healthViewModel.checkHealthConnectStatus(context)
            navigateUp()
        }
    // Shared by both store-page launches; whatever result comes back, the status is re-checked and
    // the screen closes.
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        loading.value = false
        healthViewModel.checkHealthConnectStatus(context)
        navigateUp()
    }
    HealthConnectHomeScreenUI(
        integrationState = healthConnectIntegrationStatus,
        healthConnectHomeScreenData = healthConnectHomeScreenData,
        loading = loading,
        showDialog = showWarningDialog,
        onBackClick = {
            logHealthKitEvent(
                eventName = "healthkit_permission_later",
                integrationState = healthConnectIntegrationStatus.value
            )
            navigateUp()
        },
        handleButtonClick = {
            handleButtonClick(
                integrationState = healthConnectIntegrationStatus,
                loading = loading,
                activityResultLauncher = activityResultLauncher,
                healthViewModel = healthViewModel,
                permissionsLauncher = permissionsLauncher,
                showWarningDialog = showWarningDialog
            )
        }
    )
}

/**
 * Runs on every button press: it logs the press, then picks an action from the current state, so
 * every state logs the event even when it then does nothing.
 */
private fun handleButtonClick(
    integrationState: MutableState<HealthConnectIntegrationState>,
    loading: MutableState<Boolean>,
    activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    healthViewModel: HealthViewModel,
    permissionsLauncher: ManagedActivityResultLauncher<Set<String>, Set<String>>,
    showWarningDialog: MutableState<Boolean>,
) {
    logHealthKitEvent(
        eventName = "healthkit_permission_now",
        integrationState = integrationState.value
    )
    when (integrationState.value) {
        HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED -> {
            // Loading hides the button behind a spinner until the launcher callback clears it,
            // which keeps a second tap from launching twice.
            loading.value = true
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")
            activityResultLauncher.launch(openURL)
        }
        // For example, with PERMISSION_NOT_GIVEN and permissionsGranted false, the spinner shows,
        // the request event is logged and the system permission sheet opens; if permissionsGranted
        // is already true, only the spinner is set.
        HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN -> {
            loading.value = true
            if (!healthViewModel.permissionsGranted.value) {
                logHealthKitEvent(
                    eventName = "request_healthkit_permission",
                    integrationState = healthViewModel.healthConnectIntegrationState.value
                )
                permissionsLauncher.launch(HealthConnectHelper.permissions)
            }
        }
        // Same flow as the not-installed case, but points the store page at the fitness app
        // instead.
        HealthConnectIntegrationState.NO_FITNESS_APP_INSTALLED -> {
            loading.value = true
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.fitness")
            activityResultLauncher.launch(openURL)
        }
        // These two states cannot be resolved by launching anything from here, so the user only
        // gets the warning dialog.
        HealthConnectIntegrationState.SAMSUNG_AND_HEALTH_CONNECT_NOT_SYNCED -> {
            showWarningDialog.value = true
        }
        HealthConnectIntegrationState.FIT_AND_HEALTH_CONNECT_NOT_SYNCED -> {
            showWarningDialog.value = true
        }

        else -> {
        }
    }
}

/**
 * Stateless layout that reads and writes only the MutableState holders passed in; all behaviour
 * arrives through the two callbacks.
 */
@Composable
fun HealthConnectHomeScreenUI(
    integrationState: MutableState<HealthConnectIntegrationState>,
    healthConnectHomeScreenData: MutableState<HealthConnectHomeScreenData>,
    loading: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    onBackClick: () -> Unit,
    handleButtonClick: () -> Unit,
) {
    if (showDialog.value) {
        // The dialog reuses the screen data's button text as title and its subtitle as message;
        // "Okay" only hides it, while "Back" takes the same path as the back button, logging the
        // "later" event and navigating up.
        CustomAlertDialog(
            modifier = Modifier,
            title = healthConnectHomeScreenData.value.buttonText,
            message = healthConnectHomeScreenData.value.subTitle,
            dismissButtonText = "Okay",
            confirmButtonText = "Back",
            isShowingDialog = showDialog,
            onDismissButtonClick = { showDialog.value = false },
            onConfirmButtonClick = { onBackClick() }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        contentAlignment = Alignment.TopStart
    ) {
        // Nothing left to set up once the integration has succeeded, so leave the screen
        if (integrationState.value == HealthConnectIntegrationState.HEALTH_CONNECT_SUCCESSFUL_INTEGRATION) {
            // Keyed on Unit, so it fires once when this branch enters composition and does not
            // fire again on later recompositions while the state stays successful.
            LaunchedEffect(Unit) { onBackClick() }
        }
        BackIconButton(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(vertical = 28.dp),
            source = "Health Integration",
            size = 20.dp,
            onClick = { onBackClick() }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = healthConnectHomeScreenData.value.title,
                modifier = Modifier.padding(top = 12.dp),
                color = Color.White,
                style = UrbanHealthTypography.headline.copy(fontSize = 24.sp),
                textAlign = TextAlign.Center
            )
            Text(
                text = healthConnectHomeScreenData.value.subTitle,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp),
                color = whiteEBEBEBColor,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.subHeadline
            )
            Image(
                painter = painterResource(id = healthConnectHomeScreenData.value.image),
                contentDescription = "Health Integration",
                modifier = Modifier
                    .padding(horizontal = 42.dp, vertical = 46.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }
        // The spinner replaces the button instead of overlaying it, so no new action can start
        // while a launched activity is pending.
        if (loading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 30.dp)
                    .size(48.dp),
                color = Color.White
            )
        } else {
            // The height of 100dp includes the 48dp bottom padding, which leaves roughly 52dp of
            // visible button above the bottom edge.
            OutlinedOptionButton(
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth()
                    .padding(start = 48.dp, end = 48.dp, bottom = 48.dp)
                    .align(Alignment.BottomCenter),
                backgroundColor = Color.Transparent,
                borderColor = UrbanHealthColors.green7,
                textColor = Color.Black,
                text = healthConnectHomeScreenData.value.buttonText,
                style = UrbanHealthTypography.h11Bold
            ) {
                handleButtonClick()
            }
        }
    }
}
