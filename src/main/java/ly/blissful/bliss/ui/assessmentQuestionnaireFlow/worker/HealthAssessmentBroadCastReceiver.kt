/*
 * On each broadcast, the receiver sets up analytics with the application, logs an event, then
 * starts three independent IO coroutines that each collect a data stream. Recommendation history
 * drives the reassessment day count and, at 14 days or more, replaces the check-in notification.
 * Form counts and user details become analytics user properties.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.formsCompleted
import ly.blissful.bliss.api.repository.pastRecommendationData
import ly.blissful.bliss.api.repository.userDetails
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.app.initialization.AnalyticsInitializer
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.notification.handleNotification
import ly.blissful.bliss.notification.removeNotification

class HealthAssessmentBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsInitializer.initialize(context?.applicationContext as UrbanYogiApp)
        logEvent("background_delivery_enabled")
        // Each Success emission re-runs the calculation, so a later emission can post the reminder
        // again.
        CoroutineScope(Dispatchers.IO).launch {
            pastRecommendationData.collect { response ->
                if (response is FirestoreState.Success) {
                    handleReassessmentDaysCalculation(response)
                    // handleReassessmentDaysCalculation must run first because it writes the day
                    // count read here; an empty list leaves the previous value in place.
                    if (daysSinceLastAssessmentLocal >= 14) {
                        context.applicationContext?.run {
                            // The old reminder with the same ID is removed before a fresh one is
                            // posted.
                            removeNotification(FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT)
                        }
                        context.handleNotification(
                            title = "Time for your next anxiety check-in.",
                            body = "It will only take a minute!",
                            notificationID = FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT
                        )
                    }
                } else if (response is FirestoreState.Failed) {
                }
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            formsCompleted.collect { response ->
                if (response is FirestoreState.Success) {
                    // Adds up every per-form count, e.g. {a=2, b=3} gives 5; missing data or forms
                    // yields 0.
                    var formsCompleted =
                        response.data?.forms?.entries?.sumOf { it.value }?.toLong() ?: 0L
                    setUserProperty("forms_completed", formsCompleted)
                }
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            userDetails.collect { response ->
                if (response is FirestoreState.Success) {
                    response.data?.run {
                        // Only non-null user details reach setDaySinceLogin.
                        setDaySinceLogin(this)
                    }
                }
            }
        }


    }
}
