/*
 * Holds one day's steps, sleep and mindful-minute readings, each nullable, so any of the three may
 * be absent.
 */
package ly.blissful.bliss.ui.health.viewModel

import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import ly.blissful.bliss.ui.health.model.SleepSessionData
import ly.blissful.bliss.ui.health.model.StepsData

class SingleDayHealthData(
    val steps: StepsData?,
    val sleep: SleepSessionData?,
    val mindfulMinute: DataPoint?
)
