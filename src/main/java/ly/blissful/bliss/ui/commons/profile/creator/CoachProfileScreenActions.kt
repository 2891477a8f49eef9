/*
 * Carries out the coach profile screen's user actions using the hosting activity and its
 * navigation controller. Following or unfollowing writes the new state through
 * setCreatorFollowerState, flips the isFollower state shared with the caller, and then calls
 * FeaturedCoachesViewModel. Unfollowing first goes through a custom confirmation dialog. A session
 * tap opens either billing or playback, and a website tap is handed to the activity.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.api.setCreatorFollowerState
import ly.blissful.bliss.common.openCreatorWebsiteLink
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.databinding.UnFollowAlertBinding
import ly.blissful.bliss.ui.main.discover.featuredCoaches.FeaturedCoachesViewModel
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert

class CoachProfileScreenActions(
    private val activity: FragmentActivity,
    private val context: Context,
    private val coach: State<Coach?>,
    private val controller: NavHostController
) : CoachProfileActions {
    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun onFollowClicked(creator: Coach, isFollower: MutableState<Boolean>) {
        // The dialog's views are filled in only after show() returns. Inside apply, `this` is the
        // shown dialog, so both buttons can dismiss it.
        if (isFollower.value) {
            // Unfollowing asks for confirmation first
            val alert: AlertBuilder<DialogInterface> = activity.alert {}
            UnFollowAlertBinding.inflate(LayoutInflater.from(context)).let { view ->
                alert.customView = view.root
                alert.show().apply {
                    view.imageHint.setArtistImage(creator.imageLink)
                    view.textHint.text = context.getString(R.string._unfollow, creator.name)
                    view.cancelButton.setOnClickListener { this.dismiss() }
                    view.unfollowButton.setOnClickListener {
                        // The remote write reads isFollower before the local flip. Here isFollower
                        // is still true, so it sends false, and the flip that follows sets the
                        // flag to false as well.
                        setCreatorFollowerState(
                            creator.teacherId,
                            !isFollower.value,
                            "creator_profile"
                        )
                        isFollower.value = !isFollower.value
                        FeaturedCoachesViewModel.updateCoachFavoriteStatus()
                        this.dismiss()
                    }
                }
            }
        } else {
            // Following needs no confirmation. The id here comes from the screen's coach state
            // rather than from creator, and "_unknown" is sent while that state is null.
            setCreatorFollowerState(
                coach.value?.teacherId ?: "_unknown",
                !isFollower.value,
                "creator_profile"
            )
            isFollower.value = !isFollower.value
            FeaturedCoachesViewModel.updateCoachFavoriteStatus()
        }
    }

    override fun onSessionClicked(session: Session, showLock: Boolean) {
        // A locked session is sent to billing only when showLock is true. With showLock false,
        // even a locked session plays.
        if (showLock && session.isLocked()) {
            controller.payBillingScreen("coachProfile.session")
        } else {
            controller.playSession(session, "coachProfile.session")
        }
    }

    override fun onWebsiteClicked(coach: Coach) {
        activity.openCreatorWebsiteLink(coach.identifier, coach.websiteLink)
    }
}
