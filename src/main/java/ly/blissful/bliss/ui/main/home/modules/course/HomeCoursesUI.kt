/*
 * Shows a home-screen section with a title, a subtitle and a horizontal row of courses fetched
 * through FeaturedCoursesViewModel. HomeCourses starts the fetch once, then collects the view
 * model's combined course flow as Compose state. On Success it passes a de-duplicated, reordered
 * list to LazyCourseList; while Loading it passes two blank Course placeholders. Any other state
 * leaves only the two headings on screen.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.getJourneyOrPlaylist
import ly.blissful.bliss.ui.commons.composables.course.RowCourseHorizontal
import ly.blissful.bliss.ui.main.discover.courses.FeaturedCoursesViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.HomeCourses(modifier: Modifier = Modifier) {
    val courseViewModel = viewModel<FeaturedCoursesViewModel>()

    // The constant key means the fetch runs once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = "HomeCourses") {
        courseViewModel.getCoursesForHome()
    }

    // Keying remember on the view model keeps the same flow across recompositions, so
    // collectAsState does not resubscribe each time.
    val coursesState = remember(courseViewModel) { courseViewModel.combineHomeCourses() }.collectAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = RC.getHomeTopJourneysTitle,
            modifier = Modifier.padding(horizontal = 17.dp),
            style = UrbanHealthTypography.h9Bold
        )
        Text(
            text = RC.homeTopJourneysSubtitle,
            modifier = Modifier
                .padding(top = 4.dp, bottom = 18.dp)
                .padding(horizontal = 17.dp),
            style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray13)
        )

        when (coursesState.value) {
            is FirestoreState.Success -> {
                // distinct() drops equal Course entries before the view model orders started and
                // not-started courses. The source tag comes from the first course's
                // getJourneyOrPlaylist() plus ".home"; an empty list makes getOrNull return null,
                // and Kotlin's nullable string concatenation then gives "null.home".
                LazyCourseList(
                    modifier = Modifier,
                    courses = courseViewModel.rearrangeStartedAndNotStartedCourse(
                        (coursesState.value as FirestoreState.Success<List<Course>>).data.distinct()
                    ),
                    source = (coursesState.value as FirestoreState.Success<List<Course>>).data.getOrNull(
                        0
                    )?.getJourneyOrPlaylist() + ".home"
                )
            }

            is FirestoreState.Loading -> {
                // Two empty placeholder courses while loading
                LazyCourseList(
                    modifier = Modifier,
                    courses = listOf(Course(), Course()),
                    source = "journey.home"
                )
            }

            else -> {}
        }
    }
}

/**
 * Renders each course as a RowCourseHorizontal card in a horizontally scrolling row, passing the
 * same source tag to every card.
 */
@Composable
fun NavHostController.LazyCourseList(
    modifier: Modifier, courses: List<Course>,
    source: String
) {
    LazyRow {
        item {
            // The leading 17 dp spacer matches the headings' horizontal padding, so the first card
            // lines up with the text.
            Spacer(modifier.width(17.dp))
        }

        courses.forEach {
            item {
                RowCourseHorizontal(course = it ?: Course(), source = source)
            }

            item {
            }
        }
    }
}
