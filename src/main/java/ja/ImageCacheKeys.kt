/*
 * Builds string keys for cached images and holds two in-memory caches of kind 0, so their limits
 * are counted in bitmap bytes.
 */
package ja

import java.security.MessageDigest

object ImageCacheKeys {
    val smallCache: BitmapSizeLruCache = BitmapSizeLruCache(20971520, 0)
    val largeCache: BitmapSizeLruCache = BitmapSizeLruCache(31457280, 0)
    /**
     * Each parameter is tagged, so buildKey(100, 50, 8, "u", "fit") gives "u_w100_h50_r8_mfit".
     */
    fun buildKey(w: Int, h: Int, cornerRadius: Int, url: String, resizeMode: String): String {
        return url + "_w" + w + "_h" + h + "_r" + cornerRadius + "_m" + resizeMode
    }

    // appends a hex SHA-256 of the sorted headers so equal header sets give equal keys
    fun cacheKeyWithHeaders(url: String, headers: Map<String, String>): String {
        // With no headers the key is the bare URL. Otherwise headers b to 2 and a to 1 are sorted
        // and joined as a:1 and b:2 on separate lines, then hashed.
        if (headers.isEmpty()) return url
        val mapValue = headers.entries.sortedBy { it.key }.map {
            "${it.key}:${it.value}"
        }
        val containsKey = mapValue.joinToString("\n")

        val mk = MessageDigest.getInstance("SHA-256")
        val digest = mk.digest(containsKey.toByteArray(Charsets.UTF_8))
        val mapValue2 = "" + digest.joinToString("") { toChar: Byte ->
                val integer = java.lang.Integer.toHexString(toChar.toInt() and 255)
                // Each byte is padded to two hex digits, so the 32-byte digest always renders as
                // 64 characters.
                if (integer.length == 1) "0$integer" else integer
            }
        return "$url|$mapValue2"
    }
}
