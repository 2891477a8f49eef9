/*
 * Loads the sessions for one tag and publishes them through a BehaviorSubject, which replays the
 * latest list to each new subscriber.
 */
package ly.blissful.bliss.ui.main.discover.featuredSessions

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class FeaturedSessionsViewModel(val tag: String) : BaseViewModel() {

    private val featuredSessionsBS = BehaviorSubject.create<List<Any>>()
    val featuredSessionsObs: Observable<List<Any>> = featuredSessionsBS

    init {
        bind(getSessionsByTag(tag)) {
            // A null payload emits nothing, so subscribers keep the previous list.
            var sessions = it.unwrappedData ?: return@bind
            if (RC.showUnlockedSessionsFirst && !urbanYogiApp.isPremium()) {
                // sortedByDescending is stable, so sessions with equal accessLevel keep their
                // incoming order.
                sessions = sessions.sortedByDescending { session -> session.data.accessLevel }
            }
            featuredSessionsBS.onNext(sessions)
        }
    }

}
