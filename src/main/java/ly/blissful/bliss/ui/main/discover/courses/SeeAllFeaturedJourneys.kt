/*
 * Shows a scrollable list of featured courses for one course tag. The entry screen asks
 * FeaturedCoursesViewModel to load the courses and collects its combined state. Once that state is
 * a FirestoreState.Success, it passes the de-duplicated, reordered list down; until then, three
 * blank Course objects and an empty Tag render as placeholders. The UI layer adds a top bar with a
 * back button and a "Courses" title, driven by a nested scroll connection on the list below. The
 * list holds an empty header item, then each course followed by a 15 dp spacer.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.getJourneyOrPlaylist
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.course.RowCourseVertical
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun NavHostController.SeeAllFeaturedJourneysScreen(courseTag: String) {
    val model: FeaturedCoursesViewModel = viewModel()
    // The constant key makes the load run once when this screen enters composition, not on each
    // recomposition, so a different courseTag while it stays composed would not start a new load.
    LaunchedEffect("SeeAllFeaturedJourneysScreen") {
        model.getAllJourneys(courseTag)
    }

    // remember(model) keeps the same state flow across recompositions, so collectAsState does not
    // resubscribe each time the screen recomposes.
    val state = remember(model) { model.combineAllCourses() }.collectAsState().value
    if (state is FirestoreState.Success) {
        // A null tag separates loaded content from the placeholder branch's empty Tag, and
        // distinct drops repeated courses before the started/not-started reordering.
        SeeAllFeaturedJourneysUI(
            tag = null,
            journeyList = model.rearrangeStartedAndNotStartedCourse(
                featuredJourneyCourses = state.data.distinct()
            )
        )
    } else {
        // Placeholder content until the courses are loaded
        SeeAllFeaturedJourneysUI(
            tag = Tag(),
            journeyList = listOf(
                Course(),
                Course(),
                Course()
            )
        )
    }
}

@Composable
fun NavHostController.SeeAllFeaturedJourneysUI(tag: Tag?, journeyList: List<Course>) {
    var isSwipedFromTop = remember { mutableStateOf(false)  }

    val nestedScrollConnection = remember {
        object: NestedScrollConnection {
            /**
             * Runs after the list has taken its share of a scroll. The title shows whenever the
             * list consumed any vertical delta and hides when downward delta is left over. For
             * example, consumed.y = -20 and available.y = 0 shows it, while consumed.y = 0 and
             * available.y = 30 hides it.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val didScrollBlock = (consumed.y) == 0f
                val didDragBlock = available.y > 0

                isSwipedFromTop.value = (didScrollBlock.not())
                if(didDragBlock)
                    isSwipedFromTop.value = false

                // The default implementation returns Offset.Zero, so this connection only observes
                // scrolling and leaves all leftover delta to its parent.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(UrbanHealthColors.gray1)
            .nestedScroll(nestedScrollConnection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(top = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            val iconSize = 16.dp
            BackIconButton(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(iconSize),
                onClick = {
                    navigateUp()
                },
                source = "see.all.featured.journeys"
            )
            // The 1f and 1.45f weights split the free width on each side of the title, and they
            // still hold the row's layout while the title is hidden.
            Spacer(modifier = Modifier.weight(1f))

            if(isSwipedFromTop.value)
                Text(
                    text = "Courses",
                    style = UrbanHealthTypography.para2,
                    color = whiteA87
                )

            Spacer(modifier = Modifier.weight(1.45f))
        }
        AllJourneysUI(tag, journeyList)
    }
}

@Composable
fun NavHostController.AllJourneysUI(tag: Tag?, journeyList: List<Course>) = LazyColumn(
    modifier = Modifier
        .padding(top = 16.dp)
        .padding(horizontal = 17.dp)
) {
    // Adds an empty first item ahead of the courses.
    header {
    }
    for(course in journeyList) {
        item {
            if(course != null)
                RowCourseVertical(
                    modifier = Modifier,
                    course = course,
                    source = "${course.getJourneyOrPlaylist()}.discover_tab"
                )
        }

        item {
            Spacer(
                modifier = Modifier
                    .height(15.dp)
            )
        }
    }
}

/**
 * Wraps item so a header can be declared by name; it adds an ordinary, non-sticky list item.
 */
fun LazyListScope.header(
    content: @Composable LazyItemScope.() -> Unit
) = item(content = content)
