/*
 * Draws a fixed, full-screen dark panel with three statistics and a grey footnote. Each statistic
 * is a 118 dp picture paired with a large blue percentage and a white caption. The rows alternate
 * sides: the first and third put the picture on the left and pad the text 24 dp from its start,
 * while the middle row puts the text first, padded 24 dp at its end. Nothing is read from state or
 * input, so every recomposition draws the same content.
 */
package ly.blissful.bliss.ui.main.story.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor

@Composable
fun ScreenD(modifier: Modifier = Modifier) {
    // The outer column fills the available space and centres each row horizontally, so rows of
    // different widths share the screen's centre line. Children stack from the top with no
    // weights, so any height left below the footnote stays as plain background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the first row has 84 dp of top padding, which sets the gap from the top edge. The
        // later rows use 14 dp above and below, so neighbouring rows end up 28 dp apart.
        Row(
            modifier = Modifier.padding(top = 84.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With contentDescription set to null, accessibility services skip the picture and
            // read only the texts beside it.
            Image(
                painter = painterResource(id = R.drawable.story_e_pic_a),
                contentDescription = null,
                modifier = Modifier.size(118.dp)
            )
            // Centring this column horizontally places the shorter percentage over the middle of
            // the caption.
            Column(
                modifier = Modifier.padding(start = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "89%", color = colorBlue4, style = UrbanHealthTypography.title2)
                // The line break comes from the embedded newline, and TextAlign.Center centres
                // both lines, so the caption's width follows its longer line.
                Text(
                    text = "reported feeling \nmore happy",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.caption1
                )
            }
        }

        Row(
            modifier = Modifier.padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Putting the text column first, with end padding, mirrors the first row and keeps the
            // 24 dp gap between the text and the picture.
            Column(
                modifier = Modifier.padding(end = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "86%", color = colorBlue4, style = UrbanHealthTypography.title2)
                Text(
                    text = "reported less stress",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.caption1
                )
            }
            Image(
                painter = painterResource(id = R.drawable.story_e_pic_b),
                contentDescription = null,
                modifier = Modifier.size(118.dp)
            )
        }

        Row(
            modifier = Modifier.padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.story_e_pic_c),
                contentDescription = null,
                modifier = Modifier.size(118.dp)
            )
            Column(
                modifier = Modifier.padding(start = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "81%", color = colorBlue4, style = UrbanHealthTypography.title2)
                Text(
                    text = "expressed higher\nquality of sleep",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.caption1
                )
            }
        }
        // The footnote has 70 dp above it to separate it from the statistics and 32 dp below it to
        // keep it off the bottom edge. Its para4 style and colorLabel2 colour set it apart from
        // the white captions.
        Text(
            text = "Reported by users after using\nUrban Health for just 4 weeks",
            modifier = Modifier.padding(top = 70.dp, bottom = 32.dp),
            color = colorLabel2,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para4
        )
    }
}
