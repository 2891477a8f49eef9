/*
 * Builds the settings screen's header: a back button on the left and, in the space to its right, a
 * column with a round profile picture above a name. Both the picture and the name come from the
 * getLastRememberedUserPicUrlSP and getLastRememberedUserNameSP helpers, which are called on every
 * recomposition. Coil loads the picture asynchronously into a painter, so the Image shows nothing
 * until the load finishes. The back tap is passed straight to the caller's onBackClicked.
 */
package ly.blissful.bliss.ui.main.settings.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.common.getLastRememberedUserNameSP
import ly.blissful.bliss.common.getLastRememberedUserPicUrlSP
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun TopInfoPart(onBackClicked: () -> Unit) {
    val lastRememberedUserPicUrlSP = getLastRememberedUserPicUrlSP()
    // rememberAsyncImagePainter keeps the same painter across recompositions and starts a new load
    // only when the URL value changes.
    val painter = rememberAsyncImagePainter(lastRememberedUserPicUrlSP)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 24dp top padding matches the column's top padding, so the button lines up with the
        // top edge of the picture.
        BackIconButton(
            modifier = Modifier.padding(top = 24.dp),
            size = 20.dp,
            onClick = {
                onBackClicked()
            }
        )
        // This spacer and the one after the column have equal weights, so they split the leftover
        // width evenly. The column is therefore centred in the space right of the back button, not
        // on the whole screen, and its 36dp end padding moves it further left.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.padding(top = 24.dp, end = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clipping is applied before sizing. A 96dp corner radius on a 96dp square is clamped
            // to half the side, so the picture becomes a circle, and Crop fills it without
            // letterboxing.
            Image(
                painter = painter,
                contentDescription = "Your profile pic",
                modifier = Modifier
                    .clip(RoundedCornerShape(96.dp))
                    .size(96.dp),
                contentScale = ContentScale.Crop,
            )
            val lastRememberedUserNameSP = getLastRememberedUserNameSP()
            Text(
                text = lastRememberedUserNameSP,
                modifier = Modifier.padding(top = 8.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.title2
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}
