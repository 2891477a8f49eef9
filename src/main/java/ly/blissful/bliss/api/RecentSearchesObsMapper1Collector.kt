/*
 * Maps Firestore states into a nullable list and forwards it to the wrapped collector.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecentSearch

class RecentSearchesObsMapper1Collector(private val collector: FlowCollector<List<Any>?>) :
    FlowCollector<FirestoreState<List<DocumentSnapshot>>> {

    override suspend fun emit(value: FirestoreState<List<DocumentSnapshot>>) {
        // Non-success states map to null; non-search documents map to Unit
        val x =
            (value as? FirestoreState.Success<List<DocumentSnapshot>>)?.data?.map {
                // Only an objectType of "recentSearchModel" selects conversion, and map keeps one
                // entry per document, so the output size equals the snapshot's document count.
                if (it.get("objectType") == "recentSearchModel") {
                    // Falls back to an empty RecentSearch when toObject yields null.
                    it.toObject(RecentSearch::class.java) ?: RecentSearch()
                } else {
                }
            }
        collector.emit(x)
    }
}
