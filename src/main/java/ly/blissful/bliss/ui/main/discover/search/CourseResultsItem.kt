/*
 * Renders the courses section of the search results as a lazy list item: a gray "COURSES" header,
 * then one row per course. Each row gets its own CourseClickAction bound to that course, so a tap
 * reaches SearchScreenActions.onCourseClicked with the right item.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.ui.commons.composables.search.RowSearchCourse
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

internal class CourseResultsItem(
    private val searchCourseResults: List<CourseSever>,
    private val actions: SearchScreenActions
) {

    /**
     * As an extension on LazyItemScope, this can only be invoked inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "COURSES",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = UrbanHealthTypography.extraSpacing
                .copy(color = UrbanHealthColors.gray11)
        )
        // All rows sit inside this single lazy item. If the list is empty, the header still shows
        // with nothing under it.
        searchCourseResults.forEach { course ->
            RowSearchCourse(
                course = course,
                closeIconVisibility = false,
                onCourseClicked = CourseClickAction(actions, course)
            )
        }
    }
}
