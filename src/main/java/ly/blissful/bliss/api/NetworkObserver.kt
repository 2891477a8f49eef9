/*
 * Provides one shared observable that reports internet reachability, checked each 1000 ms through
 * ReactiveNetwork.
 */
package ly.blissful.bliss.api

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import io.reactivex.Observable

/**
 * The lazy delegate builds the Observable on first access and gives every later caller that same
 * instance.
 */
val internetConnectionObserver: Observable<Boolean> by lazy {
    ReactiveNetwork.observeInternetConnectivity(InternetObservingSettings.builder().interval(1000).build())
}

private fun getInternetSetting() =
    InternetObservingSettings
        .builder()
        .host("https://clients3.google.com/generate_204")
        .build()
