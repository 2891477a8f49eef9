/*
 * Builds a remote config locally, without a network call, taking the enabled flag straight from
 * Config.
 */
package app.tracking

import android.content.Context
import com.evdarex.attribution.internal.core.Config
import com.evdarex.attribution.internal.model.RemoteConfig

internal class BuildDefaultRemoteConfigCoroutine(
    private val config: Config,
    private val context: Context
) {
    suspend operator fun invoke(): RemoteConfig {
        // A null appId in Config falls back to the app's package name.
        val resolvedAppId = config.appId ?: context.packageName
        return RemoteConfig(
            appId = resolvedAppId,
            enabled = config.sdkEnabled
        )
    }
}
