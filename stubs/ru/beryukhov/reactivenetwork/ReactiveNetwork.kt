// Stand-in for ReactiveNetwork (coroutines edition, not served on Maven Central): whether the
// device is online, as a Flow, read from the platform ConnectivityManager.
package ru.beryukhov.reactivenetwork

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class ReactiveNetwork {

    /** Emits the current state at once, then each change. */
    fun observeInternetConnectivity(): Flow<Boolean> = callbackFlow {
        // No running application (a process ending, or Robolectric between two tests): nothing to observe.
        val application = runCatching { currentApplication() }.getOrNull() ?: run { close(); return@callbackFlow }
        // The library checks internet access by connecting to a remote host at intervals; this
        // stub only reports the platform's connected flag on network callbacks.
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(manager.isOnline())
            }

            override fun onLost(network: Network) {
                trySend(manager.isOnline())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(manager.isOnline())
            }
        }
        trySend(manager.isOnline())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    @Suppress("DEPRECATION")
    private fun ConnectivityManager.isOnline(): Boolean = activeNetworkInfo?.isConnected == true

    /** The library is created without a context, so it takes the running application's. */
    private fun currentApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
