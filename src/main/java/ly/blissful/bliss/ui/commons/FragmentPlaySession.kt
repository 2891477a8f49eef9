/*
 * Starts playback of a session from a Fragment by handing the session id and its context to
 * GoonjControllerFragment.
 */
package ly.blissful.bliss.ui.commons

import androidx.fragment.app.Fragment
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.player.GoonjControllerFragment

/**
 * The Fragment screens' form of NavHostController.playSession (same parameters): opens the
 * Fragment player for the session, or billing when showBillingActivity is true (a locked session).
 * A call without a session or a session id does nothing.
 */
fun Fragment.playSession(
    session: Session? = null,
    source: String,
    sessionId: String? = null,
    journeyId: String? = null,
    skipStartWrapper: Boolean? = null,
    categoryId: String? = null,
    tagId: String? = null,
    showBillingActivity: Boolean = false
) {
    // The full session's id takes priority over the sessionId argument. When both are null the
    // function returns before starting anything.
    val id = session?.sessionId ?: sessionId ?: return
    // requireActivity throws when the fragment is not attached to an activity, so call this only
    // while it is attached.
    GoonjControllerFragment.start(
        requireActivity(),
        sessionId = id,
        journeyId = journeyId,
        source = source,
        skipStartWrapper = skipStartWrapper,
        categoryId = categoryId,
        tagId = tagId,
        showBillingActivity = showBillingActivity
    )
}
