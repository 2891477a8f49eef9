/*
 * Application class that stores itself in the global urbanYogiApp and observes the process
 * lifecycle. It exposes app-wide state to the rest of the app: flows, onboarding and paywall
 * flags, and live views of premium and connectivity status. onCreate only creates notification
 * channels. The SDK setup in initApp and the observers in postInit run only when other code calls
 * them. Process start and stop flip ApplicationCache.isAppInForeground and log an analytics event.
 */
package ly.blissful.bliss.app

import ai.rever.goonj.Goonj
import android.app.Application
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.api.analytics.logAppSentToBackground
import ly.blissful.bliss.api.analytics.logAppSentToForeground
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.app.initialization.AnalyticsInitializer
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.app.initialization.MiscInitializer
import ly.blissful.bliss.app.initialization.PlayerInitializer
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.HealthConnectManager

class UrbanYogiApp : Application(), DefaultLifecycleObserver {

    /**
     * Remains null until postInit runs, and also remains null if building the manager throws.
     */
    var healthConnectManager: HealthConnectManager? = null

    /**
     * Starts as Uri.EMPTY, not null, so collectors always receive a non-null Uri.
     */
    var userImageUriBS = MutableStateFlow(Uri.EMPTY)
    /**
     * Returns FirebaseInitializer's flow directly, so this class holds no copy of the goal.
     */
    val dailyMindfulGoalBS: MutableStateFlow<MindfulGoal?> get() = FirebaseInitializer.dailyMindfulGoalBS
    var firstTimePaywallForNonProShown = false
    /**
     * Set when onboarding has just finished, with the course it picked; the home screen opens that
     * course once and clears the flag.
     */
    var didCompleteOnBoarding = false
    var onBoardingCourseId: String? = null
    /**
     * Reads the current value of MiscInitializer.isOnNetwork on every access.
     */
    val connectionAvailable: Boolean get() = MiscInitializer.isOnNetwork.value
    /**
     * Read from userDetails on every access, so it reflects the last synced pro state.
     */
    val isPremium get() = userDetails.lastSyncedProState

    /**
     * The isPremium property getter already compiles to isPremium() on the JVM, so this function
     * needs another JVM name.
     */
    @JvmName("isPremiumNow")
    fun isPremium(): Boolean = isPremium

    /**
     * The property's generated setter is already setFirstTimePaywallForNonProShown, so this
     * function takes a different JVM name.
     */
    @JvmName("markFirstTimePaywallForNonProShown")
    fun setFirstTimePaywallForNonProShown(shown: Boolean) {
        firstTimePaywallForNonProShown = shown
    }

    override fun onCreate() {
        super<Application>.onCreate()
        urbanYogiApp = this
        // Registers for process-wide start and stop, which arrive through onStart and onStop below
        // rather than once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // initApp calls this again.
        MiscInitializer.initializeNotificationChannels(this)
    }

    private fun initializeHealthConnectManager() {
        // Any exception is dropped here. If the constructor throws, healthConnectManager keeps its
        // previous value and the background broadcast receiver is not registered.
        try {
            healthConnectManager = HealthConnectManager(this)
            HealthConnectHelper.registerBackgroundUpdateBroadcastReciever(this)
        } catch (e: Exception) {
        }
    }

    fun onRemoteConfigFetched() {
        PlayerInitializer.updateGoonjPlayerIntent(this)
    }

    fun initApp() {
        PlayerInitializer.initialize(this)
        FirebaseInitializer.initialize(this)
        AnalyticsInitializer.initialize(this)
        MiscInitializer.initializeNotificationChannels(this)
        MiscInitializer.initializeFresco(this)
        MiscInitializer.observeInternetConnectivity()
        RevenueCatBilling.initialize(this)
    }

    fun postInit() {
        FirebaseInitializer.observeUserData()
        PlayerInitializer.subscribePlayerObservables()
        ApplicationCache.syncUserLibrary()
        ApplicationCache.syncNetworkStatus(applicationContext)
        initializeHealthConnectManager()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        ApplicationCache.isAppInForeground = true
        logAppSentToForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Every move to the background sets checkTimeForDailyPlan; nothing in this class clears
        // it.
        ApplicationCache.checkTimeForDailyPlan = true
        ApplicationCache.isAppInForeground = false
        logAppSentToBackground()
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ApplicationCache.isAppInForeground = false
        Goonj.unregister()
        super.onDestroy(owner)
    }
}
