/*
 * Reacts to a broadcast by working out how long ago the user's last health assessment was, posting
 * a check-in reminder once that reaches 14 days, and then recording the total number of completed
 * forms as a user property. All work runs on an IO coroutine. handleReassessmentDaysCalculation
 * writes the shared daysSinceLastAssessmentLocal, which this receiver reads right afterwards.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.formsCompleted
import ly.blissful.bliss.api.repository.pastRecommendationData
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.app.initialization.AnalyticsInitializer
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.notification.handleNotification
import ly.blissful.bliss.notification.removeNotification

class HealthAssessmentBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsInitializer.initialize(context?.applicationContext as UrbanYogiApp)

        CoroutineScope(Dispatchers.IO).launch {
            pastRecommendationData.collect {
                when (it) {
                    is FirestoreState.Success -> {
                        handleReassessmentDaysCalculation(it)
                        // This value is read only after the calculation has run; if the first
                        // record has no timestamp, the value from an earlier run is kept.
                        if (daysSinceLastAssessmentLocal >= 14) {
                            context.applicationContext?.let {
                                // Any notification already shown under this ID is cleared before
                                // the reminder is posted again.
                                it.removeNotification(FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT)
                            }
                            context.handleNotification(
                                title = "Time for your next anxiety check-in.",
                                body = "It will only take a minute!",
                                notificationID = FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT,
                            )
                        }
                    }

                    is FirestoreState.Failed -> {

                    }

                    else -> Unit
                }
            }

            // collect suspends until its flow ends, so forms are counted only after
            // pastRecommendationData completes.
            formsCompleted.collect {
                when (it) {
                    is FirestoreState.Success -> {
                        val totalForms =
                            it.data?.forms?.values?.sumOf { it.toLong() } ?: (0).toLong()
                        setUserProperty("forms_completed", totalForms)
                    }

                    else -> Unit
                }
            }
        }
    }
}
