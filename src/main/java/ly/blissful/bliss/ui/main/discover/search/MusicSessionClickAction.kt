package ly.blissful.bliss.ui.main.discover.search

import ly.blissful.bliss.api.dataModals.SessionServer

/**
 * Captures one music session and the lock flag for SearchScreenActions.onSessionClicked. This is
 * the same handler the guided rows use, so both kinds of tap arrive there identically.
 */
internal class MusicSessionClickAction(
    private val actions: SearchScreenActions,
    private  val session: SessionServer,
    private  val showLock: Boolean
): () -> Unit {

    override fun invoke() {
        actions.onSessionClicked(session, showLock)
    }
}
