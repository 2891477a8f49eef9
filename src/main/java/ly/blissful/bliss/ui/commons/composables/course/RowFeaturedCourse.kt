/*
 * Draws a tappable course card: a fixed-height rounded row with the course image on the left, then
 * the course name, a playlist icon or journey tag, and the coach avatar and name along the bottom.
 * The card picks one of two modes by whether the course's artist map has any values. With no
 * values it gets the shimmer modifier and no click handler. With values it gets the translucent
 * background and a click that fires a long-press haptic before calling onClick.
 */
package ly.blissful.bliss.ui.commons.composables.course

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.JourneyTagBG as journeyTagBG
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA7 as whiteA7
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

//Component for row of feature course
@Composable
fun RowFeaturedCourse(
    course: Course,
    onClick: () -> Unit
) {
    //Row composable
    Row(
        Modifier
            .background(colorNight)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(110.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(
                if (course.data.details.artistMap.values.isEmpty()) {
                    // Empty artist map: shimmer replaces both the card background and the
                    // clickable, so taps do nothing in this state.
                    Modifier
                        .shimmer(true)
                } else
                    Modifier
                        .background(whiteA7)
                        .composed {
                            // composed gives the modifier a composable scope, so
                            // LocalHapticFeedback can be read while the modifier is being built.
                            val haptic = LocalHapticFeedback.current
                            // Haptic feedback runs first, then the caller's onClick, so the
                            // vibration comes even if onClick navigates away.
                            clickable(onClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onClick()
                            })
                        }

            )
    ) {

        //Course image
        val coursePainter = rememberAsyncImagePainter(model = course.data.details.imageLink)
        // The course art fills the full card height at a fixed 90dp width; Crop scales it to cover
        // that box and trims the overflow.
        Image(
            painter = coursePainter, contentDescription = "Course Image",
            Modifier
                .fillMaxHeight()
                .width(90.dp), contentScale = ContentScale.Crop
        )

        // fillMaxSize lets the Column take the rest of the row, which the weighted Spacer below
        // needs to push the coach row to the bottom.
        Column(
            Modifier
                .padding(12.dp)
                .fillMaxSize()
        ) {

            //For playlist icon and title
            Row(modifier = Modifier) {
                // weight(1f) gives the name all leftover width, so the icon or tag after it stays
                // pinned to the right edge.
                Text(
                    text = course.data.details.name,
                    Modifier.weight(1f),
                    color = whiteA87,
                    style = UrbanHealthTypography.para3
                )

                //If course is a playlist then show playlist icon
                if (course.data.type == 0L) {
                    // type 0L draws the playlist icon; any other type value falls to the journey
                    // tag below.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_playlist),
                        contentDescription = "Playlist",
                        Modifier
                            .padding(start = 3.dp, top = 3.dp, end = 4.dp)
                            .size(18.dp),
                        tint = Color.White
                    )
                } else {
                    //Otherwise show journey tag
                    Text(
                        text = stringResource(id = R.string.journey_text),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(journeyTagBG)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = whiteA87,
                        style = UrbanHealthTypography.para4,
                    )
                }
            }
            // Takes all the vertical space between the title row and the coach row, so the coach
            // line sits at the bottom of the 110dp card.
            Spacer(modifier = Modifier.weight(1f))

            // CenterVertically lines up the 16dp avatar with the middle of the coach name text.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

                //Course coach image
                val coachPainter =
                    rememberAsyncImagePainter(model = course.data.details.artist.imageLink)
                // A 50dp corner radius is more than half of the 16dp size, so the clip draws the
                // avatar as a full circle.
                Image(
                    painter = coachPainter, contentDescription = "Coach Image",
                    Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .size(16.dp), contentScale = ContentScale.Crop
                )
                //Coach text
                Text(text = course.data.details.artist.name, Modifier.padding(start = 4.dp),color = whiteA60, style = UrbanHealthTypography.para3)
            }
        }
    }

}

/**
 * IDE preview only, not called from app code.
 */
@Composable
@Preview
private fun CoursePreview() {
    // Renders the card with a default-constructed Course and a click handler that does nothing.
    RowFeaturedCourse(Course()) {
        //nothing
    }
}
