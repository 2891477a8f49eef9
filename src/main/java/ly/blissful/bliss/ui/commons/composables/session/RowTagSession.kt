/*
 * Draws a session as a horizontal card: a square cover image on the left, then a column with the
 * title and an optional lock icon on top and the first artist's avatar, name and duration below. A
 * session with an empty sessionId is drawn as a shimmering placeholder that takes no clicks. Any
 * other session gets a translucent background and a click handler that gives a haptic tick and
 * then passes the session to onClick. RowTagSession works out whether the lock shows and hands
 * that flag to LockVisibility, which animates a tinted lock icon in or out.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA7 as whiteA7
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87
import ly.blissful.bliss.ui.oasis.yellow_fbcb1f

@Composable
fun RowTagSession(
    onClick: (Session) -> Unit,
    session: Session = Session(),
    showLock: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(
                if (session.sessionId.isEmpty()) {
                    Modifier.shimmer(true)
                } else {
                    Modifier
                        .background(whiteA7)
                        .composed {
                            // Click with a haptic tick before notifying the caller
                            val haptic = LocalHapticFeedback.current
                            clickable {
                                // The haptic tick runs first in the same click handler, so the
                                // feedback fires even if onClick navigates away.
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onClick(session)
                            }
                        }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The cover is fixed at 89dp square and cropped to fill it, so cards keep the same height
        // whatever the image's aspect ratio.
        Image(
            painter = rememberAsyncImagePainter(session.data.details.imageLink),
            contentDescription = "Session Image",
            modifier = Modifier
                .height(89.dp)
                .width(89.dp),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // As the only weighted child in this row, the title takes all the width the 16dp
                // lock box leaves over.
                Text(
                    text = session.data.details.name,
                    modifier = Modifier.weight(3f),
                    color = whiteA87,
                    style = UrbanHealthTypography.para3
                )
                // The lock appears only when both flags hold; for example, showLock set to false
                // hides it even for a locked session.
                if (showLock && session.isLocked()) {
                    LockVisibility(true)
                }else{
                    LockVisibility(false)
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 18.dp, end = 12.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // firstOrNull keeps a session with no artists from throwing; the painter then gets
                // a null model and draws nothing.
                Image(
                    painter = rememberAsyncImagePainter(session.data.artists.firstOrNull()?.imageLink),
                    contentDescription = "Artist Profile",
                    modifier = Modifier
                        .height(16.dp)
                        .width(16.dp)
                        .clip(RoundedCornerShape(50)),
                    contentScale = ContentScale.Crop
                )
                // Placeholders show blank text so only the shimmer is visible, and a session with
                // no artists also falls back to an empty name.
                Text(
                    text = if (session.sessionId.isEmpty()) "" else (session.data.artists.firstOrNull()?.name ?: ""),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .weight(3f),
                    color = whiteA60,
                    style = UrbanHealthTypography.label4
                )
                // The unit is appended to the raw description, so a durationDescription of "10" is
                // shown as "10 min".
                Text(
                    text = if (session.sessionId.isEmpty()) "" else (session.data.details.durationDescription + " min"),
                    color = whiteA87,
                    style = UrbanHealthTypography.label4
                )
            }
        }
    }
}

/**
 * Wraps the lock icon in AnimatedVisibility, so changing the visibility flag animates the 16dp
 * icon in or out.
 */
@Composable
fun LockVisibility(visibility: Boolean) {
    AnimatedVisibility(
        visible = visibility,
        content = {
            Box(
                modifier = Modifier
                    .padding(0.dp)
                    .size(16.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // SrcIn tinting swaps every colour in the drawable for yellow but keeps its alpha,
                // so only the lock's outline takes the tint.
                Image(
                    painter = painterResource(R.drawable.ic_lock),
                    contentDescription = "Song Art Piece",
                    modifier = Modifier.size(16.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(
                        yellow_fbcb1f,
                        blendMode = BlendMode.SrcIn
                    )
                )
            }
        }
    )
}
