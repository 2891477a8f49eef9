/*
 * Shows a centered greeting whose text depends on whether the current time counts as morning,
 * drawn over a gradient, with string, colour and style taken from the app's resources and theme.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Calendar
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.HomeBottomGradient as homeBottomGradient

@Composable
fun DiscoverGreetingsView() {
    // The current date and time, read again each time this view composes.
    val time = Calendar.getInstance().time;

    // with brings the isMorning extension from DiscoverDataUtils into scope, and its result picks
    // the greeting string.
    val isMorning = with(DiscoverDataUtils) { time.isMorning() };

    Row(
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both spacers have weight 1f, so any width the row leaves over is split equally between
        // them.
        Spacer(Modifier.weight(1f))
        // Morning gives great_day_text and any other time gives sleep_well_text. Background comes
        // before padding, so the gradient also fills the 40dp top and 140dp bottom padding.
        Text(
            text = stringResource(if (isMorning) R.string.great_day_text else R.string.sleep_well_text),
            Modifier
                .fillMaxSize()
                .background(homeBottomGradient)
                .padding(top = 40.dp, bottom = 140.dp)
                .align(Alignment.CenterVertically),
            color = colorBlue4,
            style = UrbanHealthTypography.para3,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.weight(1f))
    }
}
