/*
 * Holds the user's current journey, its next session and an ordered list of onboarding journeys in
 * BehaviorSubjects, so each subscriber first gets the latest value. Construction binds two
 * upstream streams: one pushes each current course and then the session matching its progress, the
 * other reorders the onboarding list before pushing it.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.currentJourneyObservable
import ly.blissful.bliss.api.nextJourneySessionObs
import ly.blissful.bliss.api.onboardJourneysObservable
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.BaseViewModel

class JourneyViewModel : BaseViewModel() {

    val mindfulJourneyBS = BehaviorSubject.create<Course>()
    val mindfulJourneyObs: Observable<Course> = mindfulJourneyBS


    private val nextSessionBS = BehaviorSubject.create<Session>()
    val nextSessionObs: Observable<Session> = nextSessionBS

    private val topJourneysBS = BehaviorSubject.create<List<Course>>()
    val topJourneysObs: Observable<List<Course>> = topJourneysBS

    /**
     * Runs after the subject fields above are initialised; if it were placed before them, the bind
     * calls would push into null subjects.
     */
    init {
        bindUserJourney()
        bindTopJourneys()
    }

    private fun bindTopJourneys() {
        bind(
            onboardJourneysObservable().mapNotNull { it.unwrappedData }.asObservable()
                .map { responseList ->
                    // Most recently played first; otherwise journeys selected as goal first
                    try {
                        // Played journeys come first, largest lastSP9 first: with A=5, B=null, C=9
                        // the result is C, A, B.
                        val sortedList = responseList
                            .filter { it.client.lastSP9 != null }
                            .sortedByDescending { it.client.lastSP9 }
                        val excludeSortedList = responseList
                            .filter { it.client.lastSP9 == null }
                        if (sortedList.isNotEmpty()) {
                            topJourneysBS.onNext(sortedList + excludeSortedList)
                        } else {
                            // When no journey has been played, goal journeys lead; filter keeps
                            // the input order within each group.
                            val lastSelectedList = excludeSortedList
                                .filter { it.client.selectedAsGoal != null }
                            val nonSortedList = excludeSortedList
                                .filter { it.client.selectedAsGoal == null }
                            topJourneysBS.onNext(lastSelectedList + nonSortedList)
                        }
                    } catch (e: Exception) {
                        // Any failure while ordering emits the list as received.
                        topJourneysBS.onNext(responseList)
                    }
                })
    }

    private fun bindUserJourney() {
        bind(
            currentJourneyObservable().asObservable()
                .switchMap { course ->
                    mindfulJourneyBS.onNext(course)
                    // switchMap drops the previous course's session stream when a new course
                    // arrives, so nextSessionBS only gets sessions for the latest course; the
                    // completed session count is passed with the id.
                    nextJourneySessionObs(course.courseId, course.client.completedSession.size).asObservable()
                }
                .map { session -> nextSessionBS.onNext(session) }
        )
    }
}
