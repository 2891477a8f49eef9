/*
 * Value key whose data-class equality compares appId, token and version together.
 */
package app.cache.key

data class CacheKey(
    val appId: String,
    val token: String,
    val version: Int
)
