package app.attribution

import android.net.Uri

object DeeplinkIdExtractor {
    // Takes the single path segment after the leading '/', rejecting empty or trailing-slash paths.
    @JvmStatic
    fun extractDeeplinkId(uri: Uri): String? {
        val path = uri.encodedPath ?: return null
        if (!path.startsWith('/')) return null
        val s = path.drop(1)
        if (s.isEmpty() || s.endsWith('/')) return null
        val decoded = Uri.decode(s)
        // Re-checked after decoding: "/a%2F" passes the first check but decodes to "a/", so it is
        // rejected.
        return if (decoded.isEmpty() || decoded.endsWith('/')) null else decoded
    }
}
