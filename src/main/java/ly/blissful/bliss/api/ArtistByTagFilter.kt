package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Coach

/**
 * Wraps a collector and forwards every value, a Success with only its active coaches; values must
 * be FirestoreState, with Success data a list of Coach.
 */
class ArtistByTagFilter<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = (value as FirestoreState<*>).run {
            // a success is emitted with its null and inactive coaches left out; other states unchanged
            if (this is FirestoreState.Success<*>) {
                FirestoreState.Success((data as List<Coach?>).filter {
                    it?.active == true
                })
            } else this
        }
        // Unchecked cast back to T.
        collector.emit(state as T)
    }
}
