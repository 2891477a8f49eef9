/*
 * Exposes the current remoteConfig of SdkComponents as a zero-argument function, reading the
 * volatile field again on every call.
 */
package app.tracking

import com.evdarex.attribution.internal.model.RemoteConfig

internal class CurrentRemoteConfigFunction(private val components: SdkComponents) : () -> RemoteConfig {
        override fun invoke(): RemoteConfig = components.remoteConfig
    }
