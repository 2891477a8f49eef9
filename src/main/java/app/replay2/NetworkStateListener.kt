package app.replay2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.bridge2.MultiTypeAdapter
import app.network.callbacks.NetworkCallbackAdapter

/**
 * Listens for network state changes through a ConnectivityManager.NetworkCallback.
 */
internal class NetworkStateListener(
    private val context: Context,
    private val logger: GuardedLogger
) {
    private var connectionMonitor: MultiTypeAdapter? = null
    private var networkCallback: NetworkCallbackAdapter? = null

    /**
     * Start listening for network state changes.
     */
    fun startListening() {
        // Any failure is only logged; startListening never throws.
        try {
            val connectivityManager = 
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Network request that requires an unmetered network
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .build()

            // Kept so stopListening unregisters this exact instance.
            networkCallback = NetworkCallbackAdapter(this, 3)

            connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
        } catch (e: Throwable) {
            logger.warn("Error starting network listener: ${e.message}")
        }
    }

    /**
     * Stop listening for network state changes.
     * Unregisters the NetworkCallback to clean up resources.
     */
    fun stopListening() {
        // networkCallback is not cleared, so a second call reaches unregister again and lands in
        // the ignored IllegalArgumentException.
        try {
            val connectivityManager = 
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Does nothing if startListening never created a callback.
            networkCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
            }
        } catch (e: IllegalArgumentException) {
            // Callback was not registered - ignore
        } catch (e: IllegalStateException) {
            // ignore
        } catch (e: Throwable) {
            logger.warn("Error stopping network listener: ${e.message}")
        }
    }
}
