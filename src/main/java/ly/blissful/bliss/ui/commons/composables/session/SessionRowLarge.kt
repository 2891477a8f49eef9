/*
 * Draws two kinds of session card. SessionRowLarge is a fixed 160 by 180 dp tile: the session
 * image fills it, a duration pill or a lock icon sits at the top, and the title sits in a band at
 * the bottom. SessionRowLarge2 takes its size from getHeightAndWidthForUniversalCard and layers a
 * gradient placeholder, the image, lock and play icons and a tag badge, with the title and
 * subtitle below the image. In both cards an empty sessionId marks a session that is not loaded
 * yet, so the image shimmers and has no click handler.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.dataModals.getStartWrapperTag
import ly.blissful.bliss.common.getHeightAndWidthForUniversalCard
import ly.blissful.bliss.common.getTag
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Bg_Text_Bottom as bg_Text_Bottom
import ly.blissful.bliss.ui.oasis.ColorBlue1 as colorBlue1
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.DarkerGrey as darkerGrey
import ly.blissful.bliss.ui.oasis.RandomPlaceholder as randomPlaceholder
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87
import ly.blissful.bliss.ui.payBillingScreen

@Composable
fun SessionRowLarge(
    modifier: Modifier = Modifier,
    showLock: Boolean = false,
    session: Session = Session(),
    onClick: ((Session) -> Unit) = {}
) {
    // The haptic handle is read during composition because CompositionLocals cannot be read inside
    // the non-composable clickable lambda.
    val haptic = LocalHapticFeedback.current
    Box(
        modifier = modifier
            .height(180.dp)
            .width(160.dp)
            .clip(RoundedCornerShape(12.dp))
    ) {
        // Box children are stacked in order, so this image sits under the text column. The click
        // handler is attached only when sessionId is non-empty, so placeholder cards cannot be
        // tapped.
        Image(
            rememberAsyncImagePainter(session.data.details.imageLink),
            "iV Background",
            modifier = Modifier
                .fillMaxSize()
                .then(if (session.sessionId.isEmpty()) Modifier.shimmer(true)
                else Modifier.background(darkerGrey).clickable {
                    haptic.performHapticFeedback(
                        HapticFeedbackType.LongPress
                    )
                    onClick(session)
                }),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The lock icon replaces the duration pill only when both showLock and isLocked() are
            // true. Unlike SessionRowLarge2, a tap on this card still calls onClick for a locked
            // session, so the caller handles gating.
            if (showLock && session.isLocked())
                Image(
                    painterResource(id = R.drawable.ic_lock_round),
                    "Locked",
                    modifier = Modifier
                        .padding(12.dp)
                        .width(18.dp)
                        .height(18.dp)
                )
            else Text(
                text = "${session.data.details.durationDescription} min",
                style = UrbanHealthTypography.para5,
                color = whiteA87,
                modifier = Modifier
                    .padding(7.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(colorBlue1)
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            )
            // The weighted spacer takes up all the leftover height, which pushes the title band to
            // the bottom edge of the card.
            Spacer(Modifier.weight(1f))
            Text(
                text = session.data.details.name,
                color = whiteA87,
                style = UrbanHealthTypography.para3,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = bg_Text_Bottom)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * The card is declared as an extension on NavHostController so its click handler can open the
 * billing screen through payBillingScreen for locked sessions.
 */
@Composable
fun NavHostController.SessionRowLarge2(
    modifier: Modifier = Modifier,
    showLock: Boolean = false,
    session: Session = Session(),
    isInGridView: Boolean = false,
    onClick: ((Session) -> Unit) = {}
) {
    val haptic = LocalHapticFeedback.current
    // The brush starts fully transparent. remember keeps the same state holder across
    // recompositions, so the placeholder is set once and not on every recomposition.
    val state: MutableState<Brush> =
        remember { mutableStateOf(Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))) }
    // The constant key makes this effect run once each time the card enters composition. It swaps
    // in randomPlaceholder after the first frame.
    LaunchedEffect("SessionRowLarge2") {
        state.value = randomPlaceholder
    }
    val configuration = LocalConfiguration.current
    // The returned pair is used as (width, height): first sets the box width and second sets its
    // height.
    val height = getHeightAndWidthForUniversalCard(isInGridView, configuration)
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier
            .width(height.first)
            .height(height.second)
            .clip(RoundedCornerShape(16.dp))) {
            // The gradient spacer is drawn under the image, so the placeholder colour stays
            // visible until the async image paints over it.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(state.value)
            )
            Image(
                rememberAsyncImagePainter(session.data.details.imageLink),
                "iV Background",
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (session.sessionId.isEmpty()) Modifier.shimmer(true)
                    else Modifier.clickable {
                        haptic.performHapticFeedback(
                            HapticFeedbackType.LongPress
                        )
                        // When the lock is shown and the session is locked, the tap opens the
                        // billing screen with the "session.locked" tag and onClick is never
                        // called. Otherwise the session goes to the caller.
                        if (showLock && session.isLocked()) {
                            payBillingScreen("session.locked")
                        } else {
                            onClick(session)
                        }
                    }),
                contentScale = ContentScale.Crop
            )
            // This uses the same condition as the click branch, so the lock icon appears exactly
            // when a tap would open billing instead of the session.
            if (showLock && session.isLocked())
                Image(
                    painterResource(id = R.drawable.ic_lock_round),
                    "Locked",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(24.dp)
                )

            // The play icon is drawn on every card, whether locked or not, in the bottom-end
            // corner over a black circle.
            Image(
                painterResource(id = R.drawable.ic_play_with_bg),
                "play icon",
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp)
                    .align(Alignment.BottomEnd)
                    .background(Color.Black, CircleShape)
            )
            // This column holds only the tag badge, so SpaceBetween with a single child simply
            // places the badge at the top-start corner.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // The background gets the bottom-end rounded shape itself, so the white fill is
                // already rounded before the clip is applied.
                Box(
                    modifier = Modifier
                        .height(20.dp)
                        .width(80.dp)
                        .background(color = Color.White, RoundedCornerShape(bottomEnd = 20.dp))
                        .clip(shape = RoundedCornerShape(bottomEnd = 20.dp)),
                    contentAlignment = Alignment.Center

                ) {
                    Text(
                        text = getTag(session),
                        style = UrbanHealthTypography.tinyBold.copy(color = Color.Black)
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = session.data.details.name,
                color = Color.White,
                style = UrbanHealthTypography.para3,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
            // The wrapper tag "Coach Guided" is shortened to "Guided", and any other tag is passed
            // through unchanged. For example, "Coach Guided" with a duration of 10 gives "Guided ·
            // 10  mins".
            val subtext = getStartWrapperTag(session).let { if (it == "Coach Guided") "Guided" else it }
            Text(
                text = "$subtext · ${session.data.details.durationDescription}  mins",
                color = colorLabel2,
                style = UrbanHealthTypography.para4,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
            )
        }
    }
}
