/*
 * Passes on only the first course of each upstream list, or null when the list is null or empty.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.dataModals.Course

internal class CurrentJourneyFirstCourseCollector(private val collector: FlowCollector<Course?>) :
    FlowCollector<List<Course>?> {
    override suspend fun emit(value: List<Course>?) {
        collector.emit(value?.firstOrNull())
    }
}
