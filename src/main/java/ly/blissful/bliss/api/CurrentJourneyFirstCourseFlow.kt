/*
 * Cold flow that collects the upstream list flow on each collection and passes on only each list's
 * first course, or null.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.dataModals.Course

internal class CurrentJourneyFirstCourseFlow(private val upstream: Flow<List<Course>?>) :
    Flow<Course?> {
    override suspend fun collect(collector: FlowCollector<Course?>) {
        upstream.collect(CurrentJourneyFirstCourseCollector(collector))
    }
}
