/*
 * Shows a full-screen offline screen on a white background, with an illustration, a title, a hint
 * and a retry button stacked and centred vertically. An analytics event is logged when the screen
 * enters composition. The button reports taps to the caller through onRetryClicked. With the
 * default empty callback, a tap only produces haptic feedback.
 */
package ly.blissful.bliss.ui.commons.composables.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.ui.oasis.Black40 as black40
import ly.blissful.bliss.ui.oasis.Black50 as black50
import ly.blissful.bliss.ui.oasis.SkyBlue as skyBlue
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun ShowNoInternetDialogue(onRetryClicked: () -> Unit = {}) {
    // The constant key keeps the event from being logged again on recomposition. Leaving
    // composition and coming back does start the effect again, so the event is logged once more.
    LaunchedEffect("ShowNoInternetDialogue") { logCustomEvent("no_internet_screen") }
    // Every child fills the width, so Alignment.Start has no visible effect; the text is centred
    // by TextAlign instead.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(R.drawable.ic_no_interenet),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.you_are_offline),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            color = black50,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.display2_Nova
        )
        // The 0.65 alpha is applied on top of the black40 colour, so the hint shows lighter than
        // black40 alone.
        Text(
            text = stringResource(R.string.offline_hint),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 8.dp, end = 32.dp, bottom = 16.dp)
                .alpha(.65f),
            color = black40,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para2_Nova
        )
        // The padding comes before height and background, so the 32dp margin sits outside the 60dp
        // blue area. The whole box therefore takes 60 + 64 = 124dp of height. Only the blue area
        // responds to taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp)
                .height(60.dp)
                .background(skyBlue)
                // Click with a long-press haptic before the retry callback
                .composed {
                    // Modifier.composed gives a composable scope here, which reading the
                    // LocalHapticFeedback composition local requires.
                    val feedback = LocalHapticFeedback.current
                    clickable {
                        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onRetryClicked.invoke()
                    }
                },
        ) {
            // Align centres the label in both directions within the 60dp blue box.
            Text(
                text = stringResource(R.string.check_your_connection),
                modifier = Modifier
                    .align(Alignment.Center),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.title2_Nova
            )
        }
    }
}
