/*
 * Draws one 85 dp-tall rounded card for a daily plan session. A square, cropped image sits on the
 * left, and a column with the session name and a "tag · duration" line sits to its right. While
 * the session name is empty, the row shows only the shimmer modifier and has no click handler.
 * Otherwise it paints the caller's gradient, or the morning default, and calls onClick when
 * tapped.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest

import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.theme.MorningGuidedSessionGradient as morningGuidedSessionGradient
import ly.blissful.bliss.ui.theme.SubtextColor as subtextColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

/**
 * A null backgroundGradient falls back to the morning guided-session gradient when the row is
 * drawn.
 */
@Composable
fun DailySessionRow(
    modifier: Modifier = Modifier,
    session: Session = Session(),
    tag: String = "Music",
    onClick: () -> Unit = {},
    backgroundGradient: Brush? = null
) {
    // clip comes before then(), so the shimmer, the gradient and the click ripple all stay inside
    // the rounded corners.
    Row(
        modifier
            .fillMaxWidth()
            .height(85.dp)
            .clip(RoundedCornerShape(14.dp))
            .then(
                // An empty name means the session is still loading, so show a shimmer placeholder
                if (session.data.details.name.isEmpty()) Modifier.shimmer(true)
                else Modifier
                    .background(backgroundGradient ?: morningGuidedSessionGradient)
                    .clickable(onClick = onClick)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Coil loads imageLink using the context and image loader from the composition, and the
        // painter is remembered across recompositions.
        val painterSession = rememberImagePainter(
            ImageRequest.Builder(LocalContext.current).data(
                data = session.data.details.imageLink
            ).build(),
            imageLoader = LocalImageLoader.current
        )

        // Its 85 dp size matches the row height, so the image is square, and Crop fills that
        // square without letterboxing.
        Image(
            contentDescription = "Session Image",
            painter = painterSession,
            modifier = Modifier.size(85.dp),
            contentScale = ContentScale.Crop
        )

        // fillMaxHeight with Arrangement.Center centres the text vertically, even though the Row
        // aligns children to the top.
        Column(
            Modifier
                .fillMaxHeight()
                .padding(start = 8.dp), Arrangement.Center, Alignment.Start
        ) {
            Text(
                session.data.details.name, color = Color.White, style = UrbanYogiTypography.title3
            )

            // For example, tag "Music" with durationDescription "10" renders as "Music  ·  10
            // min".
            Text(
                text = "$tag  \u00B7  ${session.data.details.durationDescription} min",
                color = subtextColor,
                style = UrbanYogiTypography.para4,
                modifier = Modifier.padding(top = 6.dp)
            )
        }

        // Takes up the leftover width of the full-width row, keeping the image and text packed at
        // the start.
        Spacer(Modifier.weight(1f))
    }
}
