/*
 * Pairs a tag with its sessions; both fields default to null.
 */
package ly.blissful.bliss.ui.main.discover.browseCategory

import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag

data class TagAndSessions(
    val tag: Tag? = null,
    val sessions: List<Session>? = null
)
