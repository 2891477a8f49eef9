/*
 * Renders two course cards from a Course model: a fixed 230x160 card with the course image under a
 * gradient, the course name, a progress bar and a Start/Continue label, and a 254x180 image tile
 * with a caption underneath. Both take their figures from the number of the client's completed
 * sessions and the course's total session count. While the course id is empty, each card shows a
 * shimmer and has no click handler; otherwise a tap navigates to the course screen with the course
 * id and the caller's source string.
 */
package ly.blissful.bliss.ui.commons.composables.course

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.ui.navigateToCourseScreen
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.theme.BlackA60
import ly.blissful.bliss.ui.theme.BrownCardColor
import ly.blissful.bliss.ui.theme.ColorBlue4
import ly.blissful.bliss.ui.theme.ColorCCCC
import ly.blissful.bliss.ui.theme.ColorLabel2
import ly.blissful.bliss.ui.theme.CourseItemBgGradient
import ly.blissful.bliss.ui.theme.RandomPlaceholder
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

@Composable
fun RowCourseLarge(
  controller: NavHostController,
  modifier: Modifier = Modifier,
  course: Course = Course(),
  source: String = "",
) {
  val completed = course.client.completedSession.size.toLong().toFloat()
  val total = course.data.totalSessions.toFloat()
  val sessionsLeft = course.client.completedSession.size

  // Fraction of sessions completed, which drives both the bar and the label; for example, 3
  // completed of 10 gives 0.3.
  var progress = completed / total
  // The label is picked by exact float equality: 0 of 10 gives "Start", 10 of 10 gives "Start
  // again", and anything between gives "Continue". With a total of zero, 0/0 is NaN, matches
  // neither test and falls through to "Continue".
  var label = if (progress == 0f) {
    "Start"
  } else if (progress == 1f) {
    "Start again"
  } else {
    "Continue"
  }

  Box(
    modifier = modifier
      .size(width = 230.dp, height = 160.dp)
      .clip(RoundedCornerShape(14.dp))
      // An empty course id means the course is still loading
      .then(if (course.courseId.isEmpty()) Modifier.shimmer(true) else Modifier
        .background(BrownCardColor)
        .clickable {
          controller.navigateToCourseScreen(course.courseId, source)
        }),
    contentAlignment = Alignment.TopStart
  ) {
    val imageLink = course.data.details.imageLink
    val imageLoader = LocalImageLoader.current
    // Loads imageLink through the image loader supplied by the composition, so every card shares
    // that loader's configuration.
    val painter = rememberImagePainter(
      request = ImageRequest.Builder(LocalContext.current)
        .data(imageLink)
        .build(),
      imageLoader = imageLoader,
    )
    Image(
      painter, "Course Image",
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.Crop
    )
    // SpaceBetween keeps the name at the top and the progress strip at the bottom, both drawn over
    // the gradient that covers the image.
    Column(
      Modifier
        .fillMaxSize()
        .background(CourseItemBgGradient),
      Arrangement.SpaceBetween
    ) {
      val name = course.data.details.name
      Text(
        text = name,
        color = Color.White,
        style = UrbanYogiTypography.title1,
        modifier = Modifier
          .fillMaxWidth(fraction = 0.7f)
          .padding(bottom = 16.dp, start = 16.dp, top = 8.dp)
      )

      Column(modifier = Modifier
        .fillMaxWidth()
        .background(BlackA60)) {
        LinearProgressIndicator(
          progress = progress,
          modifier = Modifier
            .fillMaxWidth()
            .height(3.dp),
          color = ColorBlue4
        )

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 10.dp), verticalAlignment = Alignment.Bottom
        ) {
          // sessionsLeft holds the completed count, so 3 completed of 10 renders as "3/10
          // completed" across this text and the next.
          Text(text = "$sessionsLeft/", color = ColorCCCC, style = UrbanYogiTypography.para2)
          Text(
            text = "${course.data.totalSessions} completed",
            color = ColorCCCC,
            style = UrbanYogiTypography.para3
          )
          // The weighted spacer takes the leftover width, which pushes the label and arrow to the
          // row's end.
          Spacer(modifier = Modifier.weight(1f))
          Text(
            text = label,
            color = Color.White,
            style = UrbanYogiTypography.button1,
            modifier = Modifier.padding(end = 8.dp),
          )
          Image(
            painterResource(R.drawable.ic_right_accordion), "",
            modifier = Modifier
              .padding(bottom = 4.dp)
              .size(10.dp),
            alignment = Alignment.BottomCenter,
            colorFilter = ColorFilter.tint(Color.White)
          )
        }
      }
    }
  }
}

@Composable
fun RowCourseLarge2(
  controller: NavHostController,
  modifier: Modifier = Modifier,
  course: Course = Course(),
  showLock: Boolean = false,
  source: String = "",
) {
  // These counts are kept as Long rather than Float, so the caption prints "3/10" instead of
  // "3.0/10.0".
  val completed = course.client.completedSession.size.toLong()
  val total = course.data.totalSessions.toLong()
  Column(modifier.fillMaxSize()) {
    // Only the image and the lock sit inside this clipped, clickable box; the caption column below
    // lies outside the click area.
    Box(
      modifier = Modifier
        .size(width = 254.dp, height = 180.dp)
        .clip(RoundedCornerShape(12.dp))
        // An empty course id means the course is still loading
        .then(if (course.courseId.isEmpty()) Modifier.shimmer(true) else Modifier
          .background(RandomPlaceholder)
          .clickable {
            controller.navigateToCourseScreen(course.courseId, source)
          }),
      contentAlignment = Alignment.TopStart
    ) {
      val imageLink = course.data.details.imageLink
      val imageLoader = LocalImageLoader.current
      val painter = rememberImagePainter(
        request = ImageRequest.Builder(LocalContext.current)
          .data(imageLink)
          .build(),
        imageLoader = imageLoader
      )
      Image(
        painter,
        "Course Image",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
      )
      // The lock icon appears only when the caller asks for it and the course's accessLevel is
      // exactly 0.
      if (showLock && course.data.accessLevel == 0L) {
        Image(
          painterResource(R.drawable.ic_lock_round),
          contentDescription = "Locked",
          modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(8.dp)
            .size(24.dp)
        )
      }
    }
    Column(modifier = Modifier.fillMaxSize()) {
      val name = course.data.details.name
      Text(
        text = name,
        color = Color.White,
        style = UrbanYogiTypography.para3,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 8.dp)
      )
      // Course type 100 is labelled "Course" and any other type "PlayList". The count then shows
      // progress once a session is done, for example "Course · 3/10 completed", and otherwise only
      // the size, for example "Course · 10 sessions".
      val text = (if (course.data.type == 100L) "Course" else "PlayList") + " · " + (
        if (completed != 0L) "$completed/$total completed"
        else "$total sessions"
        )
      Text(
        text = text,
        color = ColorLabel2,
        style = UrbanYogiTypography.para4,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 4.dp)
      )
    }
  }
}
