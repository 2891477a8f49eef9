/*
 * Fills a lazy list scope with one item per course, each drawn as a horizontal course row tagged
 * "coach_profile" and inset 16 dp from the start. A final 50 dp spacer item follows the courses.
 * The class is a function value, so the list content can be passed around and invoked later.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.ui.commons.composables.course.RowCourseHorizontal

class CoursesContent(
    private val courseList: List<Course>,
    private val controller: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        courseList.forEach {
            scope.item {
                controller.RowCourseHorizontal(
                    Modifier.padding(start = 16.dp), it, "coach_profile"
                )
            }
        }
        // Trailing space after the last course
        scope.item {
            // When the course list is empty, this spacer is the only item added.
            Spacer(Modifier.height(50.dp))
        }
    }
}
