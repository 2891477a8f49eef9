/*
 * Records the SDK first-run marker, then the app install time, into the components' storage.
 */
package com.evdarex.attribution

import android.content.Context

// Stores first-run and install-time
internal class InstallInfoStorer(private val context: Context) {
    operator fun invoke() {
        AppstackAttributionSdk.storeSdkFirstRunIfMissing(AppstackAttributionSdk.components.storage)
        AppstackAttributionSdk.storeAppInstallTimeIfAvailable(AppstackAttributionSdk.components.storage, context)
    }
}
