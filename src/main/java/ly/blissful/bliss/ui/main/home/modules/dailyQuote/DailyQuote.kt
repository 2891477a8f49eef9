/*
 * Draws a rounded, gradient-filled card of fixed height showing a quote icon above today's quote
 * text. The quote comes from the context extension getTodaysQuote, and a tap fires a haptic pulse
 * before handing control to the caller's onClick.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyQuote

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getTodaysQuote
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.DailyQuotesGradient as dailyQuotesGradient

/**
 * The caller's modifier is chained before the card's own width, height, clip and background, so
 * any padding it adds sits outside the card.
 */
@Composable
fun dailyQuote(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The context is read during composition so that getTodaysQuote can be called on it further
    // down.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(144.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(dailyQuotesGradient)
            // Click gives a long-press haptic before calling onClick
            .composed {
                // Inside composed, the haptic feedback local is resolved for each element that
                // uses this modifier.
                val feedback = LocalHapticFeedback.current
                // Clickable comes after clip, so the ripple stays inside the rounded corners.
                clickable {
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // With top arrangement, the column stacks 24dp of padding, the 18dp icon and 18dp of text
        // padding, which leaves 144 - 60 = 84dp for the quote.
        Image(
            painter = painterResource(id = R.drawable.ic_quotes),
            contentDescription = "Quote Icon",
            modifier = Modifier
                .padding(top = 24.dp)
                .size(width = 22.dp,height = 18.dp)
        )

        // The quote is fetched again on each recomposition, because nothing remembers it.
        val todaysQuote = context.getTodaysQuote()

        // There is 38dp of padding on each side, and the quote is centred in white.
        Text(
            text = todaysQuote,
            modifier = Modifier.padding(start = 38.dp, end = 38.dp, top = 18.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
        )
    }
}
