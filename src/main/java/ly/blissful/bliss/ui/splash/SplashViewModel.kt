/*
 * Runs the onboarding flow after a Firebase sign-in. Each auth state that carries a user
 * subscribes to the minimum version, user details, onboarding stage and onboarding courses, and
 * caches each value in a BehaviorSubject. bindFragments combines the cached version, stage and
 * user, then maps the stage number to the fragment class to show, or signals that the main
 * activity should start. Screens observe the exposed Observables and call the public methods to
 * store the stage, goals, name and reminder. Global categories load at construction, apart from
 * the login chain.
 */
package ly.blissful.bliss.ui.splash

import com.google.firebase.auth.FirebaseAuth
import durdinapps.rxfirebase2.RxFirebaseAuth
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asFlowable
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSelectedGoals
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.GlobalCategoryItem
import ly.blissful.bliss.api.dataModals.MinimumVersionCode
import ly.blissful.bliss.api.dataModals.Stage
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.minimumVersionCodeGetter
import ly.blissful.bliss.api.onBoardingStageObservable
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.api.globalCategoriesGetter
import ly.blissful.bliss.api.onBoardingCoursesObs
import ly.blissful.bliss.api.updateOnBoardStage
import ly.blissful.bliss.api.updateUserCategoriesFromGlobalChoice
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.common.currentVersionCode
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.userNameAfterLoginSP
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.splash.allset.AllSetFragment
import ly.blissful.bliss.ui.splash.congrats.CongratsFragment
import ly.blissful.bliss.ui.splash.sessionrecommendation.SessionRecommendationFragment
import ly.blissful.bliss.ui.splash.setgoals.SelectGoalFragment
import ly.blissful.bliss.ui.splash.setreminder.SetReminderFragment

class SplashViewModel : BaseViewModel() {
    /**
     * Set to true only when the installed version is strictly above the minimum. Nothing in this
     * class sets it back to false.
     */
    var isVersionChecked = false

    private val onBoardingCoursesBS: BehaviorSubject<List<CourseSever>> = BehaviorSubject.create()
    private val onBoardingCategoriesBS: BehaviorSubject<List<GlobalCategoryItem>> = BehaviorSubject.create()
    private val minimumVersionCodeBS: BehaviorSubject<MinimumVersionCode> = BehaviorSubject.create()
    private val userDetailsBS: BehaviorSubject<UserDetails> = BehaviorSubject.create()
    /**
     * Public, unlike the other caches. As a BehaviorSubject, it replays the latest stage to each
     * new subscriber.
     */
    val onBoardingStageBS: BehaviorSubject<Stage> = BehaviorSubject.create()

    /**
     * Replays the last chosen fragment class to observers that subscribe late, such as a recreated
     * view.
     */
    val setOnboardFragmentBS: BehaviorSubject<Class<*>> = BehaviorSubject.create()

    /**
     * A PublishSubject keeps no value, so the start signal reaches only observers subscribed at
     * the moment it is sent.
     */
    private val startMainActivityPS: PublishSubject<Boolean> = PublishSubject.create()

    val onBoardCoursesObs: Observable<List<CourseSever>> = onBoardingCoursesBS
    val onBoardingCategoriesObs: Observable<List<GlobalCategoryItem>> = onBoardingCategoriesBS
    val onBoardFragmentObs: Observable<Class<*>> = setOnboardFragmentBS
    val startMainActivityObs: Observable<Boolean> = startMainActivityPS

    private val authCompositeDisposable = CompositeDisposable()

    /**
     * Stages are matched by exact value in bindFragments, not by size, so ONBOARDING_COMPLETE
     * being 6 while earlier steps are larger does not affect which screen is chosen.
     */
    companion object {
        const val WELCOME_STAGE = 1L
        const val CHOOSE_GOAL_STAGE = 200L
        const val SET_REMINDER_STAGE = 300L
        const val CONGRATS_STAGE = 400L
        const val ALL_SET_STAGE = 450L
        const val SESSION_RECOMMENDATION_STAGE = 500L
        const val ONBOARDING_COMPLETE = 6L
    }

    init {
        bindObservableAfterObservingLogin()
        bindFetchOnBoardingCategories()
    }


    private fun bindObservableAfterObservingLogin() {
        // Signed-out auth states are dropped, so user streams start only once a user is present.
        val currentUserObservable =
            RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance())
                .filter { it.currentUser != null }

