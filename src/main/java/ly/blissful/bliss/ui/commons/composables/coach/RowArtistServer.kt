/*
 * Shows one coach as a row: an 80dp round portrait loaded asynchronously from the coach's image
 * link, then the coach's name on a single line. Tapping either the portrait or the name gives a
 * long-press haptic pulse and then passes the coach to onClick. The exception is a coach with an
 * empty identifier, whose portrait shimmers and cannot be clicked. Default arguments let the row
 * be built from a blank coach.
 */
package ly.blissful.bliss.ui.commons.composables.coach

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.api.dataModals.SessionsArtistsServer
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun RowArtistServer(modifier: Modifier = Modifier,
                    coach: SessionsArtistsServer = SessionsArtistsServer(),
                    onClick: (SessionsArtistsServer) -> Unit = {},
) {
    // Background comes before padding, so the night colour also fills the 8dp padded border.
    Row(modifier = modifier
        .background(colorNight)
        .padding(8.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = rememberAsyncImagePainter(model = coach.imageLink),
            contentDescription = "Coach Profile",
            modifier = Modifier
                .height(80.dp)
                .width(80.dp)
                .clip(RoundedCornerShape(50))
                .then(
                    // A coach without an identifier is still loading
                    if (coach.identifier.isEmpty()) {
                        // This branch has no clickable, so the portrait of a placeholder coach
                        // cannot be tapped.
                        Modifier.shimmer(true)
                    } else {
                        // composed reads the haptic feedback handle from the composition where the
                        // modifier is applied, so the click lambda can use it later.
                        Modifier.composed {
                            val localHaptic = LocalHapticFeedback.current
                            this.clickable {
                                localHaptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                // The haptic pulse fires before onClick, so it still happens if
                                // the callback navigates away.
                                onClick(coach)
                            }
                        }
                    }
                )
            ,
            contentScale = ContentScale.Crop
        )

        // The name has no identifier check, so tapping it still calls onClick while the coach is
        // blank.
        Text(text = coach.name, modifier = Modifier
            .padding(top = 10.dp)
            .composed {
                val localHaptic = LocalHapticFeedback.current
                this.clickable {
                    localHaptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick(coach)
                }
            },
            color = whiteA87,
            maxLines = 1,
            style = UrbanHealthTypography.para4
        )

    }
}
