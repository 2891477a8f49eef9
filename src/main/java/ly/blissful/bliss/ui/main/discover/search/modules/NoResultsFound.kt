/*
 * Renders the search empty state: a centered column with a bold heading above a gray, centered
 * hint to check spelling.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The caller's modifier comes first, so its settings apply before this screen's own padding and
 * sizing.
 */
@Composable
fun NoResultsFound(modifier: Modifier) {
    // The two paddings add up, giving a 116dp top inset and 16dp on the sides; fillMaxSize then
    // fills what is left, so Center places the text below the true middle of the screen.
    Column(
        modifier = modifier
            .padding(16.dp)
            .padding(top = 100.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No results found!",
            modifier = Modifier
                .padding(top = 13.dp),
            style = UrbanHealthTypography.h9Bold
        )
        // The 40dp side padding adds to the column's 16dp, making 56dp per side; the newline
        // forces two lines, each centered.
        Text(
            text = "Sorry! We could not find any results.\nPlease check spelling.",
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 40.dp),
            color = UrbanHealthColors.gray11,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.bodyRegular
        )
    }
}
