/*
 * Callback that the recents screen invokes when a session is tapped.
 */
package ly.blissful.bliss.ui.library.recents

import ly.blissful.bliss.api.dataModals.Session

interface RecentsScreenActions {
    fun onSessionClicked(session: Session)
}
