package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueTextColor as blueTextColor

// Card with a background image, a heading, a sub-heading and a button text; a tap gives
// haptic feedback and runs the click action.
@Composable
fun BottomImageTextView(
    modifier: Modifier = Modifier,
    background: Int = R.drawable.we_are_here,
    heading: String = stringResource(R.string.we_are_here),
    subHeading: String = stringResource(R.string.chat_with_coaches_text),
    buttonText: String = stringResource(R.string.chat_with_coach),
    onClick: () -> Unit = {},
) {
    // The click area starts inside the 16/8 dp outer padding, so taps on that margin are ignored.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(Color.Transparent, RoundedCornerShape(12.dp))
            .height(IntrinsicSize.Min)
            .composed {
                // The haptic service is a composition local, so it can only be read in a
                // composable scope; composed gives this modifier one.
                val feedback = LocalHapticFeedback.current
                clickable {
                    // Feedback fires before onClick, so it still plays if the action leaves the
                    // screen.
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // This clip gives the visible rounded corners, since the box background is transparent.
        Image(
            painter = painterResource(id = background),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 108 dp end padding keeps the heading off the card's right edge.
            Text(
                text = heading,
                modifier = Modifier.padding(end = 108.dp),
                color = Color.White,
                style = UrbanHealthTypography.title3
            )
            Text(
                text = subHeading,
                modifier = Modifier.padding(end = 108.dp, top = 4.dp),
                color = Color.White,
                style = UrbanHealthTypography.para3
            )
            // The outer padding spaces the pill from the sub-heading. The background then draws
            // the white pill, and the inner padding sits inside it. The pill has no click handler
            // of its own; the whole card takes the tap.
            Text(
                text = buttonText,
                color = blueTextColor,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.para3
            )
        }
    }
}
