/*
 * Shows a full-screen daily quote that fades in, followed by a logo and a skip hint. One coroutine
 * advances two counters every 20 ms, and each recomposition turns them into alpha values for the
 * quote, logo and hint. Once the hint has started to appear, a tap clears the loading flag and
 * sets ApplicationCache.quoteShowed; earlier taps only vibrate.
 */
package ly.blissful.bliss.ui.main.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithoutParams
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.dailyQuoteList
import ly.blissful.bliss.common.dayOfYear
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun QuoteScreenUI(modifier: Modifier = Modifier, loading: MutableState<Boolean> = mutableStateOf(true)) {
	val coroutineScope = rememberCoroutineScope()
	val titleTime = remember {
		mutableStateOf(0)
	}
	val tapTime = remember {
		mutableStateOf(0)
	}
	// Dividing by 60 brings the quote to full opacity at step 60, about 1.2 s in; later steps push
	// the value above 1.
	val titleOpacity = titleTime.value.toFloat() / 60
	// tapTime is negative until step 120, so this stays at or below zero for the first 2.4 s and
	// reaches 1 at step 180, about 3.6 s.
	val tapOpacity = tapTime.value.toFloat() / 60
	// The constant key starts the loop once when the screen enters composition and does not
	// restart it on recomposition.
	LaunchedEffect(key1 = "QuoteScreen") {
		coroutineScope.launch {
			withContext(Dispatchers.IO) {
				// Fades the quote in first; the logo and the skip hint follow 120 steps later
				for (i in 1..180) {
					// 180 steps of 20 ms make the whole animation last about 3.6 s.
					delay(20)
					titleTime.value = i
					tapTime.value = i - 120
				}
			}
		}
	}
	// The click behaviour is chosen from tapOpacity on each recomposition, so tap-to-dismiss
	// becomes active from step 121, when the hint first becomes visible.
	Column(modifier = modifier
		.fillMaxSize()
		.background(UrbanHealthColors.gray1)
		.padding(horizontal = 16.dp, vertical = 24.dp)
		.then(
			if (tapOpacity > 0f) modifier.composed {
				// Click without ripple, with haptic feedback
				val haptic = LocalHapticFeedback.current
				// A null indication removes the ripple, and the remembered interaction source
				// keeps the same instance across recompositions.
				clickable(indication = null, interactionSource = remember { MutableInteractionSource() },
					onClick = {
						haptic.performHapticFeedback(HapticFeedbackType.LongPress)
						logCustomEventWithoutParams("quote_screen_tapped")
						loading.value = false
						ApplicationCache.quoteShowed = true
					}
				)
			} else {
				modifier.fillMaxSize()
				modifier.composed {
					val haptic = LocalHapticFeedback.current
					clickable(indication = null, interactionSource = remember { MutableInteractionSource() },
						onClick = {
							haptic.performHapticFeedback(HapticFeedbackType.LongPress)
						}
					)
				}
			}), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
		// Uses the same tapOpacity as the hint, so the logo and the hint fade in together.
		Row(modifier = Modifier
			.fillMaxWidth()
			.graphicsLayer { alpha = tapOpacity },
			horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
			Image(
				painter = painterResource(id = R.drawable.uy_logo_white_horizontal),
				contentDescription = "Urban Health Logo",
				modifier = Modifier.fillMaxSize(0.3f)
			)
		}
		// The two spacers and the quote each take weight 2f, so they split the height left after
		// the logo and hint into equal thirds.
		Spacer(modifier = Modifier.weight(2f))
		val calendar = Calendar.getInstance()
		// Gives the same quote all day and cycles through the list; with 30 quotes, a day value of
		// 45 gives index 15. The list must not be empty, since an Int % 0 throws.
		val index = dayOfYear(calendar) % dailyQuoteList.size
		val description = dailyQuoteList[index]
		Text(text = description, modifier = Modifier
			.fillMaxWidth()
			.weight(2f)
			.graphicsLayer {
				alpha = titleOpacity
			}, color = UrbanHealthColors.green11, textAlign = TextAlign.Center, style = UrbanHealthTypography.serifRegular18)
		Spacer(modifier = Modifier.weight(2f))
		Text(text = "Tap to skip",
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = 60.dp)
				.graphicsLayer {
					alpha = tapOpacity
				},
			textAlign = TextAlign.Center, style = UrbanHealthTypography.h10Regular)
	}
}
