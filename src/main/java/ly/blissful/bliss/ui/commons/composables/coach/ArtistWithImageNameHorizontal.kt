/*
 * Shows an artist as one row: a round profile picture loaded from the given string, with the name
 * in white beside it.
 */
package ly.blissful.bliss.ui.commons.composables.coach

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun ArtistWithImageNameHorizontal(name: String, profilePic: String, modifier: Modifier = Modifier) {
    // The caller's modifier applies only to the outer row; the image and text build their own
    // modifiers from scratch.
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Coil loads the picture asynchronously, and the painter is remembered so recomposition
        // doesn't restart the load.
        val painter = rememberAsyncImagePainter(model = profilePic)
        // A 32dp corner radius on a 32dp box is at least half its side, so the clip is a full
        // circle; Crop fills it without distortion.
        Image(
            painter = painter,
            contentDescription = "Artist profile pic",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(32.dp)),
            contentScale = ContentScale.Crop
        )
        // The row aligns to the top, but this overrides it so the name centres against the 32dp
        // image.
        Text(
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
            text = name, color = Color.White,
            style = UrbanHealthTypography.para3
        )
    }
}
