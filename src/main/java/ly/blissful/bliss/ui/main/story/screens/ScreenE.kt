/*
 * Draws a scrollable page about the category library: an illustration, a centered white headline
 * and a body paragraph in the label colour. The caller's modifier is the base of the column's
 * chain, with vertical scrolling added, so the page can grow taller than its viewport.
 */
package ly.blissful.bliss.ui.main.story.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun ScreenE(modifier: Modifier = Modifier) {
    // rememberScrollState keeps the scroll position across recompositions. The caller's modifier
    // comes first in the chain.
    Column(
        modifier = modifier.verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 60dp bottom padding is the gap before the headline.
        Image(
            painter = painterResource(id = R.drawable.categories_view),
            contentDescription = "Categories",
            modifier = Modifier
                .padding(bottom = 60.dp)
                .size(340.dp, 243.dp)
        )
        // Unlike the image and body, the headline has no fixed size, so it takes the width of its
        // text.
        Text(
            text = (
                "Categories for all your needs"
            ),
            modifier = Modifier
                .padding(bottom = 16.dp),
            color = Color.White,

            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.headline2
        )
        // The two strings join with no space between them. The second starts with \n\n, so they
        // show as separate paragraphs. padding(40.dp) insets all four sides.
        Text(
            text = (
                "We have the largest audio library that will help you relax and sleep better." +
                    "\n\n30+ categories, 50+ experts, 1000+ guided meditations for every mood and situation."
                ),
            modifier = Modifier.padding(40.dp),
            color = colorLabel2,
            style = UrbanHealthTypography.para2
        )
    }
}
