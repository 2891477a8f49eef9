/*
 * Shows the full-screen player for the session held by a GoonjViewModel, and shows a loading
 * indicator until a session exists. PlayerWrapperScreen gathers the view model's flows as Compose
 * State and sends them down to PlayerWrapperUI. It also turns the PlayerWrapperActions callbacks
 * back into view model calls or the caller's back and more lambdas. PlayerWrapperUI stacks the
 * artwork, a gradient and the controls, and holds no state of its own.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.oasis.PlayerWrapperGradient as playerWrapperGradient
import ai.rever.goonj.GoonjPlayerState

@Composable
fun PlayerWrapperScreen(
    goonjViewModel: GoonjViewModel,
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {}
){
    // Keyed on Unit, so handleSession runs once when the screen enters composition and again only
    // if it leaves and comes back, not on each recomposition.
    LaunchedEffect(Unit){
        goonjViewModel.handleSession()
    }
    goonjViewModel.currentTrackStateFlow.collectAsState()
    // The initial value is the flow's current value, so the first frame shows real data instead of
    // a placeholder. The State objects are passed down whole, so the value is read where the
    // children read it.
    val trackDurationMS = goonjViewModel.trackDurationStateFlow.collectAsState(initial = goonjViewModel.trackDurationStateFlow.value)
    val currentPositionMS = goonjViewModel.currentPositionStateFlow.collectAsState(initial = goonjViewModel.currentPositionStateFlow.value)
    val currentSession = goonjViewModel.currentSessionStateFlow.collectAsState()
    // The heart counts as set whenever the session's client has any non-null fav, whatever its
    // content.
    val isFav = currentSession.value?.client?.fav != null
    // A null player state from the flow's current value falls back to PAUSED, so the first frame
    // has a non-null state.
    val playerState = goonjViewModel.playerStateStateFlow.collectAsState(initial = goonjViewModel.playerStateStateFlow.value ?: GoonjPlayerState.PAUSED)
    // While the session is null the player is not built, and the centred LoadingThreeDots box
    // shows instead.
    currentSession.value?.let {
        PlayerWrapperUI(
            session = it,
            isFav = isFav,
            state = playerState,
            trackDurationMS = trackDurationMS,
            currentPositionMS = currentPositionMS,
            actions = object : PlayerWrapperActions{
                override fun onBackClicked() {
                    onBackClick()
                }

                override fun onPlayClicked() {
                    goonjViewModel.togglePlayPause()
                }

                // The flag comes from the child that raised the click, not from the isFav worked
                // out above.
                override fun onFavClicked(isFav: Boolean) {
                    goonjViewModel.toggleFav(isFav)
                }

                override fun onForwardClicked() {
                    goonjViewModel.seekForward()
                }

                override fun onBackwardClicked() {
                    goonjViewModel.seekBackward15s()
                }

                override fun seekTo(position: Long) {
                    goonjViewModel.seekTo(position)
                }

                override fun onMoreClicked() {
                    onMoreClick()
                }
            }
        )
    } ?: Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        LoadingThreeDots(Modifier)
    }
}
/**
 * The default actions do nothing, so a caller can build this without wiring callbacks.
 */
@Composable
private fun PlayerWrapperUI(
    modifier: Modifier = Modifier,
    session: Session,
    isFav: Boolean,
    state: State<GoonjPlayerState>,
    trackDurationMS: State<Long>,
    currentPositionMS: State<Long>,
    actions: PlayerWrapperActions = object : PlayerWrapperActions {
        override fun onBackClicked() = Unit
        override fun onPlayClicked() = Unit
        override fun onFavClicked(isFav: Boolean) = Unit
        override fun onForwardClicked() = Unit
        override fun onBackwardClicked() = Unit
        override fun seekTo(position: Long) = Unit
        override fun onMoreClicked() = Unit
    }
) {
    // Box draws its children in order, so the artwork sits at the bottom, the gradient over it and
    // the controls on top.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Session artwork as the background
        Image(
            painter = rememberAsyncImagePainter(
                session.data.details.imageLink
            ),
            contentDescription = "Session Image",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // This fills the whole box only to carry the gradient, so text stays readable over any
        // artwork.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(playerWrapperGradient)
        )

        // Content overlaid on top
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopBar(
                modifier = Modifier.padding(top = 18.dp),
                actions = actions
            )
            // This spacer and the one below share the same weight, so the free height splits
            // equally. The session details and favourite button then sit midway between the top
            // bar and the controls.
            Spacer(modifier = Modifier.weight(1f))
            AboutSession(
                session = session
            )
            FavoriteSession(
                modifier = Modifier.padding(top = 48.dp),
                isFav = isFav,
                actions = actions
            )
            Spacer(modifier = Modifier.weight(1f))
            PlayerControls(
                modifier = Modifier.padding(bottom = 62.dp),
                playerState = state,
                trackDurationMS = trackDurationMS,
                currentPositionMS = currentPositionMS,
                actions = actions
            )
        }
    }
}
