/*
 * Draws a 100dp-tall rounded session card with cropped artwork on the left, the session name and a
 * "tag · duration min" line in the middle, and a state icon on the right. The first SessionRow
 * takes a Session directly and treats a blank sessionId as loading. The second takes a
 * FirestoreState, falls back to Session() unless the state is Success, and hands the work to
 * SessionRowItemUI. While loading, a card shimmers and ignores taps. Once loaded, a tap plays a
 * long-press haptic and then calls the click callback.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.randomSessionCardColor
import ly.blissful.bliss.ui.oasis.SubtextColor as subtextColor

@Composable
fun SessionRow(
    modifier: Modifier = Modifier,
    session: Session = Session(),
    tag: String = "Music",
    onClick: () -> Unit = {},
    backgroundGradient: Brush? = null,
    backgroundSolidColor: Color = randomSessionCardColor,
    showCompleted: Boolean = false,
    showLocked: Boolean = false,
) {
    // isBlank() already covers the empty case, so an id such as "" or "   " marks the row as still
    // loading.
    val isLoading = session.sessionId.isEmpty() || session.sessionId.isBlank()
    // Order matters because the lock wins over the completed mark. With showLocked and
    // showCompleted both true, a locked session shows the lock and an unlocked one shows the
    // completed icon. With both flags false, the play icon is shown.
    val icon = when {
        showLocked && session.isLocked -> R.drawable.ic_lock_fill
        showCompleted -> R.drawable.ic_daily_sesssion_complete
        else -> R.drawable.ic_play_new
    }
    // A gradient, when given, replaces the solid colour. This background is applied only to the
    // inner Row, so the artwork is never covered by it.
    val backgroundModifier = if (backgroundGradient != null) {
        Modifier.background(brush = backgroundGradient)
    } else {
        Modifier.background(backgroundSolidColor)
    }
    // Clipping comes before then(), so the shimmer and the click ripple are both confined to the
    // 14dp rounded corners. Unlike the state-based overload, this one fixes the height itself.
    val mainModifier = modifier
        .fillMaxWidth()
        .height(100.dp)
        .clip(RoundedCornerShape(14.dp))
        .then(
            if (isLoading) {
                Modifier.shimmer(true)
            } else {
                // composed lets the modifier read LocalHapticFeedback where it is applied. Loading
                // rows get no clickable at all, so taps on them do nothing.
                Modifier.composed {
                    val hapticFeedback = LocalHapticFeedback.current
                    Modifier.clickable {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClick()
                    }
                }
            }
        )
    Row(
        modifier = mainModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The artwork fills the full row height at a fixed 85dp width, and Crop trims whatever
        // overflows. Coil loads imageLink asynchronously.
        Image(
            painter = rememberAsyncImagePainter(session.data.details.imageLink),
            contentDescription = "Session Image",
            modifier = Modifier
                .fillMaxHeight()
                .width(85.dp),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = backgroundModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column all width left over after the icon, which keeps the
            // icon pinned at the right edge.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1.0f)
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = session.data.details.name,
                    color = Color.White,
                    style = UrbanHealthTypography.title3
                )
                // For example, tag "Music" with durationDescription "10" renders as "Music  ·  10
                // min".
                Text(
                    modifier = Modifier.padding(top = 6.dp),
                    text = "$tag  ·  ${session.data.details.durationDescription} min",
                    color = subtextColor,
                    style = UrbanHealthTypography.para4
                )
            }

            Image(
                modifier = Modifier
                    .padding(end = 28.dp)
                    .size(36.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(id = icon),
                contentDescription = "Play"
            )
        }
    }
}

@Composable
fun SessionRow(
    modifier: Modifier = Modifier,
    state: FirestoreState<Session> = FirestoreState.loading(),
    tag: String = "Music",
    onClick: (session: Session) -> Unit = {},
    backgroundGradient: Brush? = null,
    backgroundSolidColor: Color = randomSessionCardColor,
    showCompleted: Boolean = false,
    showLocked: Boolean = false
) {
    // Only Loading counts as loading here. Any state that is neither Loading nor Success renders
    // an empty Session(), and whether that row shimmers is decided by the sessionId check in
    // SessionRowItemUI.
    val isLoading = state is FirestoreState.Loading
    val session = (state as? FirestoreState.Success)?.data ?: Session()
    val icon = when {
        showLocked && session.isLocked -> R.drawable.ic_lock_fill
        showCompleted -> R.drawable.ic_daily_sesssion_complete
        else -> R.drawable.ic_play_new
    }
    val defaultBackgroundModifier =
        if (backgroundGradient != null) Modifier.background(
            brush = backgroundGradient,
        ) else Modifier.background(backgroundSolidColor)

    // The height is appended to the caller's modifier here because SessionRowItemUI sets no height
    // of its own.
    SessionRowItemUI(
        modifier = modifier.height(100.dp),
        isLoading = isLoading,
        session = session,
        onClick = onClick,
        backgroundModifier = defaultBackgroundModifier,
        icon = icon,
        tag = tag
    )
}

/**
 * Lays out the card from values already worked out by the caller, with the same structure as the
 * first overload. The click callback receives the displayed session.
 */
@Composable
fun SessionRowItemUI(
    modifier: Modifier,
    isLoading: Boolean,
    session: Session,
    onClick: (session: Session) -> Unit,
    backgroundModifier: Modifier,
    tag: String,
    icon: Int
) {
    val sessionClickModifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .then(
            if (!isLoading && session.sessionId.isNotEmpty()) {
                Modifier.composed {
                    val hapticFeedback = LocalHapticFeedback.current
                    Modifier.clickable {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        // The haptic fires before the callback, so the feedback is felt even if
                        // onClick navigates away.
                        onClick(session)
                    }
                }
            } else {
                Modifier.shimmer(true)
            }
        )
    Row(
        modifier = sessionClickModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = rememberAsyncImagePainter(session.data.details.imageLink),
            contentDescription = "Session Image",
            modifier = Modifier
                .fillMaxHeight()
                .width(85.dp),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = backgroundModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The text block is centred vertically within the full 100dp height, while the icon
            // centres itself through align.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1.0f)
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = session.data.details.name,
                    color = Color.White,
                    style = UrbanHealthTypography.title3
                )
                Text(
                    modifier = Modifier.padding(top = 6.dp),
                    text = "$tag  ·  ${session.data.details.durationDescription} min",
                    color = subtextColor,
                    style = UrbanHealthTypography.para4
                )
            }

            Image(
                modifier = Modifier
                    .padding(end = 28.dp)
                    .size(36.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(id = icon),
                contentDescription = "Play"
            )
        }
    }
}
