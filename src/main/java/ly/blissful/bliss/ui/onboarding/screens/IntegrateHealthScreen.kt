/*
 * Shows the onboarding step that asks for Health Connect access and then, once the request is
 * settled, a short saving animation before moving on. IntegrateHealthScreen builds the permission
 * launcher from the view model's contract and watches the integration state. Both the launcher
 * result and any state other than HEALTH_CONNECT_PERMISSION_NOT_GIVEN set a shared
 * requestCompleted flag. IntegrateHealthScreenUI reads that flag to choose between the prompt and
 * CalculatingScore, whose timer ends by calling onNextClicked.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.analytics.logHealthKitEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.AssessmentScreen
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor
import ly.blissful.bliss.ui.deferredonboard.screens.IntegrateHealthScreenActions

/**
 * Owns the requestCompleted flag and the launcher, so the permission result updates the same state
 * that the child UI reads.
 */
@Composable
fun IntegrateHealthScreen(
    actions: IntegrateHealthScreenActions,
    model: HealthViewModel?
) {
    val context = LocalContext.current

    // Passing false keeps this callback inactive, so system back is not intercepted here; the
    // on-screen back button calls onBackClicked instead.
    BackHandler(false) { actions.onBackClicked() }

    // Remembered across recompositions, and once set to true it stays true, since nothing in this
    // file sets it back to false.
    val requestCompleted = remember { mutableStateOf(false) }


    // The result callback ignores which permissions came back: it reloads the model, rechecks
    // status and marks the request done, so the screen moves on whether access was granted or
    // denied.
    val launcher = rememberLauncherForActivityResult(
        contract = model?.getPermissionsLauncher() as ActivityResultContract<Set<String>, Set<String>>,
        onResult = {
            model.initialLoad()
            model.checkHealthConnectStatus(context)
            requestCompleted.value = true
        }
    )

    // Observing the LiveData recomposes this screen each time the view model posts a new
    // integration state.
    val result = model.healthConnectIntegrationState.observeAsState().value

    // Any other value, including null before the LiveData holds one, counts as settled, so the
    // prompt is skipped and CalculatingScore is shown instead.
    if( result != HealthConnectIntegrationState.HEALTH_CONNECT_PERMISSION_NOT_GIVEN ){
        requestCompleted.value = true
    }

    IntegrateHealthScreenUI(
        requestCompleted,
        actions,
        model,
        launcher
    )

}

@Composable
private fun IntegrateHealthScreenUI(
    requestCompleted : MutableState<Boolean>,
    actions: IntegrateHealthScreenActions,
    model: HealthViewModel,
    launcher : ManagedActivityResultLauncher<Set<String>, Set<String>>
) {
    val context = LocalContext.current

    // The constant key runs this once per entry into composition, and the view event is logged
    // only when the prompt is about to be shown rather than the saving animation.
    LaunchedEffect(key1 = "IntegrateHealthScreen"){
        if (!requestCompleted.value){
            logViewOnBoardingScreen("healthIntegrateScreen")
        }
    }

    // CalculatingScore calls onNextClicked either when its timer finishes or when it is tapped.
    if (requestCompleted.value) {
        CalculatingScore(modifier = Modifier.background(
            UrbanHealthColors.gray1),
            onComplete = {actions.onNextClicked()})
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    UrbanHealthColors.gray1
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 22.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    BackIconButton(
                        Modifier,
                        "healthIntegrateScreen",
                        20.dp,
                        onClick = {logBackClickedEvent("healthIntegrateScreen");  actions.onBackClicked() }
                    )

                    // The progress bar receives fixed values for this step, so a change to the
                    // onboarding step order needs these numbers updated by hand.
                    TopProgressView(
                        step = 2.5f,
                        count = 3f
                    )
                }
                Text(
                    text = "Integrate Health Connect",
                    style = UrbanHealthTypography.headline.copy(fontSize = 24.sp),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = "We will analyze your sleep and physical activities to understand their impact on your mental health.",
                    style = UrbanHealthTypography.subHeadline,
                    modifier = Modifier.padding(
                        start = 24.dp,
                        end = 24.dp,
                        top = 4.dp
                    ),
                    color = whiteEBEBEBColor,
                    textAlign = TextAlign.Center,
                )
                // render image here
                Image(
                    painter = painterResource(R.drawable.ic_phone_health_integration),
                    contentDescription = "Health Integration",
                    modifier = Modifier
                        .padding(start = 24.dp, top = 46.dp, end = 24.dp, bottom = 80.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
            UnlockPlanButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                buttonText = "Continue",
                onContinueClick = {

                    if (!model.permissionsGranted.value) {

                        // Without permissions, the request is logged with the current state and
                        // the system dialog is launched; its outcome arrives in the onResult
                        // lambda of IntegrateHealthScreen, not here.
                        logHealthKitEvent(
                            eventName = "request_healthkit_permission",
                            integrationState = model.healthConnectIntegrationState.value
                        )
                        // Request permissions
                        launcher.launch(HealthConnectHelper.permissions)

                    } else {
                        // When permissions are already held, the status is refreshed and the
                        // screen goes straight to the saving animation with no dialog.
                        model.checkHealthConnectStatus(context)
                        requestCompleted.value = true
                    }
                }
            )
        }
    }
}


