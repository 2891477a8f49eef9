/*
 * Loads sessions for the home quick-session tag from RC, may reorder them, and pushes them into a
 * BehaviorSubject exposed read-only as quickSessionObs.
 */
package ly.blissful.bliss.ui.main.home.modules.quickSessions

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class QuickSessionViewModel : BaseViewModel() {

    private val quickSessionsBS: BehaviorSubject<List<Session>> = BehaviorSubject.create()
    val quickSessionObs = quickSessionsBS as Observable<List<Session>>

    init {
        bindQuickSession()
    }

    private fun bindQuickSession() {
        bind(getSessionsByTag(RC.getHomeQuickSessionTag)) {
            // Null data skips the update, so subscribers keep the last list.
            val list = it.data ?: return@bind
            var sorted = list
            // Sorts only when the flag is set and the user is not premium. The stable sort keeps
            // equal accessLevel sessions in their loaded order.
            if (RC.showUnlockedSessionsFirst && !getUrbanYogiApp().isPremium) {
                sorted = list.sortedByDescending { session -> session.data.accessLevel  }
            }
            quickSessionsBS.onNext(sorted)
        }
    }
}
