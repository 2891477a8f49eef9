package com.evdarex.attribution

import app.attribution2.InstallReferrerProvider

// Service start coroutine — fetches UTM parameters from the referrer provider
internal class ServiceStartCoroutine {
    /**
     * The cast throws ClassCastException if referrerProvider is another implementation.
     */
    suspend operator fun invoke() = (AppstackAttributionSdk.components.referrerProvider as InstallReferrerProvider).fetchUtm()
}
