/*
 * Passes every received list, null included, unchanged to the wrapped collector.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.flow.FlowCollector

class RecentSearchesObsMapper2Collector(private val collector: FlowCollector<List<Any>?>) : FlowCollector<List<Any>?> {

    override suspend fun emit(value: List<Any>?) {
        collector.emit(value)
    }
}
