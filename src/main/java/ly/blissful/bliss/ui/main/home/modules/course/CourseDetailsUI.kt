/*
 * Draws the header of a course screen from one Course: a back button, the course title, the
 * coach's avatar and name, a collapsible description, and a row with favorite and share buttons.
 * Nothing is stored here; every value is read straight from course.data.details or course.client
 * on each recomposition. Each tap is handed to a LayoutCourseActions callback, and the course
 * itself is passed back where the callback takes one. Callers that omit the actions get a default
 * object whose callbacks do nothing, so the buttons still show but have no effect.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import coil.compose.rememberImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.getFromHtml
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.commons.composables.text.ExpandableText
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography
import ly.blissful.bliss.ui.theme.ColorNight as colorNight
import ly.blissful.bliss.ui.theme.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.theme.WhiteA87 as whiteA87

/**
 * Stateless composable, so the favorite icon only changes when the caller supplies a new Course
 * whose client.fav has changed.
 */
@Composable
fun CourseDetailsUI(
    actions: LayoutCourseActions = object : LayoutCourseActions {
        override fun onBackClicked() {}

        override fun onFavToggled(isFav: Boolean, course: Course) {}

        override fun onSharedClicked(course: Course) {}
    },
    course: Course) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorNight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        // Sits above the centered column at the top-left, inset 20dp from the start and 26dp from
        // the top, and only forwards the click.
        BackIconButton(
            modifier = Modifier
                .padding(start = 20.dp, top = 26.dp)
                .size(20.dp),
            "course"){
            actions.onBackClicked()
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 32dp start and end padding keeps long titles from running to the screen edges.
            Text(
                text = course.data.details.name,
                modifier = Modifier.padding(start = 32.dp, top = 4.dp, end = 32.dp),
                style = UrbanYogiTypography.display2,
                color = Color.White
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top){
                // The 50dp corner radius is more than half of the 20dp size, so the avatar is
                // clipped to a full circle. Crop scaling fills that circle without distortion.
                Image(
                    painter = rememberImagePainter(course.data.details.artist.imageLink),
                    contentDescription = "Coach Profile",
                    modifier = Modifier
                        .size(20.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop)
                Text(
                    text = course.data.details.artist.name,
                    modifier = Modifier.padding(start = 8.dp),
                    style = UrbanYogiTypography.para3,
                    color = whiteA87
                )
            }
            // The HTML description is turned into a plain String with toString before display, so
            // ExpandableText receives text only. It is collapsed to 3 lines until expanded.
            ExpandableText(
                text = getFromHtml(course.data.details.description)
                    .toString(),
                style = UrbanYogiTypography.para3,
                color = whiteA60,
                textAlign = TextAlign.Start,
                modifier = Modifier.padding(start = 48.dp, top = 12.dp, end = 48.dp),
                minimizedMaxLines = 3
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // The favorite state comes only from whether course.client.fav is non-null. The
                // lambda forwards the toggled value it along with the course, so the caller
                // decides how to persist it.
                FavoriteToggleButton(isFavorite = course.client.fav != null, modifier = Modifier,
                    { actions.onFavToggled(it, course) },
                    32.dp,
                    background = Color.Transparent,
                    contentDescription = "Favorite Toggle Button",
                    iconSize = 26.dp)
                // A fixed 30dp gap separates the favorite and share buttons, and the row centers
                // the pair.
                Spacer(
                    modifier = Modifier
                        .width(30.dp)
                )
                // Given a 42dp size with a transparent background, so no halo is visible around
                // the 26dp share icon.
                IconButtonWithBackgroundHalo(
                    size = 42.dp,
                    resource = R.drawable.ic_share,
                    iconColor = Color.White,
                    iconSize = 26.dp,
                    backgroundColor = Color.Transparent,
                    contentDescription = "Share Button"){
                        // Shares the same course object that was passed into this composable.
                        actions.onSharedClicked(course)}

            }
        }
    }
}
