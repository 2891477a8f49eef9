/*
 * Sets up Firebase and remote config at startup, then ties the signed-in user's data streams to
 * the auth state. initialize must run first so that a default FirebaseApp exists. observeUserData
 * then registers an auth listener; on every change it cancels the previous userDataJob, and for a
 * signed-in user it starts collectors under a fresh job. These collectors feed course progress,
 * user details, the mindful goal and the first-session flag into shared flows, LiveData,
 * preferences and analytics properties. Push subscription opt-in follows the sign-in state.
 */
package ly.blissful.bliss.app.initialization

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.installations.FirebaseInstallations
import com.onesignal.OneSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.allCourseProgressObs
import ly.blissful.bliss.api.firstSessionInitiated
import ly.blissful.bliss.api.mindfulGoal
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.setFCMToken
import ly.blissful.bliss.api.updateActiveDays
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.api.analytics.logFirstSP9
import ly.blissful.bliss.api.analytics.logFirstSessionInitiated
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.CourseProgress
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.currentDaySP
import ly.blissful.bliss.common.currentVersionCode
import ly.blissful.bliss.common.lastRememberedUserNameSP
import ly.blissful.bliss.common.lastRememberedUserPicUrlSP
import ly.blissful.bliss.common.lastUpdatedVersionSP
import ly.blissful.bliss.common.playedSecSP
import ly.blissful.bliss.common.setUserProperties
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.sleepGoalSP
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.userName
import ly.blissful.bliss.common.userPicUrl

object FirebaseInitializer {

    /**
     * Null until the first user details arrive, then set to that first sp9Count; afterwards it
     * changes only on a 0 to 1 step, so a first value of 0 followed by 1 logs once, while a first
     * value of 2 never logs.
     */
    private var previousSP9Count: Long? = null

    /**
     * Keeps the latest non-null goal; null emissions are skipped, so the previous goal stays.
     */
    val dailyMindfulGoalBS by lazy { MutableStateFlow<MindfulGoal?>(null) }

    var currentUserDetails: UserDetails = UserDetails()
        private set

    /**
     * Reset to an empty list on Loading and Failed, so readers see no progress rather than stale
     * progress while reloading.
     */
    val allCourseProgressBS by lazy { MutableStateFlow<List<CourseProgress>>(listOf()) }

    /**
     * Seeded from the stored day; later values come from a background collector, hence postValue.
     */
    val currentDayLiveData = MutableLiveData(currentDaySP)

    // The signed-in user's collectors run under this job; each auth change ends them before new ones
    // start, so no listener of a previous user (or a second of the same user) stays.
    private var userDataJob = Job()

    fun initialize(application: Application) {
        // Getting the auth instance fails while no default FirebaseApp exists yet
        try {
            FirebaseAuth.getInstance()
        } catch (e: Exception) {
            FirebaseApp.initializeApp(application)
            FirebaseAuth.getInstance()
        }
        // Defaults are set before fetching so reads made before the fetch completes fall back to
        // them.
        RC.setDefaults()
        RC.fetch()
    }

    fun observeUserData() {
        FirebaseAuth.getInstance().addAuthStateListener { auth ->
            userDataJob.cancel()
            userDataJob = Job()
            // When signed out, the fresh job is left idle and no collectors start.
            if (auth.currentUser != null) {
                OneSignal.User.pushSubscription.optIn()
                collectFlows()
                // Sharing the user job means this listener is cancelled together with the
                // collectors on the next auth change.
                ApplicationCache.listenToUserContentVersion(Dispatchers.IO + userDataJob)
            } else {
                OneSignal.User.pushSubscription.optOut()
            }
        }
    }

    internal fun onUserDetailsFetched(userDetails: UserDetails) {
        previousSP9Count?.let {
            if (it == 0L && userDetails.sp9Count == 1L) {
                logFirstSP9()
                previousSP9Count = userDetails.sp9Count
            }
        } ?: kotlin.run {
            previousSP9Count = userDetails.sp9Count
        }
        // Refreshes the token when either token field is empty or the app's version code exceeds
        // the last stored one, for example 42 over a stored 41.
        if (userDetails.fcmToken.isEmpty() || userDetails.fcmTokenList.isEmpty() || currentVersionCode > lastUpdatedVersionSP) {
            updateFCMToken()
        }
        currentDayLiveData.postValue(userDetails.activeDays.toInt())
        // User properties are applied on the main thread after a 200 ms delay, while the remaining
        // steps run immediately on the calling thread.
        Handler(Looper.getMainLooper()).postDelayed({
            setUserProperties(userDetails)
        }, 200)
        currentUserDetails = userDetails
        lastRememberedUserNameSP = userDetails.name.toFirstName()
        lastRememberedUserPicUrlSP = userPicUrl
        userName = userDetails.name
        playedSecSP = userDetails.playedSec
        // True only if the English goal list contains betterSleep; a missing "en" entry yields
        // false.
        sleepGoalSP =
            userDetails.goals.get("en")?.any { it.identifier == "betterSleep" } ?: false
        RevenueCatBilling.updatePurchases()
        updateActiveDays()
    }

    private fun updateFCMToken() {
        try {
            // Any failure is swallowed without changes, so the condition in onUserDetailsFetched
            // can trigger another attempt on a later update.
            FirebaseInstallations.getInstance().getToken(false).addOnSuccessListener {
                it?.apply {
                    try {
                        setFCMToken(token)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun collectFlows() {
        // Each of the four collectors runs in its own coroutine on IO under userDataJob, so
        // cancelling that job stops them all.
        launchSuspendFunction(Dispatchers.IO + userDataJob) {
            allCourseProgressObs.collect { fsState ->
                when (fsState) {
                    is FirestoreState.Loading -> {
                        allCourseProgressBS.value = listOf()
                    }
                    is FirestoreState.Success -> {
                        allCourseProgressBS.value = fsState.data
                    }
                    is FirestoreState.Failed -> {
                        allCourseProgressBS.value = listOf()
                    }
                }
            }
        }
        launchSuspendFunction(Dispatchers.IO + userDataJob) {
            // safeUid is read at launch, binding this stream to the user present when the auth
            // listener fired; null details are ignored.
            safeUid.userDetailsObservable().collect { userDetails ->
                userDetails?.let {
                    onUserDetailsFetched(userDetails)
                }
            }
        }
        launchSuspendFunction(Dispatchers.IO + userDataJob) {
            mindfulGoal.collect {
                it?.let {
                    dailyMindfulGoalBS.value = it
                    setUserProperty(
                        "DailyMinGoal",
                        it.dailyMinutes
                    )
                    // Completed seconds are reported in minutes.
                    setUserProperty("MinCompletedToday", it.dailySecsCompleted / 60)
                }
            }
        }
        launchSuspendFunction(Dispatchers.IO + userDataJob) {
            // scan keeps the previous value, starting from 0, and logs on a 0 to 1 step; a first
            // emission of 1 also logs because the seed is 0. collect() only drives the flow.
            firstSessionInitiated
                .scan(0) { oldValue, newValue ->
                    if (oldValue == 0 && newValue == 1) { //this means firstSessionInitiated change seen
                        logFirstSessionInitiated()
                    }
                    newValue
                }.collect()
        }
    }
}
