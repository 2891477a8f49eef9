/*
 * Callback contract the downloads screen uses to report a tapped session.
 */
package ly.blissful.bliss.ui.library.downloads

import ly.blissful.bliss.api.dataModals.Session

interface DownloadsScreenActions {
    fun onSessionClicked(session: Session)
}
