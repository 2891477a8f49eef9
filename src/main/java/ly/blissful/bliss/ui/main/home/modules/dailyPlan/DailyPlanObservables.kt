/*
 * Bridges the coroutine Flow of getDailyPlansSession into RxJava 2 Observables. Each getter picks
 * a plan tag, and dailyPlanSessionObs reduces the Firestore states to loaded sessions. The two
 * properties choose between the day and night getters.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import io.reactivex.Observable
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asObservable
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.repository.getDailyPlansSession
import ly.blissful.bliss.common.isMorning

// The Rx streams of the daily plan read by the older Fragment modules (DailyPlanFragment,
// DailyPlanFragmentV2): today's session of each plan tag, emitted once it has loaded.

/** The day plan's music tag, named like the other three plan tags of RC. */
private const val DAILY_PLAN_DAY_UNGUIDED_TAG = "daily_plan_day_unguided"

/**
 * Loading, Failed, and a Success with null data are all dropped by mapNotNull. A subscriber
 * therefore only ever receives sessions, and a failed load emits nothing.
 */
private fun dailyPlanSessionObs(tag: String): Observable<Session> =
    getDailyPlansSession(tag).mapNotNull { (it as? FirestoreState.Success)?.data }.asObservable()

fun DailyPlanViewModel.getShowLockObs(): Observable<Boolean> = showLockObs

fun DailyPlanViewModel.getMorningGuidedObs(): Observable<Session> = dailyPlanSessionObs(RC.dailyPlanDayGuidedTag)

/**
 * Takes its tag from the local constant, while the other three tags come from RC.
 */
fun DailyPlanViewModel.getMorningUnGuidedObs(): Observable<Session> = dailyPlanSessionObs(DAILY_PLAN_DAY_UNGUIDED_TAG)

fun DailyPlanViewModel.getNightGuidedObs(): Observable<Session> = dailyPlanSessionObs(RC.dailyPlanNightGuidedTag)

fun DailyPlanViewModel.getNightUnGuidedObs(): Observable<Session> = dailyPlanSessionObs(RC.dailyPlanNightUnguidedTag)

/** The plan of the time of day: the day's guided session in the morning, the night's after. */
val DailyPlanViewModel.guidedSessionObs: Observable<Session>
    get() = if (isMorning()) getMorningGuidedObs() else getNightGuidedObs()

/**
 * As with guidedSessionObs, isMorning() is checked when the property is read. An Observable
 * obtained while it is true keeps the day tag even after the time changes.
 */
val DailyPlanViewModel.unGuidedSessionObs: Observable<Session>
    get() = if (isMorning()) getMorningUnGuidedObs() else getNightUnGuidedObs()
