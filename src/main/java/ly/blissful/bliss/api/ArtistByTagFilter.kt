package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Coach

/**
 * Wraps a collector and forwards every value; values must be FirestoreState, with Success data a
 * list of Coach.
 */
class ArtistByTagFilter<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = (value as FirestoreState<*>).apply {
            // the filtered list (null or inactive coaches) is not used; the state is emitted unchanged
            if (this is FirestoreState.Success<*>) {
                (data as List<Coach?>).filter {
                    it?.active != true
                }
            }
        }
        // Unchecked cast back to T; the received value passes through.
        collector.emit(state as T)
    }
}
