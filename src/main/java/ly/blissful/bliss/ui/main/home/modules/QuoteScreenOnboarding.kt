/*
 * Shows an onboarding screen that fades in a logo, a quote and a tap hint one after another, then
 * tells the caller to move on by setting the shared loading state to false. One coroutine counts
 * ticks into three counters, and the three opacities are worked out again from them on each
 * recomposition. The screen closes two seconds after the animation ends, or on a tap once the hint
 * is visible.
 */
package ly.blissful.bliss.ui.main.home.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithoutParams
import ly.blissful.bliss.api.analytics.logOpenedFirstScreen
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.isFirstScreenShownTriggered
import ly.blissful.bliss.common.setFirstScreenShownTriggered
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The caller owns loading and watches it; this composable only ever writes false to it.
 */
@Composable
fun QuoteScreenOnboarding(
    loading:MutableState<Boolean> = mutableStateOf(true),
    modifier: Modifier = Modifier,
) {
    val coroutineScope = rememberCoroutineScope()
    // The counters hold the same tick, offset by 60 and 120, so each element starts to fade in
    // when the one before it is fully opaque.
    val uiTime = remember { mutableStateOf(0) }
    val quotetime = remember { mutableStateOf(0) }
    val taptime = remember { mutableStateOf(0) }

    // Each opacity is its counter divided by 60, so it reaches 1 after 60 ticks (1.2 s); a
    // quotetime of 30 gives 0.5. A counter is negative before its element's start and goes above
    // 60 after it.
    val titleOpacity = uiTime.value.toFloat()/60
    val quoteOpacity = quotetime.value.toFloat()/60
    val tapOpacity = taptime.value.toFloat()/60

    // Because the key is a constant, the effect starts once when the screen enters composition and
    // does not restart on recomposition.
    LaunchedEffect("QuoteScreen") {
        // The flag is set before the event is logged, and logging happens only while the flag
        // reads false.
        if (!isFirstScreenShownTriggered()) {
            setFirstScreenShownTriggered(true)
            logOpenedFirstScreen()
        }

        coroutineScope.launch {
            // fades in title, quote and hint one after another, one step every 20 ms
            var time = 1
            // Ticks 1 to 180 take about 3.6 s: the title is fully shown at tick 60, the quote at
            // 120 and the hint at 180.
            while (time < 181) {
                delay(20L)
                uiTime.value = time
                quotetime.value = time - 60
                taptime.value = time - 120
                time++
            }
            // After the loop, uiTime holds 180, so the screen closes itself 2 s later, about 5.6 s
            // after it started, unless a tap closed it first.
            if (uiTime.value == 180){
                delay(2000L)
                loading.value = false
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
            .then(
                // taps only close the screen once the hint has started to appear
                if (tapOpacity > 0) {
                    // tapOpacity turns positive at tick 121. From then on, a tap closes the
                    // screen, logs the tap and marks the quote as shown in the application cache.
                    modifier.composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            logCustomEventWithoutParams("quote_screen_tapped")
                            loading.value = false
                            ApplicationCache.quoteShowed = true
                        }
                    }
                } else {
                    modifier.fillMaxSize()
                    // Before the hint appears, a tap only gives haptic feedback and the screen
                    // stays open.
                    modifier.composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                    }
                }
            )
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo row and the quote each take weight 2f, so they split the free height equally,
        // while the hint keeps only its own height plus padding.
        Row(
            modifier = Modifier.fillMaxWidth().weight(2f).padding(top = 50.dp).graphicsLayer {
                alpha = titleOpacity
            },

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,

            ) {
            Image(
                painter = painterResource(R.drawable.uy_logo_white_horizontal),
                contentDescription = "Acme Logo",
                Modifier.fillMaxSize(.3f)
            )
        }
        Text(
            text = "\"You can’t always control what goes on outside, but you can control what goes inside your mind.\" \n \nWayne Dyer",
            style = UrbanHealthTypography.serifRegular18,
            modifier = Modifier.fillMaxWidth().weight(2f).graphicsLayer { alpha = quoteOpacity },
            color = Color.White,
            textAlign = TextAlign.Start
        )
        Text(
            text = "tap anywhere to continue",
            style = UrbanHealthTypography.h10Regular,
            modifier = Modifier.fillMaxWidth().padding(bottom = 60.dp).graphicsLayer {
                alpha = tapOpacity
            },
            color = UrbanHealthColors.green7,
            textAlign = TextAlign.Center,
        )
    }
}
