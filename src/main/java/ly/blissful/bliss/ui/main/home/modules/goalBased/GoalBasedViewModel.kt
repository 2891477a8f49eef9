/*
 * Turns each emission of getGoalBasedObservable into one list, courses followed by at most ten
 * sessions, and pushes it to goalItemsBS for subscribers.
 */
package ly.blissful.bliss.ui.main.home.modules.goalBased

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getGoalBasedObservable
import ly.blissful.bliss.ui.commons.BaseViewModel

class GoalBasedViewModel : BaseViewModel() {

    private val goalItemsBS: BehaviorSubject<List<Any>> = BehaviorSubject.create()
    val goalItemObs: Observable<List<Any>> = goalItemsBS

    init {
        bindGoalItems()
    }

    private fun bindGoalItems() {
        bind(getGoalBasedObservable()) {
            // Items that are neither a Session nor a Course are dropped here.
            var sessions = it.filterIsInstance<Session>()
            val courses = it.filterIsInstance<Course>()
            if (RC.shouldShuffleSessions) {
                sessions = sessions.shuffled()
            }
            // Shuffling before the cut makes the ten kept sessions a random pick. For example, 25
            // sessions become the first 10 after shuffling, while courses are never capped.
            if (sessions.size > 10) {
                sessions = sessions.subList(0, 10)
            }
            goalItemsBS.onNext(courses + sessions)
        }
    }
}
