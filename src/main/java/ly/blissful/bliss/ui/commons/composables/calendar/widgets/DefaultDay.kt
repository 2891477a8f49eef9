/*
 * Draws one day's label as centred text, in the style and colour the caller chooses.
 */
package ly.blissful.bliss.ui.commons.composables.calendar.widgets

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * One calendar cell: its text centred in the cell.
 */
@Composable
fun DefaultDay(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    textColor: Color
) {
    // Centring happens within the Text's own width. It is visible only when the modifier gives the
    // text more width than it needs, for example a weight in the week row.
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        style = textStyle,
        textAlign = TextAlign.Center
    )
}
