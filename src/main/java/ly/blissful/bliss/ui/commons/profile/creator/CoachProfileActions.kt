/*
 * Callbacks a coach profile screen calls for follow, back, session and website actions;
 * implementers decide what each does.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Session

interface CoachProfileActions {
    /**
     * Takes MutableState so the implementer can change the follow flag and Compose recomposes.
     */
    fun onFollowClicked(
        creator: Coach,
        isFollower: MutableState<Boolean>
    )

    fun onBackPressed()

    fun onSessionClicked(
        session: Session,
        showLock: Boolean
    )

    fun onWebsiteClicked(coach: Coach)

}
