/*
 * Reduces each emitted session list to its first element, forwarding null when the list is null or
 * empty, so [a, b] emits a.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.dataModals.Session

class NextJourneySessionMapper(private val collector: FlowCollector<Session?>) :
    FlowCollector<List<Session>?> {
    override suspend fun emit(value: List<Session>?) {
        val data = if (value.isNullOrEmpty()) null else value[0]
        collector.emit(data)
    }
}
