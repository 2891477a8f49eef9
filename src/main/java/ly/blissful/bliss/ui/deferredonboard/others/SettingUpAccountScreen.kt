/*
 * Shows an onboarding screen that animates a plan-building progress bar and, once the count
 * finishes, advances the onboarding stage. SettingUpAccountScreen keeps a progress counter in
 * remembered state and fills it from 1 to 4000 in a coroutine, waiting one millisecond per step.
 * It passes the value to SettingUpAccountUI, which turns it into a whole-number percentage and a 0
 * to 1 bar fraction. Reaching 4000 sets a completion flag, after which the screen calls setStage
 * and marks the cache once. The analytics event and updateUserDetails fire once, on first
 * composition.
 */
package ly.blissful.bliss.ui.deferredonboard.others

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCompletedOnboardingEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.CTAButtonTextColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography
import ly.blissful.bliss.ui.theme.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.theme.ColorLabel3 as colorLabel3
import ly.blissful.bliss.ui.theme.UnselectedRadioButtonBg as unselectedRadioButtonBg

/**
 * Stacks the projection image above a centred caption inside 42 dp padding; demographyText is
 * inserted into the sentence exactly as given.
 */
@Composable
fun ProjectionGraph(modifier: Modifier = Modifier, demographyText: String) {
    Column(
        modifier = modifier.padding(42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.projection_graph),
            contentDescription = "Wellness projection graph",
            contentScale = ContentScale.Fit
        )
        // Padding here is start, top and end, which leaves a 48 dp gap between image and caption
        // and none below.
        Text(
            modifier = Modifier.padding(0.dp, 48.dp, 0.dp),
            text = "82% of $demographyText reported feeling less stress, more relaxed mind, body and enhanced sleep quality in just 4 weeks of using Urban Health",
            color = Color.White,
            style = UrbanYogiTypography.para3,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * All flags are remembered, so they start over if the screen leaves composition and is shown
 * again.
 */
@Composable
fun SettingUpAccountScreen(model: DeferredOnboardControllerViewModel = viewModel()) {
    val coroutineScope = rememberCoroutineScope()
    val progress = remember {
        mutableStateOf(0)
    }
    val calculationComplete = remember {
        mutableStateOf(false)
    }
    val stageUpdated = remember {
        mutableStateOf(false)
    }

    val detailsUpdated = remember {
        mutableStateOf(false)
    }
    // The key is a constant string, so the effect starts once per entry into composition, not on
    // each recomposition. The loop runs in the remembered scope, which is cancelled when the
    // screen leaves.
    LaunchedEffect(key1 = OnboardScreen.SettingUpAccount.name, block = {
        var iterationStep = 1

        // Advances the progress from 1 to 4000, one step per millisecond
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // 4000 steps with delay(1) take at least four seconds; each write to progress
                // triggers a recomposition, and the final step sets calculationComplete.
                for (i in iterationStep..4000) {
                    delay(1)
                    progress.value = i
                    if (i == 4000) calculationComplete.value = true
                }
            }
        }
    })

    // This check runs on every recomposition, including each progress tick, so stageUpdated makes
    // setStage and the cache write happen only once after completion.
    if (calculationComplete.value && !stageUpdated.value) {
        stageUpdated.value = true
        model.setStage(OnboardScreen.OnboardComplete.stage)

        ApplicationCache.setSettingUpAccountCompleted(true)
    }

    // This runs on the first composition, before any progress, so the analytics event and the
    // user-detail update fire when the screen is entered, not when it completes.
    if (!detailsUpdated.value) {
        logCompletedOnboardingEvent()
        model.updateUserDetails()
        detailsUpdated.value = true
    }

    // Both SettingUpAccountUI overloads accept a single Int; Kotlin picks the one-parameter
    // version because it leaves no default unfilled.
    SettingUpAccountUI(progress.value)
}

/**
 * Centres the projection graph between weighted spacers; at exactly 4000 it replaces the progress
 * row with the plan button, which calls onShowMyPlanClicked.
 */
@Composable
@Suppress("FunctionName")
private fun SettingUpAccountUI(
    progress: Int = 0,
    demographyText: String = "",
    onShowMyPlanClicked: () -> Unit = {}
) {
    BackHandler()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))
        ProjectionGraph(demographyText = demographyText)
        Spacer(modifier = Modifier.weight(1f))

        if (progress == 4000) {
            CTAButton(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 42.dp),
                text = "Show my plan",
                { onShowMyPlanClicked() },
                textColor = CTAButtonTextColor,
                backgroundColor = Color.White
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 42.dp)
                    .height(46.dp)
            ) {
                // Integer division truncates the percentage, so 1999 shows 49%; 100% never appears
                // here because 4000 switches to the button.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = "Building your personalised plan... ${(progress * 100) / 4000}%",
                    color = colorLabel3,
                    style = UrbanYogiTypography.caption1
                )

                // The indicator takes a fraction from 0 to 1, so a progress of 1000 maps to 0.25.
                LinearProgressIndicator(
                    progress = progress / 4000f,
                    color = colorBlue4,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 55.dp, end = 55.dp, top = 14.dp)
                        .clip(RoundedCornerShape(30.dp))
                )
            }
        }
    }
}

/**
 * Shows a headline, a review card and the progress readout between equal weighted spacers, which
 * keep the whole block vertically centred.
 */
@Composable
@Suppress("FunctionName")
private fun SettingUpAccountUI(
    progress: Int = 0
) {
    BackHandler()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "Building your personalised plan",
            color = Color.White,
            style = UrbanYogiTypography.headline
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 44.dp, vertical = 60.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(unselectedRadioButtonBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.user_review),
                color = Color.White,
                style = UrbanYogiTypography.caption1,
                modifier = Modifier.padding(16.dp)
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(16.dp, 2.dp, 16.dp, 12.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_user_image_1),
                    contentDescription = "Reviewing user",
                    modifier = Modifier
                        .padding(end = 7.dp)
                        .size(36.dp),
                )
                Text(
                    text = "Jordan Ellery",
                    color = Color.White,
                    style = UrbanYogiTypography.caption1
                )
                Spacer(modifier = Modifier.weight(1f))
                // The range 1 until 6 covers 1 through 5, so five stars are drawn, pushed to the
                // row's end by the weighted spacer before them.
                for (i in 1 until 6) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_star_yellow),
                        contentDescription = "",
                        modifier = Modifier.size(13.dp)
                    )
                }
            }
        }

        // The percentage truncates in the same way, so 2000 shows 50%; this overload has no button
        // branch, so 4000 shows 100%.
        Text(
            text = "Almost there... ${(progress * 100) / 4000}%",
            color = colorLabel3,
            style = UrbanYogiTypography.caption1
        )

        LinearProgressIndicator(
            progress = progress / 4000f,
            color = colorBlue4,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 55.dp, vertical = 16.dp)
                .clip(RoundedCornerShape(30.dp))
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}
