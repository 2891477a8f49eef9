/*
 * Holds the SDK's shared collaborators and the current remote config, and owns the single
 * EventTracker built from them. Construction applies the initial config, which creates the
 * tracker. Later updateRemoteConfig calls only replace the remoteConfig field. The tracker is
 * never handed a config value; it reads through CurrentRemoteConfigFunction over this object, so
 * each read sees the config applied last.
 */
package app.tracking

import app.attribution2.IdentifierProviders
import app.attribution2.ReferrerProvider
import app.matching.KeyValueStorage
import app.matching.UserDataMatcher
import app.matching.UserDataRepository
import com.evdarex.attribution.internal.model.RemoteConfig
import com.evdarex.attribution.internal.network.AttributionNetworkApi
import com.evdarex.attribution.internal.network.NetworkConnectivityChecker
import kotlinx.coroutines.Deferred

/**
 * Container for all SDK components.
 *
 * EventTracker is created once with a remoteConfig getter for current state.
 *
 * @param initialRemoteConfig Remote configuration applied at construction
 */
internal class SdkComponents(
    private val storage: KeyValueStorage,
    private val network: AttributionNetworkApi,
    private val referrerProvider: ReferrerProvider,
    private val installationIdProvider: InstallationIdProvider,
    private val identifierProviders: IdentifierProviders,
    private val userDataRepository: UserDataRepository,
    private val userDataMatcher: UserDataMatcher,
    private val connectivityChecker: NetworkConnectivityChecker,
    private val remoteConfigDeferred: Deferred<RemoteConfig>,
    initialRemoteConfig: RemoteConfig,
    private val appId: String? = null
) {
    private val pendingQueue = Kf.q_2()
    private val secondaryQueue = Kf.q_2()

    /**
     * Volatile so that a config written by updateRemoteConfig on one thread is visible to tracker
     * reads on another.
     */
    @Volatile
    internal var remoteConfig: RemoteConfig = initialRemoteConfig

    /**
     * Created on the first applied remote config and kept afterwards.
     */
    @Volatile
    private var eventTracker: EventTracker? = null
        private set

    @Volatile
    private var initialized = false

    init {
        applyRemoteConfig(initialRemoteConfig)
    }

    /**
     * Stores the new config first. The tracker is built only when none exists, so later calls keep
     * the same instance.
     */
    private fun applyRemoteConfig(value: RemoteConfig) {
        remoteConfig = value
        if (eventTracker == null) {
            // Passing this object rather than the config value lets the tracker see later config
            // changes without being rebuilt.
            val capturedRemoteConfig = this
            eventTracker = EventTracker(
                storage = storage,
                networkService = network,
                installationIdProvider = installationIdProvider,
                identifierProviders = identifierProviders,
                referrerProvider = referrerProvider,
                userDataRepository = userDataRepository,
                connectivityChecker = connectivityChecker,
                remoteConfigProvider = CurrentRemoteConfigFunction(capturedRemoteConfig),
                appId = appId
            )
        }
    }

    /**
     * Applies a new remote config if it differs from the current one.
     */
    fun updateRemoteConfig(newConfig: RemoteConfig) {
        // Only apply if config actually changed
        if (newConfig != remoteConfig) {
            // Reached only when the new config is unequal to the current one by equals, so
            // fetching an identical config again logs nothing and leaves the field untouched.
            AppLogger.debug("Components", "Remote config changed, updating components")
            applyRemoteConfig(newConfig)
        }
    }

    companion object
}
