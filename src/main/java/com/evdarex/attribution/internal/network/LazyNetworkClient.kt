/*
 * Forwards every AttributionNetworkApi call to a real client that is built on the first request,
 * not at construction. baseUrl, apiKey and userAgentProvider are only captured by the default
 * factory, which builds a RetrofitClient from them.
 */
package com.evdarex.attribution.internal.network

import com.evdarex.attribution.internal.model.EventServerLogRequest
import com.evdarex.attribution.internal.model.RemoteConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.tracking.AppLogger

class LazyNetworkClient(
    baseUrl: String,
    apiKey: String,
    userAgentProvider: () -> String = { UserAgentBuilder.instance.defaultUserAgent() },
    private val clientFactory: () -> AttributionNetworkApi = {
        RetrofitClient(
            baseUrl = baseUrl,
            apiKey = apiKey,
            userAgentProvider = userAgentProvider
        )
    }
) : AttributionNetworkApi {

    @Volatile
    private var delegate: AttributionNetworkApi? = null
    private val mutex = Mutex()

    private suspend fun getDelegate(): AttributionNetworkApi {
        // This fast path takes no lock once the delegate exists, and the volatile field makes a
        // client published by another coroutine visible here.
        delegate?.let { return it }

        mutex.withLock {
            // The delegate is checked again under the mutex so that concurrent first callers
            // create only one client.
            delegate?.let { return it }

            val start = System.currentTimeMillis()
            // If the factory throws, delegate stays null and the next call tries again; the
            // elapsed time is only used for the log message.
            val client = clientFactory()
            val elapsed = System.currentTimeMillis() - start

            AppLogger.instance.debug(
                "LazyNetworkClient",
                "Network client initialized lazily in ${elapsed}ms"
            )

            delegate = client
            return client
        }
    }

    override suspend fun fetchAttribution(appstackId: String) {
        getDelegate().fetchAttribution(appstackId)
    }

    override suspend fun ensureRegistered(): RemoteConfig {
        return getDelegate().ensureRegistered()
    }

    override suspend fun sendEventLog(request: EventServerLogRequest) {
        getDelegate().sendEventLog(request)
    }
}
