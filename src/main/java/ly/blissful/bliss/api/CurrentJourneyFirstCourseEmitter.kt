/*
 * Holds a fixed course list and, on each emitTo call, emits its first course, or null if the list
 * is empty.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.dataModals.Course

internal class CurrentJourneyFirstCourseEmitter(private val courses: List<Course>) {
    suspend fun emitTo(collector: FlowCollector<Course?>) {
        collector.emit(courses.firstOrNull())
    }
}
