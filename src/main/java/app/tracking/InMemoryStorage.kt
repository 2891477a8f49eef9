/*
 * Keeps key-value pairs in a process-local concurrent map, so values vanish when the process ends
 * and threads need no extra locking.
 */
package app.tracking

import app.matching.KeyValueStorage
import java.util.concurrent.ConcurrentHashMap

internal class InMemoryStorage : KeyValueStorage {
    private val map = ConcurrentHashMap<String, String>()

    /**
     * store and putString behave the same: both overwrite any existing value for the key.
     */
    override fun store(key: String, value: String) {
        map[key] = value
    }

    override fun getString(key: String): String? = map[key]

    override fun putString(key: String, value: String) {
        map[key] = value
    }

    override fun remove(key: String) {
        map.remove(key)
    }
}
