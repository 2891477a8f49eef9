/*
 * Mirrors system network callbacks into the checker's shared hasInternet flag, using getAndSet so
 * that the previous value decides whether a change is logged.
 */
package com.evdarex.attribution.internal.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.tracking.AppLogger

internal class ConnectivityCallback(
    private val checker: NetworkConnectivityChecker
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Any available network marks the device online, and the message is logged only if the
        // flag was false before.
        val wasOffline = !checker.hasInternet.getAndSet(true)

        if (wasOffline) {
            AppLogger.instance.debug("NetworkConnectivity", "Network connectivity restored")
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        val hasCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // A network without validated internet still counts as online when the checker finds that
        // the active network is validated.
        val newState = hasCapability || checker.hasInternetConnection()

        val oldState = checker.hasInternet.getAndSet(newState)
        if (oldState != newState) {
            AppLogger.instance.debug("NetworkConnectivity", "Network capability changed: hasInternet=$newState")
        }
    }

    override fun onLost(network: Network) {
        // Losing one network clears the flag only when the active network no longer has validated
        // internet.
        if (!checker.hasInternetConnection()) {
            val wasOnline = checker.hasInternet.getAndSet(false)

            if (wasOnline) {
                AppLogger.instance.debug("NetworkConnectivity", "Network connectivity lost")
            }
        }
    }
}
