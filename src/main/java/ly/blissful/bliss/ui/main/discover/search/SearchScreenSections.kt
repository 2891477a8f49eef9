/*
 * Each function builds its item object from its arguments and draws it with the caller's
 * LazyItemScope as receiver, through run and this@name(). That way the item is drawn in the scope
 * of the list item that called it. RecentItemsUI instead passes the scope to invoke as a plain
 * argument.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.SessionServer

/**
 * The sections SearchScreenUI places in its list items; each draws the matching item body
 * (SearchFieldItem, GuidedSessionsItem, MusicSessionsItem, CourseResultsItem, NoResultsOrRecentSearchesItem).
 */
@Composable
internal fun LazyItemScope.searchHeader(
    state: MutableState<String>,
    isSearching: Boolean,
    focusRequester: FocusRequester,
    actions: SearchScreenActions
) = SearchFieldItem(state, isSearching, focusRequester, actions).run { this@searchHeader() }

/**
 * The session list, actions and lock flag are passed on untouched; the item decides how to show
 * them.
 */
@Composable
internal fun LazyItemScope.GuidedSessionResultsUI(
    guidedSessions: List<SessionServer>,
    actions: SearchScreenActions,
    showLock: Boolean
) = GuidedSessionsItem(guidedSessions, actions, showLock).run { this@GuidedSessionResultsUI() }

/**
 * Same shape as the guided results, but for music sessions.
 */
@Composable
internal fun LazyItemScope.MusicResultsUI(
    musicSessions: List<SessionServer>,
    actions: SearchScreenActions,
    showLock: Boolean
) = MusicSessionsItem(musicSessions, actions, showLock).run { this@MusicResultsUI() }

/**
 * Course results take no lock flag, unlike the two session sections.
 */
@Composable
internal fun LazyItemScope.CourseResultsUI(
    courseResults: List<CourseSever>,
    actions: SearchScreenActions
) = CourseResultsItem(courseResults, actions).run { this@CourseResultsUI() }

/**
 * Unlike the others, this calls invoke with the scope as an ordinary argument, matching the
 * operator's signature on NoResultsOrRecentSearchesItem.
 */
@Composable
internal fun LazyItemScope.RecentItemsUI(
    searchText: MutableState<String>,
    searchResults: List<Any?>,
    recentSearchItem: List<Any?>,
    actions: SearchScreenActions
) = NoResultsOrRecentSearchesItem(searchText, searchResults, recentSearchItem, actions).invoke(this)
