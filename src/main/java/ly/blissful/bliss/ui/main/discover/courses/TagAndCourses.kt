/*
 * Pairs one tag with a list of courses as a single value.
 */
package ly.blissful.bliss.ui.main.discover.courses

import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Tag

data class TagAndCourses(val tag: Tag, val courses: List<Course>)
