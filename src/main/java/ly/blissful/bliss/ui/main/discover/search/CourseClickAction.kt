/*
 * Captures one course so that a row's click reports exactly that course to
 * SearchScreenActions.onCourseClicked.
 */
package ly.blissful.bliss.ui.main.discover.search

import ly.blissful.bliss.api.dataModals.CourseSever

internal class CourseClickAction(
    private val actions: SearchScreenActions,
    private  val course: CourseSever
): () -> Unit {

    override fun invoke() {
        actions.onCourseClicked(course)
    }
}
