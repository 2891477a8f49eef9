/*
 * Starts the analytics, push and messaging SDKs for the Application. initialize sets up Amplitude,
 * then OneSignal, then Intercom, reading each key from a string resource. The Branch and Sentry
 * routines configure their SDKs the same way, using Amplitude's IDs and fixed options.
 */
package ly.blissful.bliss.app.initialization

import android.app.Application
import com.amplitude.api.Amplitude
import com.onesignal.OneSignal
import io.branch.referral.Branch
import io.intercom.android.sdk.Intercom
import io.sentry.android.core.SentryAndroid
import io.sentry.android.fragment.FragmentLifecycleIntegration
import ly.blissful.bliss.R

object AnalyticsInitializer {

    fun initialize(application: Application) {
        initializeAmplitude(application)
        initializeOneSignal(application)
        initializeIntercom(application)
    }

    /**
     * Reads Amplitude's user and device IDs at the moment of the call, attaches both to Branch
     * requests, and uses the user ID as the Branch identity.
     */
    private fun initializeBranch(application: Application) {
        val branch = Branch.getAutoInstance(application)
        branch.setRequestMetadata(
            "\$amplitude_user_id",
            Amplitude.getInstance().userId
        )
        branch.setRequestMetadata(
            "\$amplitude_device_id",
            Amplitude.getInstance().deviceId
        )
        branch.setIdentity(Amplitude.getInstance().userId)
    }

    /**
     * enableForegroundTracking is chained onto the client that initialize returns, so it applies
     * to the same Amplitude instance.
     */
    private fun initializeAmplitude(application: Application) {
        Amplitude.getInstance()
            .initialize(application, application.getString(R.string.amplitude_api_key))
            .enableForegroundTracking(application)
    }

    private fun initializeOneSignal(application: Application) {
        OneSignal.initWithContext(application, application.getString(R.string.onesignal_appid))
    }

    private fun initializeIntercom(application: Application) {
        Intercom.initialize(
            application,
            application.getString(R.string.intercom_api_key),
            "YOUR_INTERCOM_APP_ID"
        )
    }

    private fun initializeSentry(application: Application) {
        SentryAndroid.init(application) { options ->
            options.environment = "production"
            // The two flags turn fragment lifecycle breadcrumbs on and automatic fragment tracing
            // off.
            options.addIntegration(
                FragmentLifecycleIntegration(
                    application,
                    true,
                    false
                )
            )
            // Lets Sentry attach its default personally identifiable data to events.
            options.isSendDefaultPii = true
        }
    }
}
