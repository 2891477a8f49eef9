/*
 * Shows the screen that follows a finished session or breathwork: a close control and a completion
 * message, then a favourite/repeat row and a list of picks that fade in on a timer.
 * EndSessionRecommendationView runs the timer and hands two visibility flags to
 * EndSessionRecommendationUI. That function reads the loaded Session and Breathwork from the view
 * model's flows and passes both to the close, favourite and repeat callbacks. If one of them never
 * loaded, it arrives as its default empty object. FavAndRepeatBox draws each tile of the row.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.DailyPicksUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Owns the two reveal flags, so the timed effect can flip them while the UI only reads them.
 */
@Composable
fun EndSessionRecommendationView(
    endSessionWrapperViewModel: EndSessionWrapperViewModel,
    endSessionType: EndSessionType,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {

    // Both flags start false, which hides the row and the picks until the effect below sets them.
    var favAndRepeatOpacity = remember { mutableStateOf(false) }
    var recommendationOpacity = remember { mutableStateOf(false) }

    // Reveal the favourite/repeat row and then the recommendations one after the other
    LaunchedEffect("EndSessionRecommendationView")
    {
        "end_wrapper_opened_event".logCustomEventWithSourceOnly(source = "recommendation_screen")
        // The effect's key is a constant, so it runs and logs once each time the view enters
        // composition, not on recomposition. With the 500 ms fades, the row appears over 800 to
        // 1300 ms after opening and the picks over 1600 to 2100 ms.
        delay(800)
        favAndRepeatOpacity.value = true
        delay(800)
        recommendationOpacity.value = true
    }

    EndSessionRecommendationUI(endSessionWrapperViewModel,endSessionRecommendationActions,favAndRepeatOpacity,recommendationOpacity,endSessionType)
}

/**
 * Draws the screen from the flags it is given and owns no timer of its own.
 */
@Composable
private fun EndSessionRecommendationUI(
    endSessionWrapperViewModel: EndSessionWrapperViewModel,
    endSessionRecommendationActions: EndSessionRecommendationActions,
    favAndRepeatOpacity: MutableState<Boolean>,
    recommendationOpacity: MutableState<Boolean>,
    endSessionType: EndSessionType,
) {

    // Holds the last loaded session. It stays a default Session until the flow emits Success with
    // non-null data. Loading, error or null results leave the earlier value in place.
    val session =
        remember { mutableStateOf(Session()) }

    // Follows the same rule as the session holder, fed by breathworkById.
    val breathwork =
        remember { mutableStateOf(Breathwork()) }

    // Each emission recomposes this function, and the copy into the holder happens during that
    // composition.
    endSessionWrapperViewModel.sessionById.collectAsState().value.let { taskState ->
        when (taskState) {
            is FirestoreState.Success -> {
                taskState.data?.let { session.value = it }

            }
            else -> {

            }
        }
    }

    endSessionWrapperViewModel.breathworkById.collectAsState().value.let { breathworkState ->
        when (breathworkState) {
            is FirestoreState.Success -> {
                breathworkState.data?.let { breathwork.value = it }

            }
            else -> {

            }
        }
    }

    // Evaluated again whenever the sessionId changes, so a session that arrives later is picked up.
    // Otherwise only the toggle changes it. An empty sessionId counts as not favourited.
    val favorite = remember(session.value.sessionId) { mutableStateOf(session.value.sessionId.isNotEmpty() && session.value.client.fav != null) }
    // Icon and tint both read favorite, so one toggle swaps them together on the next
    // recomposition.
    val icon = if (favorite.value) R.drawable.ic_fav_sel else R.drawable.ic_fav_unsel
    val tint = if (favorite.value) Color.Red else Color.White

    // Always enabled, so system back never leaves the screen by itself. It runs the same close
    // action as the cross, with the same two items.
    BackHandler(true){
        endSessionRecommendationActions.onCloseClicked(session = session.value, breathwork = breathwork.value)
    }

    AnimatedVisibility( true, enter = fadeIn(tween(500)), exit = fadeOut(tween(500))) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Row(modifier = Modifier.fillMaxWidth().height(70.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    Image(painter = painterResource(id = R.drawable.ic_cross), contentDescription = "cross", modifier = Modifier.padding(22.dp).size(24.dp).clickable { endSessionRecommendationActions.onCloseClicked(session = session.value, breathwork = breathwork.value) })
                }
                Image(painter = painterResource(id = R.drawable.ic_green_tick), contentDescription = "Nicely done")
                Text(
                    text = "Nicely Done!", modifier = Modifier.padding(top = 24.dp), textAlign = TextAlign.Center, style = UrbanHealthTypography.largeBold
                )
                // The weight drops from 1 to 0.01 once the row is revealed, so this spacer gives
                // up most of its share of the column's spare height.
                Spacer(modifier = Modifier.weight(if (favAndRepeatOpacity.value) 0.01f else 1f))
                AnimatedVisibility(favAndRepeatOpacity.value, enter = fadeIn(tween(500)), exit = fadeOut(tween(500))) {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp)
                        .padding(horizontal = 18.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        FavAndRepeatBox(modifier = Modifier.weight(1f), title = "Favourite", icon = icon, tint = tint) {
                            // Flipped before the callback, so isChecked carries the new value:
                            // tapping a tile that shows unselected sends true.
                            favorite.value = !favorite.value
                            endSessionRecommendationActions.onFavClicked(
                                isChecked = favorite.value,
                                session = session.value,
                                breathwork = breathwork.value,
                            )
                        }
                        Spacer(modifier = Modifier.width(18.dp))
                        // Repeat has no local state; it always forwards the current session and
                        // breathwork as they stand.
                        FavAndRepeatBox(modifier = Modifier.weight(1f), title = "Repeat", icon = R.drawable.ic_repeat, tint = Color.White) { endSessionRecommendationActions.onRepeatPlayed(session =  session.value, breathwork =  breathwork.value)}
                    }
                }
                // Shrinks like the spacer above, but keyed to the picks flag, so the layout
                // settles in two steps.
                Spacer(modifier = Modifier.weight(if (recommendationOpacity.value) 0.01f else 1f))
                AnimatedVisibility(recommendationOpacity.value, enter = fadeIn(tween(500)), exit = fadeOut(tween(500))) {
                    // Receives the end type and the same actions object that the close, favourite
                    // and repeat controls use.
                    DailyPicksUI(modifier = Modifier.padding(top = 24.dp, bottom = 70.dp),type = endSessionType, endSessionRecommendationActions
                    )
                }
            }
        }
    }
}


/**
 * A rounded tile with a tinted icon over a title. The caller's modifier is applied first, so the
 * weight set by the Row takes effect.
 */
@Composable
fun FavAndRepeatBox(modifier: Modifier, title : String, icon : Int, tint: Color, onCLick: () -> Unit) {
    // Clickable comes before padding, so the 18 dp inset is part of the tap area as well as the
    // icon and text.
    Column(modifier = modifier.background(UrbanHealthColors.gray2, shape = RoundedCornerShape(16.dp)).clipToBounds().border( 1.dp, UrbanHealthColors.gray3, shape = RoundedCornerShape(16.dp)).clickable { onCLick() }.padding(18.dp), verticalArrangement = Arrangement.SpaceAround, horizontalAlignment = Alignment.CenterHorizontally) {
        // The tint is applied as a colour filter over the drawable, which is how the favourite
        // tile turns red when selected.
        Image(painter = painterResource(id = icon), contentDescription = "icon", modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(tint))
        Text(text = title, modifier = Modifier.padding(top = 6.dp), style = UrbanHealthTypography.h11Regular)
    }
}
