/*
 * Shows an onboarding commitment step. On entry it logs a view event, then a coroutine turns on
 * three boolean flags one after another, and each flag fades in one block of the column. The two
 * HTML strings are parsed with Html.fromHtml before display. The final button logs a continue
 * event and returns control to the caller through onComplete.
 */
package ly.blissful.bliss.ui.main.home.modules.commitment

import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HomeCommitmentScreen(
    modifier: Modifier,
    onComplete: () -> Unit
) {
    // Each flag starts false and only the effect below sets it true, so all three blocks start
    // hidden; remember keeps the values across recompositions, and only their value changes.
    var userNameOpacity = remember {
        mutableStateOf(false)
    }

    var commitmentTextOpacity = remember {
        mutableStateOf(false)
    }

    var bottomButtonOpacity = remember {
        mutableStateOf(false)
    }

    // Reveal the name, the commitment text and the button one second apart.
    LaunchedEffect(key1 = "HomeCommitmentScreen") {
        // The constant key runs this effect once when the screen enters composition, and
        // recomposition does not restart it; if the screen leaves early, the coroutine is
        // cancelled at a delay and the remaining flags stay false.
        logCustomEventWithSourceOnly(
            "viewed_onboarding_screen",
            "commitment"
        )
        // The first block appears after one second, the second after two and the button after
        // three.
        delay(1000)
        userNameOpacity.value = true
        delay(1000)
        commitmentTextOpacity.value = true
        delay(1000)
        bottomButtonOpacity.value = true
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 17.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each fade lasts 100 ms, well within the one-second gap, so one block has finished
        // appearing before the next starts.
        AnimatedVisibility(
            visible = userNameOpacity.value,
            enter = fadeIn(animationSpec = tween(100))
        ) {
            Text(
                text = Html.fromHtml(
                    "By the end of the next three weeks, I agree to be: reflective, actively implementive and honest with myself and my habit goals.".bold(),
                    FROM_HTML_MODE_COMPACT
                ).toAnnotatedString()
            )
        }
        AnimatedVisibility(
            visible = commitmentTextOpacity.value,
            enter = fadeIn(animationSpec = tween(100))
        ) {
            // FROM_HTML_MODE_COMPACT separates block elements such as list items with single line
            // breaks, and the strong tags become bold spans.
            Text(
                text = Html.fromHtml(
                    "By the end of the three weeks, our focus will be on building momentum across the five lifestyle areas. Together, we'll:<br><br/><ul><li>Carefully tackle <strong>one habit at a time</strong>, breaking changes into manageable pieces.</li><li>Come to an understanding of how these lifestyle areas <strong>affect one another</strong>.</li><li>And create a culture of empowerment to effect health choices.</li></ul>",
                    FROM_HTML_MODE_COMPACT
                ).toAnnotatedString()
            )
        }
        AnimatedVisibility(
            visible = bottomButtonOpacity.value,
            modifier = Modifier.padding(top = 80.dp),
            enter = fadeIn(animationSpec = tween(100))
        ) {
            // The click logs the continue event with source "commitment" before calling
            // onComplete, so the event is recorded before the caller reacts.
            CTAButton(modifier = Modifier.fillMaxWidth(),
                "I assure my commitment",
                { logContinueClickedEvent("commitment");onComplete.invoke() },
                Color.Black,
                UrbanHealthTypography.h11Bold,
                UrbanHealthColors.green7
            )
        }

    }
}
