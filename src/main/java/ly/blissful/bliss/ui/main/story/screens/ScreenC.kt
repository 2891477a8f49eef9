/*
 * Draws one fixed page of a story carousel: a full-screen dark column holding a rounded coach
 * image, a centered white headline and a body paragraph in the label colour. The column stacks its
 * children from the top and centers them horizontally, so each child's fixed size and padding set
 * all the spacing.
 */
package ly.blissful.bliss.ui.main.story.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor

@Composable
fun ScreenC(modifier: Modifier = Modifier) {
    // Fills all available space and paints the dark background itself, so the page does not depend
    // on its parent for a backdrop.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before size, so the image takes a 390dp-wide slot (72 + 246 + 72). The
        // clip comes after size, so the 9dp rounded corners fit the 246 by 220 box.
        Image(
            painter = painterResource(id = R.drawable.image_carousel_coach),
            contentDescription = "carousel coach",
            modifier = Modifier
                .padding(start = 72.dp, top = 71.dp, end = 72.dp, bottom = 30.dp)
                .size(246.dp, 220.dp)
                .clip(RoundedCornerShape(9.dp))
        )
        // The fixed 310 by 68 box does not grow with the text. The 52dp bottom padding is the gap
        // above the body.
        Text(
            text = (
                "Talk to coach (who’s not a bot) whenever in need"
            ),
            modifier = Modifier
                .padding(bottom = 52.dp)
                .size(310.dp, 68.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.display2
        )
        // Each paragraph ends with a blank line from \n\n, including one after the last paragraph.
        // All of it sits inside a fixed 302 by 217 box with no scrolling.
        Text(
            text = (
                "We have a personal coach just for you, to be by your side always.\n\n" +
                    "They will check-in on you to see how you're feeling, help you track progress, and keep your motivations up. \n\n" +
                    "Coach will also suggest you sessions according to how you are feeling.\n\n"
                ),
            modifier = Modifier
                .size(302.dp, 217.dp),
            color = colorLabel2,
            style = UrbanHealthTypography.para2
        )
    }
}
