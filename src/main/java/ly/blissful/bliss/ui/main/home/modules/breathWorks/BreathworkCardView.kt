/*
 * Shows a breathwork card for the current time tag once the view model reports success.
 * BreathworkCardView requests the item once, collects the view model's state and passes the
 * payload to the private BreathworkCardViewUI. That composable draws two header lines and a
 * tappable row. A tap vibrates, logs an analytics event and hands the item to the caller's
 * callback only when it is non-null.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.breathworkTagWRTTime
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Cyan0A8595 as cyan0A8595
import ly.blissful.bliss.ui.oasis.Color19334A as color19334A

@Composable
fun BreathworkCardView(modifier: Modifier = Modifier, onClicked: (Breathwork) -> Unit = {}) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same view model and its loaded state.
    val viewModel = viewModel<BreathworkViewModel>()
    // The constant key makes the fetch run when the card enters composition, not on every
    // recomposition; it runs again only if the card leaves and re-enters composition.
    LaunchedEffect(key1 = "BreathworkCardView") {
        viewModel.getDailyPicksBreathwork(breathworkTagWRTTime)
    }
    // Each new emission triggers recomposition; any state other than Success draws nothing, so
    // loading or failed fetches leave no card on screen.
    val response = viewModel.breathworkModelById.collectAsState().value
    if (response is FirestoreState.Success) {
        // visible is fixed at true, so the content is never hidden by this wrapper once shown.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 300
                )
            )
        ) {
            // A null payload renders an empty card.
            BreathworkCardViewUI(
                modifier = modifier,
                data = response.data,
                onClicked = onClicked
            )
        }
    }
}

@Composable
private fun BreathworkCardViewUI(
    modifier: Modifier,
    data: Breathwork?,
    onClicked: (Breathwork) -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text = "Breathing exercise",
            style = UrbanHealthTypography.h12Semibold,
        )
        Text(
            text = "Quick and powerful breathing techniques.",
            style = UrbanHealthTypography.tinyRegular,
            modifier = Modifier.padding(top = 2.dp, bottom = 14.dp)
        )
        // clip comes first so both backgrounds get rounded corners; the cyan fill sits under the
        // 20dp start padding and shows as a left strip beside the dark fill. Modifiers after the
        // padding, clickable included, cover only the area inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(112.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(cyan0A8595)
                .padding(start = 20.dp)
                .background(color19334A)
                // Click with a long-press haptic before the action
                .composed {
                    // composed is needed to read the CompositionLocal haptic handle inside a
                    // modifier chain.
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        // The event uses fixed name and source values on every tap, whatever item
                        // is loaded.
                        logBreathworkClickedEvent(
                            name = "relax",
                            source = "meditate_tab"
                        )
                        // With null data the tap still vibrates and logs, but onClicked is
                        // skipped.
                        data?.let { onClicked(it) }
                    }
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.padding(start = 17.dp)) {
                // If any link in the chain is null, toString() yields the literal text "null".
                Text(
                    text = data?.data?.details?.name.toString(),
                    style = UrbanHealthTypography.largeBold,
                )
                // The duration label is fixed and not read from data.
                Text(
                    text = "1 min",
                    style = UrbanHealthTypography.smallRegular,
                    modifier = Modifier.padding(top = 3.dp)
                )
            }
            // The animation resource is fixed, so it is the same for every item.
            LottieView(
                modifier = Modifier.size(80.dp),
                animRes = R.raw.relax_card
            )
        }
    }
}
