/*
 * Routes Android network callbacks to one of several owners, with kind selecting how target is
 * cast and used: a main-thread connectivity monitor, a registry, a shared network state cache, a
 * replay bandwidth listener, a debouncer, or a status holder. For the cache, onAvailable, onLost,
 * onCapabilitiesChanged and onUnavailable update the cached network and capabilities, notify
 * status listeners under the cache lock, and forward each event to the static callback list under
 * callbacksLock. clearCache resets the notified flag, so after a loss the next onAvailable is
 * forwarded again. A callback whose kind has no branch falls back to the base
 * ConnectivityManager.NetworkCallback behavior.
 */
package app.network.callbacks

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import app.replay2.NetworkStateListener
import com.amplitude.android.sessionreplay.SessionReplayHandler
import debounce.NetworkDebouncer
import io.sentry.ConnectionStatus
import io.sentry.SentryLevel
import io.sentry.android.core.internal.util.NetworkStateCache
import io.sentry.time.TimeUtils
import registry.NetworkRegistry
import status.NetworkStatusHolder
import util.AppExecutors
import java.util.concurrent.TimeUnit

/**
 * Network callback shared by several owners; [kind] selects which owner [target] is.
 */
class NetworkCallbackAdapter : ConnectivityManager.NetworkCallback {