/**
 * The ring here follows a timer, not any measured task, and reaches onComplete after the count
 * plus a fixed pause.
 */
@Composable
private fun CalculatingScore(modifier: Modifier, onComplete : () -> Unit) {

    val coroutineScope = rememberCoroutineScope()

    // Counts the elapsed steps out of total and drives the ring's progress.
    val completedCount = remember { mutableStateOf(0) }

    val resultPrepared = remember {
        mutableStateOf(false)
    }

    // Each step waits delay(1), so filling the ring takes at least about 1.5 seconds.
    val total = 1500

    LaunchedEffect(key1 = "SavingPrefernceScreen") {
        logViewOnBoardingScreen("savingPrefernceScreen")
    }

    // The loop runs in the remembered coroutine scope, so it keeps going across recompositions and
    // is cancelled when CalculatingScore leaves composition.
    LaunchedEffect(key1 = AssessmentScreen.IntegrateHealthScreen.route) {
        coroutineScope.launch {
            (1..total).forEach {
                delay(1)
                completedCount.value = it
                // The tick appears at step 1499, not at 1500, when the ring reads 1499/1500.
                if (it == total - 1) {
                    resultPrepared.value = true
                    // The loop is suspended here for three seconds so the tick stays visible
                    // before onComplete navigates away; step 1500 runs only after that pause.
                    delay(3000)
                    onComplete()
                }
            }
        }
    }

    val haptic = LocalHapticFeedback.current

    // progress ring, then a tick once the preferences are saved

    Box(
        modifier = modifier
            .size(180.dp)
            .background(darkBackgroundColor)
            .clickable {
                // Tapping gives long-press haptic feedback and calls onComplete at once, without
                // waiting for the timer.
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onComplete()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Progress is completedCount divided by 1500 as a float, so after 750 steps the ring shows
        // 0.5.
        CircularProgressIndicator(
            progress = completedCount.value / total.toFloat(),
            modifier = modifier
                .align(Alignment.Center)
                .size(180.dp),
            color = appGreenColor,
            strokeWidth = 8.dp,
        )
        // Once resultPrepared is set, the tick image replaces the saving label in the centre of
        // the ring.
        if (resultPrepared.value) {
            Image(
                painter = painterResource(R.drawable.ic_tick),
                contentDescription = "Saving your preferences",
                alignment = Alignment.Center,
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
            Text(
                text = "Saving your preferences",
                style = UrbanHealthTypography.label2,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(140.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
            )
        }

    }
}
