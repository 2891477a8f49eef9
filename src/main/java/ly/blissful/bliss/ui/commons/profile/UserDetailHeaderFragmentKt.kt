/*
 * Extension functions on UserDetailHeaderFragment fill the profile header's level widgets from
 * UserDetails and open three dialogs: an unfollow confirmation, an enlarged profile picture and a
 * share bottom sheet. setLevelView looks its widgets up through requireView, so it must run only
 * once the fragment's view exists. Confirming the unfollow dialog writes the state through
 * setUserFollowerState and then flips the fragment's isFollower through setFollower.
 */
package ly.blissful.bliss.ui.commons.profile

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.setUserFollowerState
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataModals.currentLevel
import ly.blissful.bliss.api.dataModals.minutesToLevelUp
import ly.blissful.bliss.api.dataModals.nextLevel
import ly.blissful.bliss.api.dataModals.percentCompleted
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.common.setUserHighQualityImage
import ly.blissful.bliss.ui.commons.MantraShareFragment

import org.jetbrains.anko.alert

fun UserDetailHeaderFragment.setLevelView(userDetails: UserDetails) {
  var timeToLevelUp = userDetails.minutesToLevelUp()

  // A result of 0 is shown as 1, and any other value is shown unchanged.
  if (timeToLevelUp == 0) timeToLevelUp++
  this@setLevelView.requireView().findViewById<TextView>(R.id.tvMinutesToLevelUp)!!.text =
    timeToLevelUp.toString()

  this@setLevelView.requireView().findViewById<TextView>(R.id.tvCurrentLevel)!!.text =
    getString(R.string.level_count).format(userDetails.currentLevel())

  this@setLevelView.requireView().findViewById<TextView>(R.id.tvNextLevel)!!.text =
    getString(R.string.level_count).format(userDetails.nextLevel())

  this@setLevelView.requireView().findViewById<TextView>(R.id.tvMinutesToLevelUpHint)!!.text =
    getString(R.string.minutes_to_level).format(userDetails.nextLevel())

  this@setLevelView.requireView().findViewById<ProgressBar>(R.id.progressCurrentLevel)!!.progress =
    userDetails.percentCompleted()

  // The two labels turn white at separate thresholds: at 50 percent only the current level turns
  // white, and at 95 percent both do.
  if (userDetails.percentCompleted() > 20) {
    this@setLevelView.requireView().findViewById<TextView>(R.id.tvCurrentLevel)!!
      .setTextColor(Color.WHITE)
  }
  if (userDetails.percentCompleted() > 90) {
    this@setLevelView.requireView().findViewById<TextView>(R.id.tvNextLevel)!!
      .setTextColor(Color.WHITE)
  }
}

fun UserDetailHeaderFragment.showUnFollowAlert(userDetails: UserDetails, isChecked: Boolean) {
  // When the fragment has no context, alert and di stay null, so show and both dismiss calls are
  // skipped.
  val alert = context?.alert {}
  val view = View.inflate(context,R.layout.un_follow_alert,null)
  alert?.customView = view
  val di = alert?.show()

  val imageHint = view.findViewById<ImageView>(R.id.imageHint)
  imageHint!!.setUserImage(userDetails.refId, userDetails.modifiedOn)

  val textHint = view.findViewById<TextView>(R.id.textHint)
  textHint!!.text = context?.getString(R.string._unfollow, userDetails.name) ?: ""

  view.findViewById<TextView>(R.id.cancelButton)!!.setOnClickListener {
    di?.dismiss()
  }

  view.findViewById<TextView>(R.id.unfollowButton)!!.setOnClickListener {
    // isChecked is passed through as given, while the local flag is set by negating its own
    // current value rather than by reading isChecked.
    setUserFollowerState(userDetails.refId, isChecked, "user_profile_header")
    setFollower(!isFollower)
    di?.dismiss()
  }
}

fun UserDetailHeaderFragment.showUserImage(userDetails: UserDetails) {
  // When the fragment is not attached to an activity, no dialog is built.
  activity?.let { context ->
    val view = View.inflate(context, R.layout.layout_profile_pic_debug, null)
    val ivProfilePicDebug = view.findViewById<ImageView>(R.id.ivProfilePicDebug)
    ivProfilePicDebug!!.setUserHighQualityImage(userDetails.refId, userDetails.modifiedOn)

    val builder = AlertDialog.Builder(context)
    builder.setView(view)

    val dialog = builder.create()
    dialog.show()
  }
}

private fun UserDetailHeaderFragment.openBottomSheet(
  mantraId: String,
  userName: String,
  isShareActive: Boolean = false
) {
  context?.let {
    // Any fragment already tagged "dialog" is removed in the same transaction, so only one share
    // sheet is open at a time, and back navigation reverses the swap.
    val ft = fragmentManager?.beginTransaction()
    val prev = fragmentManager?.findFragmentByTag("dialog")
    if (prev != null) {
      ft?.remove(prev)
    }
    ft?.addToBackStack(null)

    val newFragment = MantraShareFragment.newInstance(
      getSafeUid(),
      mantraId,
      userName,
      isShareActive
    )
    // With no fragmentManager there is no transaction, so nothing is shown.
    if (ft != null) {
      newFragment.show(ft, "dialog")
    }
  }

}
