/*
 * Bridges a Firestore query to a coroutine producer of course lists through a snapshot listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import ly.blissful.bliss.api.dataModals.Course

class CurrentJourneyCollectionProducer(private val colRef : Query) {

    suspend fun ProducerScope<List<Course>?>.produce() {
        val subscription = colRef.addSnapshotListener(CurrentJourneyListener(this))
        // Suspends until the channel closes, then removes the listener.
        awaitClose(CurrentJourneyListenerRemover(subscription))
    }
}
