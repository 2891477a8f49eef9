/*
 * Builds the evening row as one list: courses tagged for the evening, then sessions with the same
 * tag. The list is rebuilt whenever either source emits, and eveningItemsBS replays the latest
 * list to late subscribers.
 */
package ly.blissful.bliss.ui.main.home.modules.eveningSessions

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getMindfulJourneysByTag
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class EveningSessionsViewModel : BaseViewModel() {

    private val eveningItemsBS: BehaviorSubject<List<Any>> = BehaviorSubject.create()
    val eveningItemObs: Observable<List<Any>> = eveningItemsBS

    init {
        bindEveningItems()
    }

    private fun bindEveningItems() {
        // Each source is merged with an empty list because combineLatest waits for one value from
        // every source. This lets the row appear while the other side is still loading. A null
        // session payload also becomes an empty list.
        bind(Observables.combineLatest(
            getMindfulJourneysByTag(RC.getHomeEveningTag).toObservable()
                .mergeWith(Observable.just(emptyList())),
            getSessionsByTag(RC.getHomeEveningTag).asObservable().map { it.data ?: emptyList() }
                .mergeWith(Observable.just(emptyList()))
        ) { t1: List<Course>, t2: List<Session> ->
            var sessions = t2
            // Only for non-premium users with the flag on, sessions are reordered highest
            // accessLevel first. The sort is stable, so sessions with equal levels keep their
            // fetched order.
            if (RC.showUnlockedSessionsFirst && !urbanYogiApp.isPremium)
                sessions = t2.sortedByDescending { session -> session.data.accessLevel }
            t1 + sessions
        }) {
                eveningItemsBS.onNext(it)
            }
    }
}
