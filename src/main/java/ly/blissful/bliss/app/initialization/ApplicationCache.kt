/*
 * Process-wide singleton that holds session flags and small observable state shared across
 * screens, along with two sync jobs. syncUserLibrary keeps every liked and recent content flow
 * collected at once. listenToUserContentVersion pushes each new content version into
 * setUserContentVersion. Several JvmName accessors let callers use alternate names without
 * clashing with the setters Kotlin generates.
 */
package ly.blissful.bliss.app.initialization

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.HealthStreakLevelData
import ly.blissful.bliss.api.repository.getLikedBreathworks
import ly.blissful.bliss.api.repository.getLikedCourses
import ly.blissful.bliss.api.repository.getLikedSessions
import ly.blissful.bliss.api.repository.getLikedWorksheets
import ly.blissful.bliss.api.repository.getRecentBreathworks
import ly.blissful.bliss.api.repository.getRecentCourses
import ly.blissful.bliss.api.repository.getRecentSessions
import ly.blissful.bliss.api.repository.getRecentWorksheets
import ly.blissful.bliss.api.userSpecificContentVersion
import ly.blissful.bliss.common.checkNetworkStatus
import ly.blissful.bliss.common.setUserContentVersion
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen
import ly.blissful.bliss.ui.onboarding.viewModel.AuthMethod
import kotlinx.coroutines.flow.merge

object ApplicationCache {
    var checkTimeForDailyPlan: Boolean = false
    var isSettingUpAccountCompleted = false

    /** The same flag as isSettingUpAccountCompleted, under the name some callers use. */
    var settingUpAccountCompleted: Boolean
        @JvmName("settingUpAccountCompletedValue") get() = isSettingUpAccountCompleted
        @JvmName("settingUpAccountCompletedAssign") set(value) {
            isSettingUpAccountCompleted = value
        }

    /**
     * The isSettingUpAccountCompleted property's setter compiles to
     * setSettingUpAccountCompleted(boolean), so this function and the alias accessors need other
     * JVM names.
     */
    @JvmName("markSettingUpAccountCompleted")
    fun setSettingUpAccountCompleted(completed: Boolean) {
        isSettingUpAccountCompleted = completed
    }

    var isMainActivityOpenEventTriggered = false

    /**
     * Starts at false until other code marks the user as logged in.
     */
    val isUserLoggedIn = MutableStateFlow(false)
    var authMethod: AuthMethod? = null

    /**
     * The authMethod property's generated setter is setAuthMethod, so this function needs a
     * different JVM name.
     */
    @JvmName("rememberAuthMethod")
    fun setAuthMethod(method: AuthMethod?) {
        authMethod = method
    }

    var reassessmentStarted = false
    val onBoardStage = MutableStateFlow(OnboardScreen.Initial.stage)
    /**
     * A single instance created when the object is first loaded and shared by every reader.
     */
    val userHealthAndStreak = HealthStreakLevelData()
    var isAppInForeground = false

    /**
     * The property getter already compiles to isAppInForeground(), so this function takes a
     * different JVM name.
     */
    @JvmName("isAppInForegroundNow")
    fun isAppInForeground(): Boolean = isAppInForeground
    var reassessmentShown = false
    var quoteShowed = false
    //Check Network Status

    var networkType: String? = null


    fun syncUserLibrary() {
        launchSuspendFunction {
            // merge collects all eight flows concurrently. The empty collect only subscribes, so
            // the repository flows run but their emitted values are thrown away. The call returns
            // only after every flow completes.
            merge(
                getLikedSessions(),
                getRecentSessions(),
                getLikedBreathworks(),
                getLikedWorksheets(),
                getRecentBreathworks(),
                getRecentWorksheets(),
                getLikedCourses(),
                getRecentCourses()
            ).collect()
        }
    }


    /**
     * Runs in the coroutine context the caller passes in. A null version is stored as "default".
     */
    fun listenToUserContentVersion(coroutineContext: CoroutineContext) {
        launchSuspendFunction(coroutineContext) {
            userSpecificContentVersion
                .collect {
                    setUserContentVersion(it ?: "default")
                }
        }
    }

    fun syncNetworkStatus(context: Context) {
        // Takes a one-time snapshot; later network changes do not update it unless this is called
        // again.
        networkType = checkNetworkStatus(context)
    }
}
