/*
 * Declares the callbacks a search screen reports user actions through: going back, clearing recent
 * entries, removing or opening a course, coach or session, and picking a tag.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.SearchTag
import ly.blissful.bliss.api.dataModals.SessionServer

interface SearchScreenActions {
    fun onBackClicked()
    fun onClearRecentClicked()
    /**
     * Takes the field's focus requester and mutable text state, so the handler can change both
     * directly.
     */
    fun onCloseClicked(focusRequester: FocusRequester, searchText: MutableState<String>)
    fun onCourseDeleteClicked(course: CourseSever)
    fun onCoachDeleteClicked(coach: Coach)
    fun onSessionDeleteClicked(session: SessionServer)
    fun onSessionClicked(session: SessionServer, showLock: Boolean)
    fun onCourseClicked(course: CourseSever)
    fun onCoachClicked(coach: Coach)
    fun onTagClicked(tag: SearchTag)
}
