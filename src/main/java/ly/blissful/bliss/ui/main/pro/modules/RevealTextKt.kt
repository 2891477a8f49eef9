/*
 * Draws one row: caller-supplied text in the coach border color, then a small double-chevron-down
 * icon. Both are centered vertically, and 16 dp of space is added on top of the caller's modifier.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.CoachBackgroundBorderColor as coachBackgroundBorderColor

@Composable
fun RevealText(
    modifier: Modifier,
    text: String,
) {

    // The caller's modifier comes first, so this top padding sits inside any size or background
    // the caller sets.
    Row(
        modifier = modifier
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = text,
            color = coachBackgroundBorderColor,
            style = UrbanHealthTypography.para3,
            textAlign = TextAlign.Center
        )

        // Size is applied before padding, so the 6 dp start padding comes out of the 16 dp box,
        // leaving the icon 10 dp wide.
        Image(
            painter = painterResource(id = R.drawable.ic_double_chevron_down),
            contentDescription = "Scroll Down",
            modifier = Modifier
                .size(16.dp)
                .padding(start = 6.dp)
        )
    }
}
