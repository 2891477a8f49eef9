/*
 * Shows one coach as a centered column with a round avatar loaded from the coach's image link and
 * the name beneath it. Taps on the avatar or the name pass the same Coach back to the caller
 * through onClick.
 */
package ly.blissful.bliss.ui.commons.composables.coach

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun RowCoach(
    modifier: Modifier = Modifier,
    coach: Coach = Coach(),
    onClick: (Coach) -> Unit = {},
) {
    // Padding follows the background, so the 8 dp inset stays inside the colored area.
    Column(modifier.background(colorNight).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        val imageLink = coach.imageLink
        val painter = rememberAsyncImagePainter(imageLink)
        // RoundedCornerShape(50) means 50 percent per corner, so the 80 by 80 dp box gets 40 dp
        // radii and clips to a full circle. Crop fills the box and trims the overflow.
        Image(
            painter = painter,
            contentDescription = "Coach Profile",
            modifier = Modifier
                .height(80.dp)
                .width(80.dp)
                .clip(RoundedCornerShape(50))
                .then(
                    // A coach without an identifier is a placeholder: shimmer instead of click
                    if (coach.identifier.isEmpty()) {
                        Modifier.shimmer(true)
                    } else {
                        Modifier.clickable {
                            onClick(coach)
                        }
                    }
                ),
            contentScale = ContentScale.Crop,
        )
        // maxLines = 1 keeps long names to one line. Tapping the name calls the same onClick as
        // the avatar.
        Text(
            text = coach.name,
            modifier = Modifier.padding(top = 10.dp).clickable { onClick(coach) },
            color = whiteA87,
            maxLines = 1,
            style = UrbanHealthTypography.para4
        )
    }
}
