/*
 * Builds the music list for the home screen by combining mindful journeys and sessions for the
 * home music tag into one list, with the journeys first. The combined list is pushed into a
 * BehaviorSubject in init, so the view can subscribe to musicItemObs at any time and get the
 * latest list.
 */
package ly.blissful.bliss.ui.main.home.modules.music

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getMindfulJourneysByTag
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class MusicViewModel : BaseViewModel() {
    /**
     * Keeps the most recent combined list and replays it to each new subscriber.
     */
    private val musicItemsBS = BehaviorSubject.create<List<Any>>()

    val musicItemObs = musicItemsBS as Observable<List<Any>>

    init {
        bindMusicItems()
    }

    private fun bindMusicItems() {
        // Each source is merged with an empty list, so combineLatest emits as soon as either
        // source has loaded. For example, if journeys arrive before sessions, the view gets the
        // journeys plus an empty session list rather than waiting for both.
        bind(Observables.combineLatest(
            getMindfulJourneysByTag(RC.getHomeMusicTag).toObservable().mergeWith(Observable.just(listOf())),
            getSessionsByTag(RC.getHomeMusicTag).asObservable().map { it.data ?: listOf() }.mergeWith(Observable.just(listOf()))
        ) { courses: List<Any>, sessions: List<Session> ->

            val sortedSessions = if(RC.showUnlockedSessionsFirst && !urbanYogiApp.isPremium) sessions.sortedByDescending { it.data.accessLevel } else sessions
            // Journeys come first in the list and sessions follow. Sessions are sorted by
            // descending accessLevel only when the remote flag is on and the user is not premium.
            courses.plus(sortedSessions)
        }) {

            musicItemsBS.onNext(it)
        }
    }
}
