/*
 * Runs a tap-through walkthrough whose position is a single integer step held in StoryUI. Side tap
 * zones, the arrow button and ScreenF's back action all change that step, and a LaunchedEffect
 * keyed on it calls navigateToScreen, which swaps the NavHost built in StoryScreenNavHost to the
 * matching route. When the step reaches 3, the tap zones and arrow give way to a "Go to home"
 * button, and completion is logged and saved at most once per process. System back and the finish
 * button both hand control out through StoryUIActions.onCloseClicked.
 */
package ly.blissful.bliss.ui.main.story

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logWalkthroughCompleted
import ly.blissful.bliss.common.setStoryDismissedSP
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.main.story.screens.ScreenA
import ly.blissful.bliss.ui.main.story.screens.ScreenB
import ly.blissful.bliss.ui.main.story.screens.ScreenC
import ly.blissful.bliss.ui.main.story.screens.ScreenD
import ly.blissful.bliss.ui.main.story.screens.ScreenE
import ly.blissful.bliss.ui.main.story.screens.ScreenF
import ly.blissful.bliss.ui.main.story.screens.ScreenFActions
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Top-level flag shared by every StoryUI in the process. Once set it stays true, since nothing in
 * this file resets it, so the completion block below runs at most once even across recompositions
 * or a fresh StoryUI.
 */
var walkThroughCompleted = false;

@Composable
fun StoryUI(
    actions: StoryUIActions,
) {
    val navHostController = rememberNavController()
    // Held with remember, so the step survives recomposition but restarts at ScreenA's step
    // whenever StoryUI leaves and re-enters composition.
    val currentStep = remember { mutableStateOf(StoryScreen.ScreenA.step) }
    // Checked during composition, so it runs on the recomposition that follows the step becoming
    // 3. The flag stops later recompositions at step 3 from logging and saving again.
    if (currentStep.value == 3 && !walkThroughCompleted) {
        walkThroughCompleted = true
        logWalkthroughCompleted()
        setStoryDismissedSP(true)
    }
    // System back closes the whole story rather than stepping back one screen. navigateToScreen
    // keeps the back stack at one entry, so back never lands here mid-stack.
    BackHandler() {
        actions.onCloseClicked()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all the height left over after the bottom button or text, so
        // that control stays pinned below the screens.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            StoryScreenNavHost(
                modifier = Modifier.fillMaxSize(),
                navController = navHostController,
                actions = actions,
                currentStep = currentStep
            )
            // The row is drawn after the NavHost, so it sits on top and receives taps. The left
            // 30% steps back and the right 70% steps forward. Both zones are removed at step 3.
            if (currentStep.value < 3) {
                Row(Modifier.fillMaxSize(), Arrangement.Start, Alignment.Top) {
                    Spacer(
                        Modifier
                            .fillMaxHeight()
                            .weight(0.3f)
                            // clickable with haptic feedback
                            .composed {
                                // composed is used so the modifier can read the
                                // LocalHapticFeedback CompositionLocal, which a plain modifier
                                // chain cannot reach.
                                val haptic = LocalHapticFeedback.current
                                clickable {
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // The step only goes down from 1 or more, so a tap at step 0
                                    // does nothing. The 3 in the range is never reached while this
                                    // zone exists.
                                    if (currentStep.value in 1..3) {
                                        currentStep.value = currentStep.value.minus(1)
                                    }
                                }
                            }
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(0.7f)
                            .composed {
                                val haptic = LocalHapticFeedback.current
                                clickable {
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // At step 2 a tap gives 3, which removes this overlay and the
                                    // arrow, shows "Go to home" and triggers the completion block.
                                    // For example, 2 becomes 3, and the LaunchedEffect then
                                    // navigates to whichever screen has step 3.
                                    if (currentStep.value in 0..2) {
                                        currentStep.value = currentStep.value.plus(1)
                                    }
                                }
                            }
                    )
                }
            }
        }
        // The arrow's increment has no range check of its own. It is bounded only because the
        // button exists just while the step is below 3, so the highest value it can set is 3.
        if (currentStep.value < 3) {
            IconButtonWithBackgroundHalo(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 32.dp, bottom = 24.dp),
                size = 48.dp,
                backgroundColor = androidx.compose.ui.graphics.Color.White,
                iconSize = 16.dp,

                resource = R.drawable.ic_arrow_right,
                contentDescription = "Go Next",
                iconColor = androidx.compose.ui.graphics.Color.Black,
                onClick = {
                    currentStep.value += 1
                }
            )
        } else {

            // Final-step control. It calls the same close action as system back, leaving the next
            // destination to StoryUIActions.
            Text(
                text = "Go to home",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 27.dp, bottom = 24.dp)
                    .height(48.dp)
                    .width(132.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 13.dp)
                    .composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            actions.onCloseClicked()
                        }
                    },
                style = UrbanHealthTypography.button1
            )
        }

    }
    // Runs once per value of currentStep, so the NavHost follows whatever currentStep holds. A
    // change to currentStep from any source, including ScreenF's back action, goes through here.
    LaunchedEffect(currentStep.value) {
        // This also runs on the first composition with the initial step, navigating to ScreenA's
        // route and replacing the start destination with itself.
        navigateToScreen(navHostController, currentStep.value)
    }

}

