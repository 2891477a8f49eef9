/*
 * Draws one full-screen story page on the dark background: an illustration, a white centred
 * headline and body copy in a secondary label colour, stacked from the top and centred
 * horizontally. Every string is a literal and every element has an explicit dp size, so longer
 * copy or larger font scaling stays inside its fixed box rather than growing the column.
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
fun ScreenA(modifier: Modifier = Modifier) {
    // Children stack from the top with no spacing; the padding on each child sets all the gaps.
    Column(
        Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding runs start, top, end, bottom and comes before size, so the image takes 51+284+55
        // = 390dp by 71+206+65 = 342dp in the column.
        Image(
            painter = painterResource(id= R.drawable.image_carousel_plan),
            contentDescription = "Carousel Plan",
            modifier = Modifier
                .padding(51.dp, 71.dp, 55.dp, 65.dp)
                .size(width = 284.dp, height = 206.dp)
        )

        // The 52dp bottom padding is the gap above the body text, and the box stays 302×68dp
        // whatever the headline length.
        Text(
            text = "Build a habit of feeling calm and sleeping better",
            Modifier.padding(bottom=52.dp).size(width=302.dp,height = 68.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.display2
        )

        // The trailing space after the first newline and the extra "\n" give a blank line between
        // the two paragraphs.
        Text(
            text = "Like you brush your teeth everyday, your mind also needs to cleansing from emotions like anger, anxiety, stress, to feel at ease.\n " +
                    "\n" +
                    "With our daily meditation and sleep plan, Urban Health makes it so easy for you to take care of your mind and sleep.",
            Modifier.size(width=302.dp,height = 217.dp),
            color = colorLabel2,
            style = UrbanHealthTypography.para2
        )

    }
}