    /**
     * Fixed at construction; each callback method casts target according to this value, so a
     * mismatched pair fails with a ClassCastException on the first event.
     */
    val kind: Int
    val target: Any

    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                // The state change is handed to the main thread instead of being applied on the
                // callback thread.
                val action = DeferredAction(this, true, 0)
                AppExecutors.mainHandler().post(action)
            }
            1 -> {
                NetworkRegistry.updateNetwork(
                    (target as NetworkRegistry),
                    network, true
                )
            }
            2 -> {
                val cache = target as NetworkStateCache
                // The network is recorded even when onAvailable is not forwarded, so later onLost
                // and onCapabilitiesChanged compare against the newest one.
                cache.currentNetwork = network

                // Forward to the registered callbacks only on the first available network
                if (!cache.notified.getAndSet(true)) {
                    // Callbacks are called while callbacksLock is held, so a callback that blocks
                    // holds up the other cache events.
                    val callbacksLock = NetworkStateCache.callbacksLock
                    callbacksLock.acquire()
                    callbacksLock.use {
                        for (callback in NetworkStateCache.callbacks) {
                            callback.onAvailable(network)
                        }
                    }
                }
            }
            3 -> {
                val connectionMonitor = (target as NetworkStateListener).connectionMonitor
                if (connectionMonitor != null) {
                    val handler = connectionMonitor.handler as SessionReplayHandler
                    handler.logger?.debug("UnmeteredNetworkListener, onNetworkAvailable, disabling bandwidth throttler.")
                    handler.bandwidthThrottler.enabled = false
                    handler.flush()
                }
            }
            // Availability only stores the network and schedules work with 250, while loss,
            // unavailability and losing call refresh directly.
            4 -> {
                (target as NetworkDebouncer).currentNetwork = network
                (target as NetworkDebouncer).schedule(250)
            }
            else -> {
                // Covers kind 5 and any other value not matched above, recomputing the whole state
                // on every event.
                val current = target as NetworkStatusHolder

                val currentState = NetworkStatusHolder.currentState(
                    current
                )

                NetworkStatusHolder.dispatch(
                    current,
                    currentState
                )
            }
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> {
                val action = DeferredAction(this, false, 0)
                AppExecutors.mainHandler().post(action)
            }
            1 -> {
                NetworkRegistry.updateNetwork(
                    (target as NetworkRegistry),
                    network, false
                )
            }
            2 -> {
                val cache = target as NetworkStateCache

                // Only the network being tracked matters
                if (network != cache.currentNetwork) {
                    return
                }

                // clearCache reports DISCONNECTED to status listeners before the registered
                // callbacks receive onLost.
                clearCache()
                val callbacksLock = NetworkStateCache.callbacksLock
                callbacksLock.acquire()
                callbacksLock.use {
                    for (callback in NetworkStateCache.callbacks) {
                        callback.onLost(network)
                    }
                }
            }
            3 -> {
                val connectionMonitor = (target as NetworkStateListener).connectionMonitor
                if (connectionMonitor != null) {
                    val handler = connectionMonitor.handler as SessionReplayHandler
                    handler.logger?.debug("UnmeteredNetworkListener, onNetworkUnavailable, enabling bandwidth throttler.")
                    // Unlike onAvailable, losing the network turns throttling back on without a
                    // flush.
                    handler.bandwidthThrottler.enabled = true
                }
            }
            4 -> {
                // Clearing both fields before refresh makes the debouncer see no network at all.
                val b = target as NetworkDebouncer
                b.currentNetwork = null
                b.currentCapabilities = null

                b.refresh()
            }
            else -> {
                val target = (target as NetworkStatusHolder)

                val currentState = NetworkStatusHolder.currentState(target)

                NetworkStatusHolder.dispatch(
                    target,
                    currentState
                )
            }
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        when (kind) {
            2 -> {
                val capabilities = networkCapabilities
                val cache = target as NetworkStateCache

                // Capability updates for any other network are ignored entirely, including
                // forwarding to callbacks.
                if (network != cache.currentNetwork) {
                    return
                }

                val currentCaps = cache.currentCapabilities

                // A difference in any tracked capability or transport is a significant change
                var significantChange = currentCaps == null != (capabilities == null)
                // Only reached when both sides are non-null, because a single null already made
                // significantChange true, so the non-null assertions below hold; when both are
                // null the loops are skipped.
                if (!significantChange && (currentCaps != null || capabilities != null)) {
                    for (flag in NetworkStateCache.capabilityFlags) {
                        // A zero entry in capabilityFlags is skipped rather than compared.
                        if (flag == 0) continue

                        if (currentCaps!!.hasCapability(flag) != capabilities!!.hasCapability(flag)
                        ) {
                            significantChange = true
                            break
                        }
                    }

                    // Transports are compared only when no capability differed, for example WIFI
                    // against CELLULAR with identical capabilities.
                    if (!significantChange) {
                        for (transport in NetworkStateCache.transportFlags) {
                            if (currentCaps!!.hasTransport(transport) != capabilities!!.hasTransport(
                                    transport
                                )
                            ) {
                                significantChange = true
                                break
                            }
                        }
                    }
                }

                // Listeners hear a status only on a significant change, but the registered
                // callbacks below receive every capability update for the current network.
                if (significantChange) {
                    cache.updateCapabilities(capabilities)

                    val status = cache.currentStatus()
                    val lock = cache.lock
                    lock.acquire()
                    lock.use {
                        for (listener in cache.listeners) {
                            listener.onConnectionStatusChanged(status)
                        }
                    }
                }

                val callbacksLock = NetworkStateCache.callbacksLock
                callbacksLock.acquire()
                callbacksLock.use {
                    for (callback in NetworkStateCache.callbacks) {
                        callback.onCapabilitiesChanged(network, capabilities)
                    }
                }
            }
            4 -> {
                val b = target as NetworkDebouncer
                b.currentNetwork = network
                b.currentCapabilities = networkCapabilities

                b.refresh()
            }
            5 -> {
                val target = (target as NetworkStatusHolder)

                NetworkStatusHolder.dispatch(
                    target,
                    NetworkStatusHolder.currentState(target)
                )
            }
            else -> {
                super.onCapabilitiesChanged(network, networkCapabilities)
            }
        }
    }

    override fun onUnavailable() {
        when (kind) {
            2 -> {
                // Unlike onLost there is no network check, because this callback carries no
                // network.
                clearCache()

                val callbacksLock = NetworkStateCache.callbacksLock
                callbacksLock.acquire()
                callbacksLock.use {
                    for (callback in NetworkStateCache.callbacks) {
                        callback.onUnavailable()
                    }
                }
            }
            4 -> {
                val b = target as NetworkDebouncer
                b.currentNetwork = null
                b.currentCapabilities = null

                b.refresh()
            }
            else -> {
                super.onUnavailable()
            }
        }
    }

    override fun onBlockedStatusChanged(network: Network, isBlocked: Boolean) {
        when (kind) {
            5 -> {
                val target = (target as NetworkStatusHolder)
                // The blocked value is stored before the state is recomputed so the dispatched
                // state includes it.
                target.blocked = isBlocked

                NetworkStatusHolder.dispatch(
                    target,
                    NetworkStatusHolder.currentState(target)
                )
            }
            else -> {
                super.onBlockedStatusChanged(network, isBlocked)
            }
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        when (kind) {
            4 -> {
                val b = target as NetworkDebouncer
                // After a loss cleared the network, a link change does not bring it back, but a
                // schedule still happens.
                if (b.currentNetwork != null) {
                    b.currentNetwork = network
                }
                b.schedule(250)
            }
            else -> {
                super.onLinkPropertiesChanged(network, linkProperties)
            }
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        when (kind) {
            4 -> {
                val b = target as NetworkDebouncer
                // A network that is about to be lost is still recorded as current before the
                // refresh.
                b.currentNetwork = network

                b.refresh()
            }
            else -> {
                super.onLosing(network, maxMsToLive)
            }
        }
    }

    /**
     * Drops the cached network state and reports a disconnection to the listeners.
     */
    fun clearCache() {
        val cache = this.target as NetworkStateCache
        // Reset outside the lock, so the next onAvailable forwards to the callbacks again.
        cache.notified.set(false)

        val lock = cache.lock
        lock.acquire()
        lock.use {
            cache.currentCapabilities = null
            cache.currentNetwork = null
            // The expiry is set two minutes after the current time of the cache's clock.
            cache.cacheExpiry = TimeUtils.addTimeout(
                cache.clock,
                2L,
                TimeUnit.MINUTES
            )
            cache.options.logger.log(SentryLevel.DEBUG, "Cache cleared - network lost/unavailable")
            for (listener in cache.listeners) {
                listener.onConnectionStatusChanged(ConnectionStatus.DISCONNECTED)
            }
        }
    }

    /**
     * The kind must match the concrete type of target, for example 2 with NetworkStateCache or 4
     * with NetworkDebouncer.
     */
    constructor(target: Any, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }
}
