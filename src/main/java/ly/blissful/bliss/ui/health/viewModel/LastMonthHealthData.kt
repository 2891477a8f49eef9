/*
 * Holds a month of health readings: step and sleep lists fixed at construction, and mindful
 * minutes that start null.
 */
package ly.blissful.bliss.ui.health.viewModel

import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData

class LastMonthHealthData(
    val stepsData: List<StepsData>,
    val sleepData: List<SleepSessionData>,
    var mindfulMinutes: List<DataPoint>? = null
)
