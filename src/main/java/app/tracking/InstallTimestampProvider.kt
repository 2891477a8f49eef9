/*
 * Reads the stored install timestamp in milliseconds, returning null when the key is absent or its
 * text is not a valid Long, such as "12a".
 */
package app.tracking

import app.matching.KeyValueStorage

internal class InstallTimestampProvider(
    private val storage: KeyValueStorage
) : () -> Long? {
    override fun invoke(): Long? {
        val timestampStr = storage.getString("appstack_app_install_ts_ms")
        return timestampStr?.let { it.toLongOrNull() }
    }
}
