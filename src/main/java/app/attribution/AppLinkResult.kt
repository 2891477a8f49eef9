/*
 * Holds a link's optional deeplink id, its query parameters and its URI.
 */
package app.attribution

import android.net.Uri

data class AppLinkResult(
    val deeplinkId: String?,
    val queryParams: Map<String, String>,
    val uri: Uri
)
