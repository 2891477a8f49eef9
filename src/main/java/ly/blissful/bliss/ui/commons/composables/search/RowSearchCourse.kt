/*
 * Renders one search-result row for a CourseSever: a cropped thumbnail loaded asynchronously from
 * its image link, its name, a type label with the artist, and a trailing control. Tapping anywhere
 * on the row fires a haptic pulse and then onCourseClicked. The trailing control is chosen by
 * closeIconVisibility: either a close button wired to onCloseCliked or a plain arrow icon. The
 * function keeps no state of its own, so callers decide what is visible and handle both callbacks.
 */
package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun RowSearchCourse(course: CourseSever, closeIconVisibility: Boolean, onCourseClicked: () -> Unit , onCloseCliked : () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Click with a long-press haptic pulse before notifying the caller
            .composed {
                // composed is needed because LocalHapticFeedback can only be read inside a
                // composition, which a plain Modifier chain does not give. The value is captured
                // here and reused inside the click lambda.
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onCourseClicked()
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // rememberAsyncImagePainter keys its request on imageLink, so the thumbnail reloads only
        // when that link changes.
        Image(
            painter = rememberAsyncImagePainter(course.details.imageLink),
            contentDescription = "Course Image",
            modifier = Modifier
                .padding(start = 16.dp , top = 8.dp , bottom = 8.dp)
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text column all the width left over by the fixed 56dp image and the
        // trailing control, which keeps that control pinned to the end edge.
        Column(
            modifier = Modifier
                .padding(start = 12.dp , end = 24.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = course.details.name,
                color = whiteA87,
                style = UrbanHealthTypography.para3
            )
            Row(
                modifier = Modifier.padding( top = 4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only a type of exactly 100L is labelled as a course; every other value shows the
                // playlist label.
                Text(
                    text = if (course.type== 100L) "Course · " else "Playlist · ",
                    color = whiteA60,
                    style = UrbanHealthTypography.para4
                )
                // An empty id blanks the artist text, so the row then shows just the type label
                // with its trailing separator.
                Text(
                    text = if (course.id.isEmpty()) "" else course.details.artist.name,
                    color = whiteA60,
                    style = UrbanHealthTypography.para4
                )

            }

        }
        // When the close button is shown, its tap is handled by the IconButton itself rather than
        // passed up to the row's click.
        if (closeIconVisibility)
        {
            IconButton(
                onClick = { onCloseCliked() },
                modifier = Modifier.padding(end = 16.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Open this Course",
                        modifier = Modifier.width(12.dp).height(12.dp),
                        tint = Color.White
                    )
                }
            )
        }else {
            // The arrow has no click handler of its own, so a tap on it reaches the row's click
            // and opens the course.
            Icon(
                painter = painterResource(R.drawable.ic_keyboard_arrow_right),
                contentDescription = "Open this Course",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .width(20.dp),
                tint = Color.White
            )
        }

    }
}
