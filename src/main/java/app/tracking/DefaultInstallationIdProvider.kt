package app.tracking

import app.matching.KeyValueStorage
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Default [InstallationIdProvider] that stores the generated ID in [KeyValueStorage].
 * Uses [ReentrantLock] for safe double-checked locking.
 */
internal class DefaultInstallationIdProvider(
    private val storage: KeyValueStorage
) : InstallationIdProvider {

    private val lock = ReentrantLock()

    override fun getInstallId(): String {
        // Fast path: already exists - no lock, no write
        storage.getString(KEY_INSTALL_ID)?.let { return it }

        // Slow path: lock, re-check, generate if needed
        lock.withLock {
            // Re-checked under the lock so two callers that both missed the fast path store a
            // single ID. The lock only covers callers of this instance.
            storage.getString(KEY_INSTALL_ID)?.let { return it }
            return generateInstallId()
        }
    }

    private fun generateInstallId(): String {
        val newId = UUID.randomUUID().toString()
        // Stored before returning, so later calls take the lock-free fast path.
        storage.putString(KEY_INSTALL_ID, newId)
        AppLogger.debug("InstallationIdProvider", "Generated new installation ID: ${AppLogger.maskValue(newId)}")
        AppLogger.debugInternal("InstallationIdProvider", "Generated new installation ID: $newId")
        return newId
    }

    companion object {
        private const val KEY_INSTALL_ID = "appstack_install_id"
    }
}
