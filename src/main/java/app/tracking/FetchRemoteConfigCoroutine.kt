/*
 * Gets the remote config from the network API's ensureRegistered call and decides what each
 * failure means for startup. An authentication failure is recorded, reported to the optional
 * listener and rethrown. Any other failure is recorded and reported the same way but returns a
 * default config instead.
 */
package app.tracking

import android.content.Context
import com.evdarex.attribution.AppstackAttributionSdk
import com.evdarex.attribution.AuthenticationException
import com.evdarex.attribution.InitListener
import com.evdarex.attribution.internal.core.Config
import com.evdarex.attribution.internal.model.RemoteConfig
import com.evdarex.attribution.internal.network.AttributionNetworkApi

internal class FetchRemoteConfigCoroutine(
    private val networkService: AttributionNetworkApi,
    private val listener: InitListener?,
    private val config: Config,
    private val context: Context
) {
    suspend operator fun invoke(): RemoteConfig {
        return try {
            val remoteConfig = networkService.ensureRegistered()
            AppLogger.debug("Components", "Remote config network fetch successful: appId=${remoteConfig.appId}")
            remoteConfig
        } catch (e: AuthenticationException) {
            AppLogger.error("Components", "Authentication failed with API key - SDK will be disabled", e)
            AppstackAttributionSdk.recordInitError(e)
            listener?.onError(e)
            throw e
        } catch (e: Throwable) {
            AppLogger.error(
                "Components",
                "Failed to fetch remote config – falling back to defaults (e.g. minification/reflection can cause this in release builds)",
                e
            )
            AppstackAttributionSdk.recordInitError(e)
            listener?.onError(e)
            val resolvedAppId = config.appId ?: context.packageName
            // Only appId is set here, so every other RemoteConfig field keeps its default, unlike
            // BuildDefaultRemoteConfigCoroutine, which also copies sdkEnabled.
            RemoteConfig(
                appId = resolvedAppId
            )
        }
    }
}
