/*
 * Reduces a stream of coach query states to a stream of single coaches. Each value becomes the
 * first coach of a non-empty success, and null otherwise.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Coach

internal class CoachFirstCollector(private val collector: FlowCollector<Coach?>) :
    FlowCollector<FirestoreState<List<Coach>>> {
    override suspend fun emit(value: FirestoreState<List<Coach>>) {
        collector.emit(if (value is FirestoreState.Success && value.data.isNotEmpty()) value.data.firstOrNull() else null)
    }
}
