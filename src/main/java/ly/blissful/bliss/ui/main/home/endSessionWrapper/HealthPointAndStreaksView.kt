/*
 * Shows an end-of-session celebration: a confetti animation fades in, and after two seconds it
 * stops and a health-points card appears. A current-streak card joins it once the view model's
 * showCurrentStreak flow turns true. HealthPointAndStreaksView holds local visibility flags and
 * drives them from two LaunchedEffect blocks. PointsView lays the two cards out in a weighted row,
 * and PointsViewUI draws one bordered card from a title, icon, accent color and an observed
 * integer. The shown numbers come from the view model's healthPoints and currentStreak flows,
 * after this screen hands it values read from getUserDetails().
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthPointAndStreaksView(endSessionWrapperViewModel: EndSessionWrapperViewModel) {
    // Collected as state so that a change in the flow recomposes the view and restarts the streak
    // effect below.
    val showCurrentStreak = endSessionWrapperViewModel.showCurrentStreak.collectAsState()
    // These four flags are remembered per composition and flipped only by the two effects below;
    // none of them is set back to false in this file.
    val lottieOpacity = remember { mutableStateOf(false) }
    val isLottiePlaying = remember { mutableStateOf(true) }
    val healthPointsOpacity = remember { mutableStateOf(false) }
    val currentStreakOpacity = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so the block reruns on every change. Only a true value passes the
    // stored streak day to the view model and reveals the streak card; a later false leaves the
    // card shown.
    LaunchedEffect(showCurrentStreak.value) {
        if (showCurrentStreak.value) {
            endSessionWrapperViewModel.increaseCurrentStreak(getUserDetails().streakDay.toInt())
            currentStreakOpacity.value = true
        }
    }
    // The constant key runs this once while the view stays in composition. The steps run in order:
    // log the event, fade in the confetti, wait 2000 ms, stop the Lottie, reveal the health card,
    // and only then hand the health points to the view model.
    LaunchedEffect(key1 = "HealthPointAndStreaksView") {
        logCustomEventWithSourceOnly(
            "end_wrapper_opened_event", "celebration_screen"
        )
        lottieOpacity.value = true
        delay(2000)
        isLottiePlaying.value = false
        healthPointsOpacity.value = true
        endSessionWrapperViewModel.increaseHealthPoints(getUserDetails().healthPoints.toInt())
    }
    // Because lottieOpacity is never reset here, the exit fade is never triggered from this file.
    AnimatedVisibility(
        visible = lottieOpacity.value,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500))
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            val haptic = LocalHapticFeedback.current

            // Skip works at any point, including during the two-second delay. It gives a
            // long-press haptic, logs the tap and moves the wrapper straight to the RECOMMENDATION
            // state.
            Text(
                text = "Skip",
                modifier = Modifier
                    .padding(top = 36.dp, end = 16.dp)
                    .align(Alignment.TopEnd)
                    .clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        logCustomEventWithSourceOnly(
                            "skip_clicked", "nicely_done_screen"
                        )
                        endSessionWrapperViewModel.changeEndSessionWrapperState(
                            EndWrapperState.RECOMMENDATION
                        )
                    },
                style = UrbanHealthTypography.h12Regular
            )
            // Bound to the same flag as the outer block, so both fade in together.
            AnimatedVisibility(
                visible = lottieOpacity.value,
                enter = fadeIn(tween(500)),
                exit = fadeOut(tween(500))
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The playing flag is passed as read at composition, so the switch to false
                    // after two seconds reaches LottieView through recomposition.
                    LottieView(
                        Modifier.size(300.dp),
                        R.raw.success_confetti,
                        isLottiePlaying.value
                    )
                    Text(text = "Nicely Done!", modifier = Modifier, style = UrbanHealthTypography.h6Bold)
                    PointsView(
                        healthPointsOpacity = healthPointsOpacity,
                        model = endSessionWrapperViewModel,
                        currentStreakOpacity = currentStreakOpacity
                    )
                }
            }
        }
    }
}

@Composable
private fun PointsView(
    healthPointsOpacity: MutableState<Boolean>,
    model: EndSessionWrapperViewModel,
    currentStreakOpacity: MutableState<Boolean>
) {
    val healthPoints = model.healthPoints.collectAsState()
    val currentStreak = model.currentStreak.collectAsState()
    AnimatedVisibility(
        visible = healthPointsOpacity.value,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500))
    ) {
        // With the row at minimum intrinsic height and each card using fillMaxHeight, both cards
        // take the height of the taller one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(top = 90.dp)
                .padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            PointsViewUI(
                Modifier.weight(0.48f),
                "Health Points",
                R.drawable.ic_star,
                UrbanHealthColors.lime9,
                healthPoints
            )
            // The weights sum to 1 in both cases. Before the streak shows, 0.48 + 0.52 keeps the
            // health card at 48% width on the left. After it shows, 0.48 + 0.04 + 0.48 leaves a
            // small gap between two equal cards.
            Spacer(modifier = Modifier.weight(if (currentStreakOpacity.value) 0.04f else 0.52f))
            AnimatedVisibility(
                visible = currentStreakOpacity.value,
                modifier = Modifier.weight(0.48f),
                enter = fadeIn(tween(500)),
                exit = fadeOut(tween(500))
            ) {
                PointsViewUI(
                    Modifier,
                    "Current Streak",
                    R.drawable.ic_streak,
                    UrbanHealthColors.yellow9,
                    currentStreak
                )
            }
        }
    }
}

@Composable
fun PointsViewUI(
    modifier: Modifier,
    title: String,
    icon: Int,
    color: Color,
    value: State<Int>
) {
    // One shape is shared by the background, clip and border so that their corners match; the
    // border is drawn after the clip, along the same rounded outline.
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(color = UrbanHealthColors.gray2, shape = shape)
            .clip(shape)
            .border(
                width = 1.dp,
                color = color,
                shape = shape
            )
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading value.value here subscribes this card to the state, so each new count from the
        // view model redraws only the number.
        Text(text = value.value.toString(), style = UrbanHealthTypography.h8Bold)
        DrawableWrapper(
            Modifier
                .padding(top = 12.dp),
            drawableStart = icon
        )
        {
            // The title takes the card's accent color by copying the bold style, which keeps the
            // same color as the border.
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp),
                style = UrbanHealthTypography.h11Bold.copy(color = color)
            )
        }
    }
}
