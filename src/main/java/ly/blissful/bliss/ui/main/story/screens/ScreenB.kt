/*
 * Renders another full-screen story page with the same three-part layout as ScreenA: an
 * illustration, a white centred headline and secondary-coloured body text, stacked from the top
 * and centred horizontally. Only the drawable, the strings and the image's padding and size
 * differ, and the text boxes keep ScreenA's 302dp width and fixed heights.
 */
package ly.blissful.bliss.ui.main.story.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor

@Composable
fun ScreenB(modifier: Modifier = Modifier) {
    Column(
        Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padded size is 60+264+66 = 390dp by 71+254+17 = 342dp, the same as ScreenA's image, so
        // the headline sits at the same height on both pages.
        Image(
            painter = painterResource(id= R.drawable.image_library),
            contentDescription = "library",
            modifier = Modifier
                .padding(60.dp, 71.dp, 66.dp, 17.dp)
                .size(width = 264.dp, height = 254.dp)
        )

        // The explicit newline splits the headline over two lines inside the 68dp-tall box.
        Text(
            text = "A big library.\n" +
                    "For all your moods",
            Modifier.padding(bottom=52.dp).size(width=302.dp,height = 68.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.display2
        )

        // Each lone "\n" adds a blank line between the three paragraphs, and all of them share the
        // fixed 217dp height.
        Text(
            text = "Your library is filled with sessions for all your moods and needs.\n" +
                    "\n" +
                    "You have 30+ categories, 50+ courses, 1000+ guided meditations to choose from.\n" +
                    "\n" +
                    "If you like a session, don’t forget to favourite it by clicking on heart icon! <3",
            Modifier.size(width=302.dp,height = 217.dp),
            color = colorLabel2,
            style = UrbanHealthTypography.para2
        )
    }
}
