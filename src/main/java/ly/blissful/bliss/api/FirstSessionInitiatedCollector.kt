/*
 * Sends the Int collector the size of each state's unwrappedData, or 0 when the state or that data
 * is null.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.EventLog

class FirstSessionInitiatedCollector(private val unsafeFlow: FlowCollector<Int>) : FlowCollector<FirestoreState<List<EventLog>>?> {
    override suspend fun emit(value: FirestoreState<List<EventLog>>?) {
        unsafeFlow.emit(value?.unwrappedData?.size ?: 0)
        }
}
