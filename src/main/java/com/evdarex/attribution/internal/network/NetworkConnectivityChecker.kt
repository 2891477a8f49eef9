/*
 * Tracks whether the device has a validated internet connection in an atomic flag that
 * ConnectivityCallback keeps updated. The constructor seeds the flag from a direct query, then
 * registers the callback on a separate daemon thread so that construction does not wait for
 * registration. hasInternetConnection reports online whenever the state cannot be read.
 */
package com.evdarex.attribution.internal.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.atomic.AtomicBoolean
import app.tracking.AppLogger

internal open class NetworkConnectivityChecker(
    context: Context
) {
    protected val connectivityManager: ConnectivityManager? =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Callers read this flag and ConnectivityCallback writes it as networks appear, change or
     * disappear.
     */
    val hasInternet = AtomicBoolean(false)

    init {
        hasInternet.set(hasInternetConnection())
        Thread(::registerNetworkCallback).apply {
            // The thread is a daemon, so it never keeps the process alive.
            isDaemon = true
            name = "NetworkConnectivityChecker-init"
            start()
        }
    }

    fun hasInternetConnection(): Boolean {
        return try {
            // Without a ConnectivityManager the check cannot run, so the device is treated as
            // online; with a manager but no active network, it is offline.
            val cm = connectivityManager ?: return true
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network)
            capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: SecurityException) {
            AppLogger.instance.warn("NetworkConnectivity", "Cannot check connectivity - permission denied, assuming connected")
            true
        } catch (e: Exception) {
            AppLogger.instance.warn("NetworkConnectivity", "Connectivity check failed: ${e.message}, assuming connected")
            true
        }
    }

    private fun registerNetworkCallback() {
        val cm = connectivityManager
        if (cm == null) {
            AppLogger.instance.warn("NetworkConnectivity", "ConnectivityManager unavailable - skipping network callback registration")
            return
        }

        try {
            // The request covers only networks with both INTERNET and VALIDATED, the same
            // capabilities that hasInternetConnection checks.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .build()
            cm.registerNetworkCallback(request, ConnectivityCallback(this))
            AppLogger.instance.debug("NetworkConnectivity", "Network callback registered")
        } catch (e: SecurityException) {
            AppLogger.instance.warn("NetworkConnectivity", "Network callback registration failed - permission denied: ${e.message}")
        } catch (e: Exception) {
            AppLogger.instance.warn("NetworkConnectivity", "Network callback registration failed: ${e.message}")
        }
    }
}
