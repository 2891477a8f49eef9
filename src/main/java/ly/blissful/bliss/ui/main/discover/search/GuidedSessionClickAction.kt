package ly.blissful.bliss.ui.main.discover.search

import ly.blissful.bliss.api.dataModals.SessionServer

/**
 * Captures one guided session and the lock flag, so a row tap calls
 * SearchScreenActions.onSessionClicked with both. The flag is fixed when the action is built.
 */
internal class GuidedSessionClickAction(
    private val actions: SearchScreenActions,
    private  val session: SessionServer,
    private  val showLock: Boolean
): () -> Unit {

    override fun invoke() {
        actions.onSessionClicked(session, showLock)
    }
}
