/*
 * Feeds the home screen with data. On construction it starts five coroutines in viewModelScope,
 * one per section. Each collects a backend flow, unwraps its result and writes it into a public
 * MutableStateFlow that the UI can observe. Sections start with default placeholder objects, and
 * once a flow emits, any missing data becomes an empty list. Journeys are merged from three flows
 * and reordered before they are published.
 */
package ly.blissful.bliss.ui.main.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.getDownloadsObservable
import ly.blissful.bliss.api.getFavoriteTags
import ly.blissful.bliss.api.getLikedSessionsObservable
import ly.blissful.bliss.api.getRecentsSessionsObservable
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUserDetailsObservable
import ly.blissful.bliss.api.onboardJourneysObservable
import ly.blissful.bliss.api.startedCoursesObservable
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.QuickShortcuts
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.commons.BaseViewModel
import kotlin.math.min

class HomeViewModel : BaseViewModel() {

    /**
     * Eight default Tag objects fill the list until getFavoriteTags first emits.
     */
    val favTagsStateFlow = MutableStateFlow(
        listOf(Tag(), Tag(), Tag(), Tag(), Tag(), Tag(), Tag(), Tag())
    )
    val topJourneysStateFlow = MutableStateFlow<List<Course>>(listOf())
    val quickShortcutsStateFlow = MutableStateFlow<QuickShortcuts?>(null)
    val quickSessionsMap = mutableMapOf<String, Session?>()

    /**
     * Four default Session placeholders stand in until the first emission; the recent and
     * downloaded lists follow the same pattern.
     */
    val homeLikedSessionsStateFlow = MutableStateFlow(
        listOf(Session(), Session(), Session(), Session())
    )
    val homeRecentSessionsStateFlow = MutableStateFlow(
        listOf(Session(), Session(), Session(), Session())
    )
    val homeDownloadedSessionsStateFlow = MutableStateFlow(
        listOf(Session(), Session(), Session(), Session())
    )

    init {
        bindFavoriteCategories()
        bindTopJourneys()
        bindFavoriteSessions()
        bindRecentSessions()
        bindDownloadedSessions()
    }

    private fun bindFavoriteCategories() {
        viewModelScope.launch {
            getFavoriteTags()
                .collect {
                    favTagsStateFlow.value = it.unwrappedData ?: emptyList()
                }
        }
    }

    private fun bindTopJourneys() {
        viewModelScope.launch {
            // combine reruns the block whenever any of the three flows emits, once each has
            // emitted at least once. The block writes the state itself, so collect() with no
            // action only keeps the pipeline running.
            combine(
                getUserDetailsObservable(),
                onboardJourneysObservable(),
                startedCoursesObservable()
            ) { user, onboardJourneys, startedCourses ->

                val onboardJourneysData = onboardJourneys.unwrappedData ?: emptyList()
                val startedCoursesData = startedCourses.unwrappedData ?: emptyList()

                val allJourneys = onboardJourneysData + startedCoursesData

                try {
                    // Journeys with a non-null lastSP9 count as active; the rest keep their
                    // original order.
                    val (activeJourney, journeysInitial) = allJourneys.partition {
                        it.client.lastSP9 != null
                    }

                    // Active journeys are placed first, with the largest lastSP9 leading.
                    val activeJourneySorted =
                        activeJourney.sortedByDescending { it.client.lastSP9 }

                    // With no active journey, courses whose tags map has the user's currentTag as
                    // a key move to the front. partition keeps the relative order, so [A, B, C]
                    // with only C tagged becomes [C, A, B].
                    if (activeJourneySorted.isEmpty()) {
                        val (courseInterestingCTag, courseNotInterestingCtag) = journeysInitial.partition {
                            it.data.tags.containsKey(user?.currentTag)
                        }
                        topJourneysStateFlow.value = courseInterestingCTag + courseNotInterestingCtag
                    } else {
                        topJourneysStateFlow.value = activeJourneySorted + journeysInitial
                    }
                } catch (err: Exception) {
                    // On any exception, the list falls back to onboarding journeys followed by
                    // started courses, unsorted.
                    topJourneysStateFlow.value = allJourneys
                }
            }.collect()
        }
    }

    private fun bindFavoriteSessions() {
        viewModelScope.launch {
            // Up to 12 liked sessions are requested but at most 10 are kept. With 12 results,
            // subList(0, 10) is used; with 3, min gives 3.
            getLikedSessionsObservable(getSafeUid(), 12).collect {
                val data = it.unwrappedData ?: emptyList()
                // An empty result still replaces the placeholders, so the section shows no items.
                if (data.isEmpty()) {
                    homeLikedSessionsStateFlow.value = data
                } else {
                    homeLikedSessionsStateFlow.value = data.subList(
                        0,
                        min(data.size, 10)
                    )
                }
            }
        }
    }

    private fun bindDownloadedSessions() {
        viewModelScope.launch {
            getDownloadsObservable(getSafeUid()).collect {
                // Downloads are published as received, with no size limit.
                homeDownloadedSessionsStateFlow.value = it.unwrappedData ?: emptyList()
            }
        }
    }

    private fun bindRecentSessions() {
        viewModelScope.launch {
            // The same 12-requested, 10-kept rule applies to recent sessions.
            getRecentsSessionsObservable(getSafeUid(), 12).collect {
                val data = it.unwrappedData ?: emptyList()
                if (data.isEmpty()) {
                    homeRecentSessionsStateFlow.value = data
                } else {
                    homeRecentSessionsStateFlow.value = data.subList(
                        0,
                        min(data.size, 10)
                    )
                }
            }
        }
    }
}
