/*
 * Callback contract for a course layout's back, share and favourite-toggle actions; share and
 * toggle receive the affected Course.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import ly.blissful.bliss.api.dataModals.Course

interface LayoutCourseActions {
    fun onBackClicked()
    fun onSharedClicked(course: Course)
    fun onFavToggled(favorited: Boolean, course: Course)
}
