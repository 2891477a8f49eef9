/*
 * Renders a course card for Compose lists. Two public entry points size the card to the screen
 * width minus 34 dp and a fixed 200 dp height, then hand off to a private composable. That
 * composable gets the next session and a lock flag from a view model scoped to the course, and
 * computes progress from the course. A stateless UI function then draws the image, a type tag, an
 * optional progress bar and two text lines, and navigates to the course screen on tap. The card
 * functions are extensions on NavHostController so the tap handler can navigate through their
 * receiver.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import coil.compose.rememberAsyncImagePainter

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getCurrentProgress
import ly.blissful.bliss.api.dataModals.getPercentCompleted
import ly.blissful.bliss.api.dataModals.isJourney
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.main.home.modules.course.CourseViewModel
import ly.blissful.bliss.ui.main.home.modules.course.CourseViewModelFactory
import ly.blissful.bliss.ui.navigateToCourseScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.CourseCellGradient as courseCellGradient
import ly.blissful.bliss.ui.oasis.RowCourseBackgroundColor as rowCourseBackgroundColor

/**
 * Horizontal variant; it passes whether courseId is empty to the shimmer modifier, so a course
 * with no id renders with that effect instead of as a plain card.
 */
@Composable
fun NavHostController.RowCourseHorizontal(
    modifier: Modifier = Modifier,
    course: Course = Course(),
    source: String = ""
) {
    val localConfiguration = LocalConfiguration.current
    val parentCardItemWidth = getScreenWidth(localConfiguration) - 34.dp
    RowCourse(
        modifier = modifier.width(parentCardItemWidth).height(200.dp).shimmer(course.courseId.isEmpty()),
        course = course,
        source = source
    )
}

/**
 * Same fixed size as the horizontal variant, but no shimmer is applied whatever the course id.
 */
@Composable
fun NavHostController.RowCourseVertical(
    modifier: Modifier = Modifier,
    course: Course = Course(),
    source: String = ""
) {
    val localConfiguration = LocalConfiguration.current
    val parentCardItemWidth = getScreenWidth(localConfiguration) - 34.dp
    RowCourse(
        modifier = modifier.height(200.dp).width(parentCardItemWidth),
        course = course,
        source = source
    )
}

@Composable
private fun NavHostController.RowCourse(
    modifier: Modifier = Modifier,
    course: Course = Course(),
    source: String = ""
) {
    // The key makes each card get its own CourseViewModel; without it, every card under the same
    // ViewModelStoreOwner would receive the first instance created, with the first course's id.
    val courseViewModel: CourseViewModel =
        viewModel(key = course.courseId, factory = CourseViewModelFactory(course.courseId))
    // This is null until the LiveData emits; the UI below turns a null session into an empty
    // subtitle.
    val nextSession = courseViewModel.nextSession.observeAsState().value
    // The initial false lets the card render as unlocked before the flow's first emission.
    val locked = courseViewModel.showLockStateFlow.collectAsState(initial = false).value
    RowCourseUI(
        modifier = modifier, course = course, source = source,
        nextSession = nextSession,
        showLock = locked,
        currentProgress = getCurrentProgress(course),
        progress = getPercentCompleted(course)
    )
}

@Composable
private fun NavHostController.RowCourseUI(
    modifier: Modifier = Modifier,
    course: Course = Course(),
    source: String = "",
    nextSession: Session? = Session(),
    showLock: Boolean = false,
    currentProgress: Int = 1,
    progress: Float = 0f
) {
    // The outer Column gets a fresh Modifier, while the caller's sizing modifier goes to the inner
    // Box, so the 200 dp height covers only the image area and the title lines sit below it.
    // composed lets the click handler read LocalHapticFeedback during composition.
    Column(modifier = Modifier.composed {
        val haptic = LocalHapticFeedback.current
        clickable {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // Cards with a blank id still give haptic feedback on tap but do not navigate.
            if (course.courseId.isNotBlank())
                // Inside the composed lambda, this is the Modifier scope, so the label is needed
                // to reach the NavHostController receiver.
                this@RowCourseUI.navigateToCourseScreen(
                    courseId = course.courseId,
                    source = source
                )
        }
    }) {
        // Clipping the box makes the image, gradient, badge and progress bar share the same 16 dp
        // rounded corners.
        Box(modifier = modifier.clip(
            shape = RoundedCornerShape(16.dp)
        )) {
            ImageBackdrop(
                Modifier.fillMaxWidth().fillMaxHeight(),
                imageLink = course.data.details.imageLink
            )
            // Top-start badge; background and clip use the same shape, rounded only at the
            // bottom-end corner.
            Box(
                modifier = Modifier
                    .height(20.dp)
                    .width(80.dp)
                    .background(Color.White, RoundedCornerShape(bottomEnd = 20.dp))
                    .clip(RoundedCornerShape(bottomEnd = 20.dp)), contentAlignment = Alignment.Center
            ) {
                // isJourney picks the label, so a journey reads "Course" and anything else reads
                // "Playlist".
                Text(
                    text = if (course.isJourney()) "Course" else "Playlist",
                    style = UrbanHealthTypography.tinyBold.copy(color = Color.Black)
                )
            }
            // The bar is hidden only at exactly 0; LinearProgressIndicator expects 0 to 1, so for
            // example 0.4f fills 40 percent of the inset track.
            if (progress != 0f) {
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 13.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = UrbanHealthColors.green7,
                    backgroundColor = UrbanHealthColors.gray1,
                )
            }
        }
        Text(
            text = course.data.details.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            color = Color.White,
            style = UrbanHealthTypography.h11Bold
        )
        // The whole chain is null-safe; for example, a session named Breathing gives "Continue
        // with : Breathing", and a null at any step gives an empty string.
        Text(
            text = nextSession?.data?.details?.name?.let { "Continue with : $it" } ?: "",
            modifier = Modifier.padding(top = 2.dp),
            style = UrbanHealthTypography.smallRegular.copy(color = UrbanHealthColors.gray11)
        )
    }
}

@Composable
private fun ImageBackdrop(
    modifier: Modifier,
    imageLink: String
) {
    // Later Box children draw over earlier ones, so the gradient Spacer lies on top of the cropped
    // image.
    Box(modifier = modifier) {
        Image(
            painter = rememberAsyncImagePainter(imageLink),
            contentDescription = "Course Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Spacer(
            Modifier
                .fillMaxSize()
                .background(courseCellGradient)
        )
    }
}

@Composable
private fun BrowseAllSession(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Modifier order matters here: background and clickable come before padding, so the fill and
    // the tap target cover the full row, including the 16 dp horizontal padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = rowCourseBackgroundColor)
            .composed {
                val haptic = LocalHapticFeedback.current
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick.invoke()
                }
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same string resource is reused as the arrow's content description.
        Text(
            text = stringResource(R.string.browse_all_sessions),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorLabel2,
            style = UrbanHealthTypography.para3,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_right_accordion),
            contentDescription = stringResource(R.string.browse_all_sessions),
            modifier = Modifier
                .padding(start = 8.dp, top = 2.dp)
                .size(8.dp)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(colorLabel2)
        )
    }
}

/**
 * The preview calls RowCourseUI directly with the default Course and Session. This skips the view
 * model and network-backed state, and shows the layout at two sizes.
 */
@Preview
@Composable
private fun CoursePreview() {
    val controller = rememberNavController()
    Column {
        controller.RowCourseUI(
            modifier = Modifier.size(260.dp, 180.dp)
        )
        controller.RowCourseUI(
            modifier = Modifier
                .height(250.dp)
                .fillMaxWidth()
        )
    }
}
