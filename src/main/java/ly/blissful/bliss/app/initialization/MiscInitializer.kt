/*
 * Wraps startup steps that each take the Application (notification channel creation and Fresco
 * setup), plus a connectivity watcher.
 */
package ly.blissful.bliss.app.initialization

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.notification.Notifications
import ru.beryukhov.reactivenetwork.ReactiveNetwork

object MiscInitializer {

    fun initializeNotificationChannels(application: Application) {
        Notifications.createChannel(application)
    }

    fun initializeFresco(application: Application){
        Fresco.initialize(application)
    }

    /**
     * Starts as true until the first connectivity value arrives, and changes only after
     * observeInternetConnectivity has been called.
     */
    val isOnNetwork = MutableStateFlow(true)
    fun observeInternetConnectivity() {
        launchSuspendFunction {
            ReactiveNetwork().observeInternetConnectivity().collect {
                isOnNetwork.value = it
            }
        }
    }
}
