/*
 * Fetches a breathwork by id through BreathworkViewModel and shows loading dots, then the start
 * view or the player; any other state navigates back. The start view picks a length in minutes and
 * stamps playedAt. Closing the player turns the elapsed seconds into an analytics event and, past
 * a threshold, a points update on the view model. When the view model then flags points as
 * updated, the UI navigates to the end-session screen once, guarded by the shared closeClick flag.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.util.Date
import ly.blissful.bliss.api.analytics.logBreathworkEnded
import ly.blissful.bliss.api.analytics.logBreathworkInitiatedEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.navigateToEndSessionWrapperController

/**
 * It lives at file level, so it outlives any single screen. It is set when breathing starts and
 * read when the player closes, with the current time as a fallback if it was never set.
 */
private var playedAt: Date? = null

@Composable
fun NavHostController.BreathworkController(
    breathworkId: String?,
    source: String,
    closeClick: MutableState<Boolean>
) {
    val breathworkViewModel = viewModel<BreathworkViewModel>()
    // The constant key runs the fetch once when this enters composition, not on each
    // recomposition. A null id skips the fetch entirely.
    LaunchedEffect(key1 = "BreathworkController") {
        breathworkId?.let { breathworkViewModel.getBreathworkModelById(breathworkId) }
    }
    when (val response = breathworkViewModel.breathworkModelById.collectAsState().value) {
        is FirestoreState.Loading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingThreeDots()
            }
        }

        is FirestoreState.Success -> {
            // A Success state with null data draws nothing.
            response.data?.let { breathwork ->
                BreathworkControllerUI(breathwork, source, breathworkViewModel, closeClick)
            }
        }

        else -> {
            // Any other state leaves the screen, and the Unit key keeps navigateUp from firing
            // again on recomposition.
            LaunchedEffect(Unit) {
                navigateUp()
            }
        }
    }
}

@Composable
fun NavHostController.BreathworkControllerUI(
    breathwork: Breathwork,
    source: String,
    breathworkViewModel: BreathworkViewModel,
    closeClick: MutableState<Boolean>
) {
    val breathworkActive = remember {
        mutableStateOf(false)
    }
    val healthPointsUpdated = breathworkViewModel.healthPointsUpdated.collectAsState()
    // This block runs on every recomposition while the flag is true. closeClick is owned by the
    // caller, so the navigation happens only once.
    if (healthPointsUpdated.value) {
        if (!closeClick.value) {
            //close the current screen and navigate to the end session wrapper
            navigateToEndSessionWrapperController(
                EndSessionType.BREATHWORK,
                null,
                breathwork.breathworkId
            )
            closeClick.value = true
        }
        // Drop back to the start view so the player is not shown after points are sent.
        breathworkActive.value = false
    }
    val breathingTime = remember {
        // Placeholder length in minutes until onBreathingStarted supplies the chosen one.
        mutableStateOf(2)
    }
    if (!breathworkActive.value) {
        BreathWorkStartWrapperView(
            breathwork = breathwork,
            actions = object : BreathWorkStartWrapperViewActions {
                override fun onBackPressed() {
                    navigateUp()
                }

                override fun onBreathingStarted(timeInMin: Int) {
                    breathingTime.value = timeInMin
                    breathworkActive.value = true
                    logBreathworkInitiatedEvent(
                        "${source}.${breathwork.data.identifier}",
                        timeInMin,
                        breathwork.breathworkId
                    )
                    playedAt = Date()
                }
            }
        )
    } else {
        BreathWorkPlayerView(
            breathwork,
            breathingTime.value,
            actions = object : BreathWorkPlayerViewActions {
                // timeRemaining / 1000 is integer division, so 30500 ms counts as 30 s. Progress
                // uses float division and stays fractional.
                override fun onPlayerClosed(action: String, timeRemaining: Int) {
                    // Elapsed seconds are minutes times 60 minus remaining milliseconds over 1000.
                    // For example, 2 min with 30000 ms left gives 120 - 30 = 90, and progress = 90 /
                    // 120 = 0.75.
                    val elapsedSeconds = (breathingTime.value * 60 - timeRemaining / 1000)
                    val progress = elapsedSeconds / (breathingTime.value * 60.0f)
                    logBreathworkEnded(
                        "${source}.${breathwork.data.identifier}",
                        breathingTime.value,
                        progress,
                        elapsedSeconds,
                        playedAt ?: Date(),
                        action
                    )
                    // Sessions of 50 seconds or more earn elapsedSeconds / 5 points, so 90 s gives
                    // 18. Shorter ones only return to the start view.
                    if (elapsedSeconds >= 50)
                        // Integer division rounds down, so 53 s gives 10 points. The player is
                        // left active on this branch; only a true healthPointsUpdated value hides
                        // it.
                        breathworkViewModel.updateHealthPointsOnServer(elapsedSeconds / 5)
                    else
                        breathworkActive.value = false
                }
            }
        )
    }
}
