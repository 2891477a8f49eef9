/*
 * Draws the default calendar header: a previous button, the month name filling the remaining
 * width, and a next button. Each button only forwards its tap to CalposeActions. All labels and
 * icons are white.
 */
package ly.blissful.bliss.ui.commons.composables.calendar.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeActions
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle

/**
 * The month's name between a previous and a next button. The year is shown only when it is not
 * the year of today's month.
 */
@Composable
fun DefaultHeader(
    month: YearMonth,
    todayMonth: YearMonth,
    actions: CalposeActions
) {
    // Vertical centring keeps the 12dp icons level with the month text.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The header only asks for a change. The month shown changes once the caller passes a new
        // one.
        IconButton(onClick = { actions.onPreviousClicked() }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Previous month",
                modifier = Modifier.size(12.dp),
                tint = Color.White
            )
        }
        // The month name follows the default locale, so it reads January in English and janvier in
        // French.
        val monthName = month.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // Only the years are compared, not the months, so every month of the current year shows
        // without a year.
        Text(
            text = if (month.year == todayMonth.year) monthName else "$monthName ${month.year}",
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para2
        )
        // The left chevron turned round points right.
        IconButton(onClick = { actions.onNextClicked() }) {
            // The rotation turns the icon about its own centre, so the reused left chevron keeps
            // the same place and size as the other icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Next month",
                modifier = Modifier
                    .rotate(180f)
                    .size(12.dp),
                tint = Color.White
            )
        }
    }
}
