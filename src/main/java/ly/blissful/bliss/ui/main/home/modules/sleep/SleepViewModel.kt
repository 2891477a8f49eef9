/*
 * Holds the home screen's sleep sessions. At construction it binds the sessions fetched for the
 * tag RC.getHomeSleepTag and pushes each non-null list into a BehaviorSubject. Observers of
 * sleepSessionObs get the latest list as soon as they subscribe.
 */
package ly.blissful.bliss.ui.main.home.modules.sleep

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getSessionsByTag
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class SleepViewModel : BaseViewModel() {

    private val sleepSessionBS: BehaviorSubject<List<Session>> = BehaviorSubject.create()
    val sleepSessionObs: Observable<List<Session>> = sleepSessionBS

    init {
        bindSleepSessions()
    }

    private fun bindSleepSessions() {
        bind(getSessionsByTag(RC.getHomeSleepTag), { state ->
            var sessions = state.data ?: return@bind
            // When the config flag is set and the user is not premium, sessions are emitted sorted
            // by descending accessLevel.
            if (RC.showUnlockedSessionsFirst && !urbanYogiApp.isPremium()) {
                sessions = sessions.sortedByDescending { it.data.accessLevel }
            }
            sleepSessionBS.onNext(sessions)
        })

    }

}