        // switchMap disposes the previous inner streams whenever a new auth state with a user
        // arrives, so a prior session's subscriptions stop.
        val userObservables = currentUserObservable.switchMap {
            userObservables()
        }
        bind(userObservables)
    }

    private fun userObservables(): Observable<Unit> {
        // Each source only pushes into a subject and maps to Unit. They are merged so one
        // subscription drives them all, and an error from any one of them ends the merged stream.
        val arrayObs = arrayListOf<Observable<Unit>>(
            minimumVersionCodeGetter.map {
                minimumVersionCodeBS.onNext(it)
                if (currentVersionCode > it.versionCode)
                    isVersionChecked = true
            }.toObservable(),
            userDetailsObservable.filterNotNull().asFlowable().map {
                userDetailsBS.onNext(it)
            }.toObservable(),
            onBoardingStageObservable.map {
                onBoardingStageBS.onNext(it)
            }.toObservable(),
            onBoardingCoursesObs().map {
                onBoardingCoursesBS.onNext(it)
            }.toObservable(),
            bindFragments()
        )

        return Observable.merge(arrayObs)
    }


    private fun bindFragments(): Observable<Unit> {
        // combineLatest emits nothing until all three subjects have a value. For example, with no
        // user details yet, no fragment is chosen.
        return Observables.combineLatest(
            minimumVersionCodeBS,
            onBoardingStageBS,
            userDetailsBS
        ) { minCode, stage, user ->
            if (currentVersionCode > minCode.versionCode && stage.stage >= 0) {
                when (stage.stage) {
                    // Both the welcome stage and the goal stage open the goal screen.
                    WELCOME_STAGE -> {
                        setOnboardFragmentBS.onNext(SelectGoalFragment::class.java)
                    }
                    CHOOSE_GOAL_STAGE -> {
                        setOnboardFragmentBS.onNext(SelectGoalFragment::class.java)
                    }
                    SET_REMINDER_STAGE -> {
                        setOnboardFragmentBS.onNext(SetReminderFragment::class.java)
                    }
                    CONGRATS_STAGE -> {
                        setOnboardFragmentBS.onNext(CongratsFragment::class.java)
                    }
                    ALL_SET_STAGE -> {
                        setOnboardFragmentBS.onNext(AllSetFragment::class.java)
                    }
                    SESSION_RECOMMENDATION_STAGE -> {
                        // a name stored before login is written to the user once, then cleared
                        if (userNameAfterLoginSP.isNotEmpty()) {
                            setUserName(userNameAfterLoginSP)
                            userNameAfterLoginSP = ""
                        }
                        setOnboardFragmentBS.onNext(SessionRecommendationFragment::class.java)
                    }
                    ONBOARDING_COMPLETE -> {
                        startMainActivityPS.onNext(true)
                    }
                    else -> {
                        // Any unlisted stage, such as 250, is reset to WELCOME_STAGE (1).
                        updateOnBoardingStage(WELCOME_STAGE)
                    }
                }
            }
        }
    }

    private fun bindFetchOnBoardingCategories() {
        // Runs from init, so categories load whether or not anyone is signed in.
        bind(globalCategoriesGetter()) {
            onBoardingCategoriesBS.onNext(it)
        }
    }

    /**
     * When no action is given, it is passed on as an empty string.
     */
    fun updateOnBoardingStage(onBoardStage: Long, action: String = "") {
        updateOnBoardStage(onBoardStage, action = action)
    }

    fun setUserName(name: String) {
        updateUserName(name)
    }

    fun updateUserCategoriesFromOnBoardingGoals(categoryList: List<GlobalCategoryItem>) {
        updateUserCategoriesFromGlobalChoice(categoryList)
        logSelectedGoals(categoryList)
    }

    fun setReminder(hour: Int, minute: Int) {
        // Builds a daily alarm tagged type_onboarding. The logged hour and minute are read back
        // from this alarm, so they match what was scheduled.
        val reminderAlarm = Alarm(
            100,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            hour,
            minute,
            dailyReminder = true,
            type = "type_onboarding"
        )
        setAlarmForReminder(reminderAlarm)
        logReminderSet(reminderAlarm.hour, reminderAlarm.minute, "onboarding")
    }

    override fun onCleared() {
        // Disposed before super.onCleared runs.
        authCompositeDisposable.dispose()
        super.onCleared()
    }
}
