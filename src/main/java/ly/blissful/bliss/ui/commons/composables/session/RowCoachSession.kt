/*
 * Draws one session as a card row, with a square cover image on the left and, to its right, the
 * name with an optional lock, then a tag chip and a duration label. A session with an empty id
 * becomes a shimmering placeholder that has no click handling and shows no duration. Any other
 * session gets a translucent card background and a click handler. The click fires a long-press
 * haptic and then passes the session to onClick. The lock slot is told to show only when the
 * caller's flag and the session's own lock state are both true.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.getATagForSession
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.ColorNight
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA7
import ly.blissful.bliss.ui.oasis.WhiteA87
import ly.blissful.bliss.ui.oasis.WhiteA9

@Composable
fun RowCoachSession(
    onClick: (Session) -> Unit,
    session: Session = Session(),
    showLock: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: the ColorNight background is drawn before the padding, so the 8
    // by 10 dp margin is painted night colour. The clip comes after the padding, so only the inner
    // card gets rounded corners, and the later WhiteA7 fill or shimmer stays inside that rounded
    // shape.
    Row(
        modifier
            .fillMaxWidth()
            .background(ColorNight)
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .clip(shape = RoundedCornerShape(12.dp))
            .then(
                // An empty session id marks a placeholder row that only shimmers
                if (session.sessionId.isEmpty())
                    Modifier.shimmer(true)
                else Modifier
                    .background(WhiteA7)
                    .composed {
                        // Reading the haptic local inside composed resolves it during composition
                        // of this modifier, so the click lambda can use it later.
                        val haptic = LocalHapticFeedback.current
                        Modifier.clickable(onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onClick(session)
                        })
                    }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image loads asynchronously from the session's image link. Crop fills the fixed 89 by
        // 89 dp square by cutting off overflow, so a wide or tall picture is never stretched.
        val painter = rememberAsyncImagePainter(model = session.data.details.imageLink)
        Image(
            painter,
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
                Text(
                    text = session.data.details.name,
                    color = WhiteA87,
                    style = UrbanHealthTypography.para3
                )
                // The weighted spacer takes all the leftover width, which pushes the lock slot to
                // the far end of the name line.
                Spacer(modifier = Modifier.weight(1f))
                // Both conditions are required. For example, a locked session with showLock false
                // still passes false.
                if (showLock && session.isLocked) {
                    LockVisibility(true)
                } else {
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
                // Clip comes before background so the chip is a rounded pill. Padding comes after
                // background so the 8 by 2 dp inset is filled with the chip colour.
                Text(
                    text = getATagForSession(session.data.tags),
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(28.dp))
                        .background(WhiteA9)
                        .padding(horizontal = 8.dp, vertical = 2.dp), color = WhiteA87,
                    style = UrbanHealthTypography.para3
                )
                Spacer(modifier = Modifier.weight(1f))
                // A placeholder gets an empty string, so no bare "min" appears. A
                // durationDescription of "10" renders as "10 min".
                Text(
                    text = if (session.sessionId.isEmpty()) "" else "${session.data.details.durationDescription} min",
                    color = WhiteA87,
                    style = UrbanHealthTypography.para3
                )
            }


        }
    }
}
