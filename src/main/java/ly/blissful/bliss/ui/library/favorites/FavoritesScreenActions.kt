/*
 * Callbacks the favorites screen raises: one per tapped item type, plus an empty-state signal and
 * a see-all request carrying a card list.
 */
package ly.blissful.bliss.ui.library.favorites

import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet

interface FavoritesScreenActions {
    fun onSessionClicked(session: Session)
    fun onBreathworkClicked(breathwork: Breathwork)
    fun onWorksheetClicked(worksheet: Worksheet)
    fun onCoachClicked(coach: Coach)
    fun onCourseClicked(course: Course)
    fun onEmptyState()
    fun onSeeAllClicked(items: List<UniversalCardData>)
}
