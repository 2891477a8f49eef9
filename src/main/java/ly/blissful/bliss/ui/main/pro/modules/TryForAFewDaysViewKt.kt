/*
 * Stacks a heading above a subheading as centered white text in the same paragraph style, inset 64
 * dp on each side within the caller's modifier.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun TryForAFewDaysView(
    modifier: Modifier,
    heading: String,
    subHeading: String,
) {
    // The 64 dp insets narrow the column, so longer strings wrap, and TextAlign.Center then
    // centers each wrapped line.
    Column(
        modifier = modifier
            .padding(start = 64.dp, end = 64.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = heading,
            color = Color.White,
            style = UrbanHealthTypography.para3,
            textAlign = TextAlign.Center
        )
        // The Column adds no spacing of its own, so this 2 dp top padding is the only gap between
        // the two texts.
        Text(
            text = subHeading,
            modifier = Modifier.padding(top = 2.dp),
            color = Color.White,
            style = UrbanHealthTypography.para3,
            textAlign = TextAlign.Center
        )
    }

}
