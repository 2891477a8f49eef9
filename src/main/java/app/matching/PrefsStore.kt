/*
 * Persists string values in one private SharedPreferences file, taking a per-instance
 * ReentrantLock around each read, write and removal so calls on the same store run one at a time.
 */
package app.matching

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * SharedPreferences-backed key-value storage guarded by a lock.
 */
internal class PrefsStore(
    context: Context,
    prefsName: String = DEFAULT_PREFS_NAME
) : KeyValueStorage {
    /**
     * The application context is used so the store does not keep a shorter-lived context such as
     * an activity alive.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val lock = ReentrantLock()

    override fun getString(key: String): String? {
        return withLock { prefs.getString(key, null) }
    }

    override fun putString(key: String?, value: String) {
        // Written with apply, so the disk write finishes asynchronously, while commitString below
        // blocks until the value is written.
        withLock { prefs.edit { putString(key, value) } }
    }

    override fun commitString(key: String?, value: String?) {
        withLock { prefs.edit(commit = true) { putString(key, value) } }
    }

    override fun remove(key: String?) {
        withLock { prefs.edit { remove(key) } }
    }

    private inline fun <T> withLock(block: () -> T): T {
        return lock.withLock { block() }
    }

    companion object {
        /** Default SharedPreferences file name for the attribution SDK. */
        const val DEFAULT_PREFS_NAME = "appstack_attribution_sdk_prefs"
    }
}
