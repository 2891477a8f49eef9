/*
 * Runs the Health Connect step of the deferred onboarding flow. It asks for health permissions,
 * then shows a timed progress ring before handing control to the next step. IntegrateHealthScreen
 * takes the permission contract and the integration state from HealthViewModel. A shared nextView
 * flag then decides whether IntegrateHealthScreenUI shows the intro page or CalculatingScore. The
 * flag turns true when the permission result returns, when the observed state is anything but
 * permission-not-given, or when Continue is pressed with permissions already granted.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.health.connect.client.permission.HealthPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.analytics.logHealthKitEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.healthAssessmentFlow.AssessmentScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor

/**
 * Shows a 180 dp ring that fills over 1500 steps of about one millisecond each and swaps the label
 * for a tick near the end. It moves on three seconds later, or at once on a tap.
 */
@Composable
private fun CalculatingScore(modifier: Modifier, onComplete: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val progress = remember { mutableStateOf(0) }
    val calculationComplete = remember { mutableStateOf(false) }

    // The constant key makes this log fire once each time the composable enters composition.
    LaunchedEffect(key1 = "SavingPrefernceScreen") {
        logViewOnBoardingScreen("savingPrefernceScreen")
    }

    LaunchedEffect(key1 = AssessmentScreen.IntegrateHealthScreen.route) {
        // The counting loop runs on the IO dispatcher in the scope from rememberCoroutineScope,
        // which is cancelled when this composable leaves composition.
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val totalDuration = 1500 // Total duration in milliseconds
                // Each pass waits at least 1 ms, so the ring takes at least 1.5 seconds to fill;
                // progress holds the step count, not elapsed time.
                for (duration in 1..totalDuration) {
                    delay(1)
                    progress.value = duration
                    // Completion triggers at step 1499, one before the end: the tick appears, the
                    // loop pauses 3000 ms, onComplete runs, and only then is step 1500 written.
                    if (duration == totalDuration - 1) {
                        calculationComplete.value = true
                        delay(3000)
                        onComplete()
                    }
                }
            }
        }
    }

    // Tapping anywhere on the ring calls onComplete directly instead of waiting for the animation.
    Box(
        modifier = modifier
            .size(180.dp)
            .background(darkBackgroundColor)
            .clickable { onComplete() },
        contentAlignment = Alignment.TopStart
    ) {
        // The fraction divides the step count by the same 1500 total, so for example step 750
        // draws half the ring.
        CircularProgressIndicator(
            modifier = modifier
                .align(Alignment.Center)
                .size(180.dp),
            progress = progress.value.toFloat() / 1500,
            color = appGreenColor,
            strokeWidth = 8.dp,
        )

        // Before step 1499 the centre shows the label; from then on it shows the tick image, which
        // reuses the label text as its content description.
        if (calculationComplete.value)
            Image(
                modifier = Modifier.align(Alignment.Center),
                alignment = Alignment.Center,
                painter = painterResource(R.drawable.ic_tick),
                contentDescription = "Saving your preferences"
            )
        else
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(140.dp),
                text = "Saving your preferences",
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.label2
            )
    }
}

/**
 * Wires Health Connect permission requests and integration state into the screen, and switches to
 * the score animation once the step is done.
 */
@Composable
fun IntegrateHealthScreen(actions: IntegrateHealthScreenActions, model: HealthViewModel?) {
    val context = LocalContext.current

    // System back goes straight to onBackClicked, without the back-click event that the on-screen
    // back button logs.
    BackHandler {
        actions.onBackClicked()
    }

    // Shared with IntegrateHealthScreenUI: false shows the intro page and true shows
    // CalculatingScore. Because it is remembered, once set true it stays true while this screen is
    // in composition.
    val nextView = remember { mutableStateOf(false) }

    // Create a launcher for requesting Health Connect permission
    val requestPermissionActivityContract =
        model?.permissionsLauncher as ActivityResultContract<Set<HealthPermission>, Set<HealthPermission>>

    // The model must be non-null, because the cast above fails on a null model and the code below
    // calls model directly. The result callback ignores the returned permission set: it reloads,
    // rechecks status and advances whether or not anything was granted.
    val requestPermissions = rememberLauncherForActivityResult(
        contract = requestPermissionActivityContract
    ) {
        model.initialLoad()
        model.checkHealthConnectStatus(context)
        nextView.value = true
    }

    val status = model.healthConnectIntegrationState.observeAsState()

    // Any other state skips the intro page, including a null value before the LiveData has
    // emitted. This check runs on each recomposition, so a later status change also advances.
    if (status.value != HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN) {
        nextView.value = true
    }

    IntegrateHealthScreenUI(nextView, actions, model, requestPermissions)
}

/**
 * Draws either the animation or the intro page, depending on nextView.
 */
@Composable
private fun IntegrateHealthScreenUI(
    nextView: MutableState<Boolean>,
    actions: IntegrateHealthScreenActions,
    model: HealthViewModel,
    requestPermissions: ManagedActivityResultLauncher<Set<HealthPermission>, Set<HealthPermission>>
) {
    val context = LocalContext.current
    // Logs the intro page view once per entry, and only if the screen did not open straight into
    // the animation.
    LaunchedEffect(key1 = "IntegrateHealthScreen") {
        if (!nextView.value)
            logViewOnBoardingScreen("healthIntegrateScreen")
    }
    if (nextView.value) {
        // Finishing the animation, or tapping it, is what leads on to the next onboarding step.
        CalculatingScore(Modifier) {
            actions.onNextClicked()
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBackgroundColor),
            contentAlignment = Alignment.TopStart,

            ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 22.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BackIconButton(
                        tag = "healthIntegrateScreen",
                        iconSize = 20.dp,
                        modifier = Modifier,
                    ) {
                        logBackClickedEvent("healthIntegrateScreen")
                        actions.onBackClicked()
                    }

                    TopProgressView(
                        Modifier,
                        2.5f,
                        3f,
                        0.5.dp
                    )
                }
                Text(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    text = "Integrate Health Connect",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.headline.copy(fontSize = 24.sp)
                )

                Text(
                    modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp),
                    text = "We will analyze your sleep and physical activities to understand their impact on your mental health.",
                    color = whiteEBEBEBColor,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.subHeadline
                )

                Image(
                    modifier = Modifier
                        .padding(start = 24.dp, top = 46.dp, end = 24.dp, bottom = 80.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                    painter = painterResource(R.drawable.ic_phone_health_integration),
                    contentDescription = "Health Integration"
                )
            }
            // The Continue button is drawn on top of the column, pinned to the bottom of the
            // full-screen box.
            UnlockPlanButtonView(modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(horizontal = 24.dp, vertical = 16.dp),
                "Continue",
                {
                    // Without permissions, it logs the request with the current integration state
                    // and launches the system permission screen, and the outcome arrives in the
                    // launcher callback in IntegrateHealthScreen. With permissions already
                    // granted, it rechecks status and advances at once.
                    if (!model.permissionsGranted.value) {
                        logHealthKitEvent("request_healthkit_permission", model.healthConnectIntegrationState.value)
                        requestPermissions.launch(HealthConnectHelper.permissions)
                    } else {
                        model.checkHealthConnectStatus(context)
                        nextView.value = true
                    }
                })
        }
    }
}