@Composable
private fun StoryScreenNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    actions: StoryUIActions,
    currentStep: MutableState<Int>
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions share one StoryViewModel. Its storySession flow is read as Compose state so
    // ScreenF updates when it emits.
    val storyViewModel: StoryViewModel = viewModel()
    val storyState = storyViewModel.storySession.collectAsState()

    // The route strings here must match the ones in navigateToScreen exactly, or that navigation
    // would not find its destination.
    NavHost(
        navController,
        startDestination = "ScreenA",
        modifier = modifier
    ) {
        composable("ScreenA") {
            ScreenA()
        }
        composable("ScreenB") { ScreenB() }
        composable("ScreenC") {
            ScreenC()
        }
        composable("ScreenD") {
            ScreenD()
        }
        composable("ScreenE") {
            ScreenE()
        }
        composable("ScreenF") {
            // While the session data or its fields are null, ScreenF shows "Anxiety Relief" as the
            // name and an empty duration.
            ScreenF(
                sessionName = storyState.value?.data?.details?.name ?: "Anxiety Relief",
                sessionDuration = storyState.value?.data?.details?.durationDescription ?: "",
                actions = object : ScreenFActions {
                    // The story is closed first, then the session start is requested. Both go to
                    // the caller's StoryUIActions.
                    override fun onSessionPlayed() {
                        actions.onCloseClicked()
                        actions.onStartSessionClicked()
                    }

                    override fun onBackClicked() {
                        // This change is picked up by navigateToScreen through StoryUI's LaunchedEffect.
                        // No lower bound is applied here.
                        currentStep.value -= 1
                    }
                }
            )
        }
    }
}

/**
 * Maps a step number to its route. A value that matches no StoryScreen step leaves navigation
 * unchanged. Each route replaces the screen shown, so the back stack holds only the current step
 * and system back reaches StoryUI's BackHandler.
 */
private fun navigateToScreen(navHostController: NavHostController, value: Int) {
    // The options are built before the step is matched, so they are created even when no route
    // matches. popUpTo with inclusive removes the current entry, and that removal is what makes
    // each navigate a replacement.
    val replace = navOptions { popUpTo(navHostController.currentDestination!!.id) { inclusive = true } }
    // The step is checked against each StoryScreen value in order from A to F, and the first match
    // decides the route.
    if (value == StoryScreen.ScreenA.step) {
        navHostController.navigate("ScreenA", replace)
    } else if (value == StoryScreen.ScreenB.step) {
        navHostController.navigate("ScreenB", replace)
    } else if (value == StoryScreen.ScreenC.step) {
        navHostController.navigate("ScreenC", replace)
    } else if (value == StoryScreen.ScreenD.step) {
        navHostController.navigate("ScreenD", replace)
    } else if (value == StoryScreen.ScreenE.step) {
        navHostController.navigate("ScreenE", replace)
    } else if (value == StoryScreen.ScreenF.step) {
        navHostController.navigate("ScreenF", replace)
    }
}
