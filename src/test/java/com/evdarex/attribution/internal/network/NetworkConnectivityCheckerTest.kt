/*
 * Checks that the connectivity checker counts the internet as present only when the active network
 * has both the INTERNET and the VALIDATED capability. It also checks that the callback's onLost
 * and onAvailable update the checker's stored flag. Robolectric's shadow ConnectivityManager
 * supplies the capabilities that the checker reads.
 */
package com.evdarex.attribution.internal.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectivityCheckerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val cm = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Builds a NetworkCapabilities that holds only the given capability constants, adding them one
     * by one through its shadow.
     */
    private fun capabilities(vararg caps: Int) = ShadowNetworkCapabilities.newInstance().also { nc ->
        caps.forEach { shadowOf(nc).addCapability(it) }
    }

    @Test
    fun `only a validated internet connection counts, and callbacks follow the changes`() {
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(
            network,
            capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED),
        )
        val checker = NetworkConnectivityChecker(context)
        assertTrue(checker.hasInternet.get())

        val callback = ConnectivityCallback(checker)
        // Dropping VALIDATED while keeping INTERNET is enough for the fresh check to answer false.
        shadowOf(cm).setNetworkCapabilities(network, capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        assertFalse(checker.hasInternetConnection())
        // onLost clears the stored flag that hasInternet holds.
        callback.onLost(network)
        assertFalse(checker.hasInternet.get())

        // hasInternet turns true here even though the network still lacks VALIDATED, so
        // onAvailable sets the flag from the callback alone.
        callback.onAvailable(network)
        assertTrue(checker.hasInternet.get())
    }
}
