/*
 * Turns user-detail and daily-goal updates into four observable streams: streak day, played total,
 * current mindful goal and whether stats should show. Each update passes through bind into a
 * private BehaviorSubject, exposed only as an Observable, so a late subscriber still receives the
 * latest value.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyStats

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.api.analytics.logDailyGoalCompleted
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.common.dailyGoalCompletedSP
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel
import kotlinx.coroutines.flow.filterNotNull

class UserDailyStatsViewModel : BaseViewModel() {

    private val streakDayBS = BehaviorSubject.create<Long>()
    /**
     * Starts at 0, while streak and goal emit nothing before the first update.
     */
    private val totalMeditatedBS = BehaviorSubject.createDefault(0L)
    private val dailyMindfulGoalBS = BehaviorSubject.create<MindfulGoal>()
    private val shouldShowDailyStatsBS = BehaviorSubject.createDefault(false)

    val streakDayObs: Observable<Long> = streakDayBS
    val totalMeditatedObs: Observable<Long> = totalMeditatedBS
    val dailyMindfulGoalObs: Observable<MindfulGoal> = dailyMindfulGoalBS
    val shouldShowDailyStatsObs: Observable<Boolean> = shouldShowDailyStatsBS

    init {
        bindUserDetails()
        bindTotalMins()
        bindDailyMindfulGoal()
    }

    private fun bindDailyMindfulGoal() {
        bind(urbanYogiApp.dailyMindfulGoalBS.filterNotNull()) {
            // The stored flag limits logging to one event per completion: with 0 minutes left and
            // the flag false, it sets the flag and logs; a repeat logs nothing; going above 0
            // resets the flag for the next completion.
            if (it.minLeftToCompleteDailyGoal() > 0) {
                if (dailyGoalCompletedSP) dailyGoalCompletedSP = false
            } else if (!dailyGoalCompletedSP) {
                dailyGoalCompletedSP = true
                logDailyGoalCompleted(it.dailyMinutes)
            }
            dailyMindfulGoalBS.onNext(it)
        }
    }

    private fun bindTotalMins() {
        // Emits playedSec unchanged, with no unit conversion.
        bind(userDetailsObservable.filterNotNull()) { totalMeditatedBS.onNext(it.playedSec) }
    }

    private fun bindUserDetails() {
        bind(userDetailsObservable.filterNotNull()) {
            streakDayBS.onNext(it.streakDay)
            // A null sp9Count counts as 0, so a count of 1 gives false and 2 gives true.
            shouldShowDailyStatsBS.onNext((it.sp9Count ?: 0L) > 1L)
        }
    }

}
