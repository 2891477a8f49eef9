/*
 * Shows the level-up screen at the end of a session. It collects the view model's current level as
 * state, logs two analytics events once when the screen first enters composition, and then asks
 * the view model to raise the level starting from userDetails.currentLevel. The level text reads
 * state.value, so it recomposes whenever the view model publishes a new level.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.dataModals.currentLevel
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
internal fun EndSessionLevelView(
    endSessionWrapperViewModel: EndSessionWrapperViewModel
) {
    // collectAsState without an initial value is used on a StateFlow, so the first frame shows the
    // level held before the increase. The text then updates when the increased value is emitted.
    val state = endSessionWrapperViewModel.currentLevel.collectAsState()

    // The constant key makes this block run once each time the view enters composition, not on
    // every recomposition. Leaving and re-entering composition logs the events and raises the
    // level again.
    LaunchedEffect("EndSessionLevelView") {
        logCustomEventWithSourceOnly(
            "end_wrapper_opened_event",
            "level_up"
        )
        logCustomEventWithOneProperty(
            "level_up_event",
            "current_level",
            userDetails.currentLevel.toString()
        )
        // This runs after both log calls, so the current_level property was read from userDetails
        // before this call.
        endSessionWrapperViewModel.increaseCurrentLevel(userDetails.currentLevel)
    }

    // Because visible is always true, only the 500 ms fade-in plays, when the content first
    // appears; this flag never triggers the fade-out.
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(
            animationSpec = tween(500)
        ),
        exit = fadeOut(
            animationSpec = tween(500)
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Congratulations!",
                    style = UrbanHealthTypography.h6Bold
                )
                Text(
                    text = "You have reached level ${state.value}",
                    modifier = Modifier.padding(top = 28.dp),
                    style = UrbanHealthTypography.xLargeRegular,
                    textAlign = TextAlign.Center
                )

                // The fixed 168 by 180 dp box centres the 108 dp badge animation and leaves space
                // around it.
                Box(
                    modifier = Modifier
                        .padding(top = 56.dp)
                        .size(
                            width = 168.dp,
                            height = 180.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    LottieView(
                        Modifier.size(108.dp),
                        R.raw.star_badge
                    )
                }
            }
        }
    }
}
