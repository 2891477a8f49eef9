package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.settingsHelper.getAppVersion
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun BottomView(modifier: Modifier) {
    val context = LocalContext.current
    val appVersion = getAppVersion(context)
    Text(
        text = appVersion,
        modifier = modifier,
        color = colorLabel2,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.para5
    )
}

@Composable
fun LogoutCell(onClick: () -> Unit) {
    Box(
        // Click that gives haptic feedback before running the handler
        Modifier.composed {
            // Modifier.composed lets the CompositionLocal be read, since a plain Modifier chain
            // has no composable scope; each element using this modifier reads its own haptic
            // handle.
            val feedback = LocalHapticFeedback.current
            clickable {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Padding sits inside the clickable Box, so the padded area also counts as the tap target.
        Row(
            modifier = Modifier
                .padding(
                    start = 22.dp,
                    top = 10.dp,
                    end = 22.dp,
                    bottom = 20.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint draws the icon white whatever colours the drawable holds.
            Image(
                painter = painterResource(id = R.drawable.ic_logout),
                contentDescription = "Log out",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
            // weight(1f) takes all width left after both icons, which pushes the chevron to the
            // end edge whatever the label length.
            Text(
                text = stringResource(id = R.string.log_out_text),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 22.dp),
                style = UrbanHealthTypography.largeSemibold,
            )
            // No size modifier, so the chevron keeps the drawable's own size.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right_black),
                contentDescription = "chevron",
                colorFilter = ColorFilter.tint(UrbanHealthColors.gray12),
            )
        }
    }
}
