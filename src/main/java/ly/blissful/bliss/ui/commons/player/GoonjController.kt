/*
 * Runs one player session screen. It builds a GoonjViewModel from the launch extras, starts
 * session handling, and draws loading, start, player or end content from the view model's player
 * screen state. A pending Branch id can stand in for a missing session id, and a billing flag
 * opens the billing screen. On END, a caller-owned closeSession flag gates the exit navigation,
 * and guided sessions also award health points and open the end-session screen.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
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
import ly.blissful.bliss.api.dataModals.session
import ly.blissful.bliss.api.updateHealthPoints
import ly.blissful.bliss.common.branchDynamicIdObs
import ly.blissful.bliss.common.branchDynamicIdSP
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.player.playerWrapper.MenuBottomDialog
import ly.blissful.bliss.ui.commons.player.playerWrapper.PlayerWrapper
import ly.blissful.bliss.ui.commons.player.startWrapper.StartWrapper
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.navigateToEndSessionWrapperController
import ly.blissful.bliss.ui.payBillingScreen

@ExperimentalMaterialApi
@Composable
fun NavHostController.GoonjController(
    sessionIdFromExtras: String?,
    sourceFromExtras: String? = null,
    journeyIdFromExtras : String? = null,
    skipStartWrapper: Boolean = false,
    categoryId: String? = null,
    tagId: String? = null,
    closeSession: MutableState<Boolean>,
    onBackPressed: () -> Unit
) {
    // viewModel() uses the factory only when no GoonjViewModel exists yet for the current owner,
    // so later recompositions with other extras reuse the first instance.
    val viewModel: GoonjViewModel = viewModel(
        factory = GoonjViewModelFactory(
            sessionIdFromExtras,
            sourceFromExtras,
            journeyIdFromExtras,
            skipStartWrapper,
            categoryId = categoryId,
            tagId = tagId
        )
    )
    // Kept across recompositions and handed to PlayerWrapper.
    val isShowing = remember { mutableStateOf(false) }
    // Starts as the empty string, so no Branch id is handled until the flow emits one.
    val branchDynamicId = branchDynamicIdObs.collectAsState("")
    val showBillingScreen = viewModel.showBillingActivityStateFlow.collectAsState(false)
    val playerState = viewModel.playerScreenStateFlow.collectAsState(GoonjWrapper.LOADING)

    // A pending Branch link supplies the session when none came with the extras
    if (sessionIdFromExtras == null && branchDynamicId.value.isNotEmpty()) {
        // This runs in the composition body rather than in an effect, and the stored id is cleared
        // afterward.
        viewModel.reinit(branchDynamicId.value)
        viewModel.handleSession()
        branchDynamicIdSP = ""
    }
    if (showBillingScreen.value) {
        payBillingScreen(
            "deeplink"
        )
    }

    // Keyed on sessionIdFromExtras, so handleSession runs on first composition and again whenever
    // that id changes.
    LaunchedEffect(sessionIdFromExtras){
        viewModel.handleSession()
    }

    when (playerState.value) {
        GoonjWrapper.LOADING -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingThreeDots(Modifier)
            }
        }
        GoonjWrapper.START -> {
            StartWrapper(
                viewModel,
                onBackPressed
            )
        }
        GoonjWrapper.PLAYER -> {
            // Created only in the PLAYER branch and starts Hidden. The same state object drives
            // the sheet and is passed to PlayerWrapper, so the player can open the menu.
            val modalBottomSheetState =
                rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
            ModalBottomSheetLayout(
                sheetContent = {
                    this@GoonjController.MenuBottomDialog(viewModel)
                },
                sheetState = modalBottomSheetState,
                content = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        PlayerWrapper(
                            isShowing,
                            modalBottomSheetState,
                            onBackPressed,
                            viewModel
                        )
                    }
                }
            )
        }

        GoonjWrapper.END -> {
            // The flag is set before navigating, so recompositions that still see END do not
            // navigate a second time.
            if(!closeSession.value){
                closeSession.value = true
                // Keeps only tags whose key contains "Guided", ignoring case. A null track,
                // session, data or tag map gives an empty map.
                val map = Goonj.currentTrack?.session?.data?.tags.orEmpty()
                    .filter {
                        it.key.contains("Guided", true)
                    }
                if (map.isNotEmpty()) {
                    // The track position is integer-divided by 5000, so a position of 600000
                    // awards 120 points.
                    updateHealthPoints((Goonj.trackPosition / 5000).toInt())
                    // The player is popped first, then the end-session screen opens with the
                    // current session id.
                    navigateUp()
                    navigateToEndSessionWrapperController(EndSessionType.SESSION, Goonj.currentTrack?.session?.sessionId, null)
                } else {
                    navigateUp()
                }
            }
        }

        else -> {}
    }
}
