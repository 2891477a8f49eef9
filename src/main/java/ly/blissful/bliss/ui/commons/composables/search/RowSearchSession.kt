/*
 * Draws one search-result row for a session: a thumbnail, the session name, a tag-and-duration
 * line and an optional close button. All displayed values are read straight from the given
 * SessionServer. Taps go back to the caller through two callbacks, one for the row and one for the
 * close button. The row stays non-interactive while the session id is empty.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.common.getTag
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87

/**
 * onCloseCliked defaults to a no-op, so callers that pass closeIconVisibility = false can omit it.
 */
@Composable
fun RowSearchSession(
    session: SessionServer,
    closeIconVisibility: Boolean,
    onSessionClicked: () -> Unit,
    onCloseCliked: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                // A session without an id is still loading, so it shimmers instead of being clickable
                if (session.id.isEmpty()) Modifier.shimmer(true)
                else Modifier.composed {
                    // LocalHapticFeedback can only be read inside a composition, so the clickable
                    // is built within composed and the current value is captured for the click
                    // lambda.
                    val hapticFeedback = LocalHapticFeedback.current
                    Modifier.clickable {
                        // The haptic pulse runs before onSessionClicked, so it still fires if the
                        // callback navigates away.
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onSessionClicked()
                    }
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Coil loads imageLink asynchronously, and Crop fills the 56dp square before it is clipped
        // to 8dp rounded corners.
        Image(
                painter = rememberAsyncImagePainter(model = session.details.imageLink),
                contentDescription = "Session Image",
                modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                        .size(56.dp)
                        .clip(
                                RoundedCornerShape(
                                        8.dp
                                )
                        ),
                contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column whatever width the image and the optional close button
        // leave, so long names wrap instead of pushing the button out of the row.
        Column(
                modifier = Modifier
                        .padding(start = 12.dp, end = 24.dp)
                        .weight(1f)
        ) {
            Text(
                    text = session.details.name,
                    color = WhiteA87,
                    style = UrbanHealthTypography.para3
            )
            Row(
                    modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top
            ) {
                Text(
                        text = "${session.getTag()} · ",
                        color = WhiteA60,
                        style = UrbanHealthTypography.para4
                )
                Text(
                        text = "${session.details.durationDescription} min",
                        color = WhiteA60,
                        style = UrbanHealthTypography.para4
                )
            }
        }
        // When false, no button is laid out, and the text column stretches to the row's end,
        // keeping only its own 24dp end padding.
        if (closeIconVisibility) {
            IconButton(
                    onClick = { onCloseCliked() },
                    modifier = Modifier.padding(end = 16.dp)
            ) {
                Icon(
                        painter = painterResource(id = R.drawable.close),
                        contentDescription = stringResource(id = R.string.remove),
                        tint = WhiteA87,
                )
            }
        }
    }
}
