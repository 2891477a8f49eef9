/*
 * Fetches both device identifiers concurrently and bundles them. The advertising ID call runs on
 * the IO dispatcher, and the app set call runs on the caller's dispatcher.
 */
package app.attribution2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class DeviceIdentifierLoader(private val providers: IdentifierProviders) {

    suspend fun load(): DeviceIdentifiers = coroutineScope {
        val gaidDeferred = async { withContext(Dispatchers.IO) { providers.gaidProvider.fetchGaid() } }
        val appSetDeferred = async { providers.appSetIdProvider.fetchAppSetId() }

        // Both fetches are already running here. If either throws, coroutineScope cancels the
        // other and rethrows.
        val gaid = gaidDeferred.await()
        val appSetId = appSetDeferred.await()

        DeviceIdentifiers(gaid = gaid, appSetId = appSetId)
    }
}
