package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun DeleteAccountCell(onClick: () -> Unit) {
    Box(
        // Clicking gives haptic feedback before running the callback
        modifier = Modifier.composed {
            // Modifier.composed gives a composable scope, which reading
            // LocalHapticFeedback.current needs inside a modifier chain; each use of this cell
            // gets its own haptic instance.
            val haptic = LocalHapticFeedback.current
            clickable(onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            })
        },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            Modifier.padding(start = 16.dp, top = 10.dp, end = 22.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = "delete account",
                modifier = Modifier
                    .size(24.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
            // weight(1f) gives the label all width left after both icons, which pushes the chevron
            // to the end edge; the 24dp start padding spaces the label from the delete icon.
            Text(
                text = stringResource(R.string.delete_account),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp),
                style = UrbanHealthTypography.largeSemibold
            )
            // With no size modifier, the chevron is drawn at its drawable's intrinsic size.
            Image(
                painterResource(R.drawable.ic_chevron_right_black),
                contentDescription = "See More",
                colorFilter = ColorFilter.tint(UrbanHealthColors.gray12)
            )
        }
    }
}
