/*
 * Sends the Int collector the item count of each non-null state, taken as the size of its
 * unwrappedData, or 0 when that data is null.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.LibraryItem

class SessionInitiatedCountCollector(private val unsafeFlow: FlowCollector<Int>): FlowCollector<FirestoreState<List<LibraryItem>>> {
    override suspend fun emit(value: FirestoreState<List<LibraryItem>>) {
        unsafeFlow.emit(value.unwrappedData?.size ?: 0)
    }

}
