package ly.blissful.bliss.ui.commons.composables.chart

import java.util.Calendar
import java.util.Date

/**
 * For our needs we have implemented 4 point structure
 * identifier -> it is used for sorting or giving order to the data points
 * text -> the text on x axis
 * value -> it is used for height of the bar
 * date -> the date of the data point
 * */

data class DataPoint(
        var identifier: Long = 1,
        var text: String = "",
        var value: Long = 0,
        var date: Date = Calendar.getInstance().time,
        var endTimeStamp: Long = 0L,
        var startTimeStamp: Int = 0
) {
}
