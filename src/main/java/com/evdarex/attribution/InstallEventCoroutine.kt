/*
 * Gathers the install ID, configured app ID, device identifiers, stored customer user ID, referrer
 * UTM data and user data, then builds one install event and sends it through the network service.
 * Each step runs in order inside a single suspend call.
 */
package com.evdarex.attribution

import app.attribution2.DeviceIdentifierLoader
import app.attribution2.InstallReferrerProvider
import app.matching.KeyValueStorage
import app.tracking.DefaultInstallationIdProvider
import kotlinx.coroutines.coroutineScope

// Install event coroutine — builds and sends install event with full device context
internal class InstallEventCoroutine(private val storage: KeyValueStorage) {
    suspend operator fun invoke() {
        val components = AppstackAttributionSdk.components
        val installId = (components.installationIdProvider as DefaultInstallationIdProvider).getInstallId()
        val appIdFromConfig = components.remoteConfig.getAppId()
        val deviceIdentifiers =
            coroutineScope {
                // coroutineScope makes this call wait until the loader and any children it
                // launches have finished, and rethrows their failures.
                DeviceIdentifierLoader(components.identifierProviders)()
            }
        val customerUserId = storage.getString("appstack_customer_user_id")
        val utmParams = (components.referrerProvider as InstallReferrerProvider).fetchUtm()
        val userData = components.userDataRepository.getUserData()
        // Two app IDs go in: one read from remote config and one held by the components.
        val installEvent =
            AppstackAttributionSdk.buildInstallEvent(
                installId = installId,
                appId = appIdFromConfig,
                deviceIdentifiers = deviceIdentifiers,
                customerUserId = customerUserId,
                utmParams = utmParams,
                userData = userData,
                appIdString = components.appId
            )
        AppstackAttributionSdk.sendInstallEvent(storage, components.networkService, installEvent)
    }
}
