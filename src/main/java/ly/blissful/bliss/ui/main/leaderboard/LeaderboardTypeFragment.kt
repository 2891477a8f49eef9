/*
 * Shows one leaderboard as a vertical list of ranked users, with each user's level, image,
 * meditated minutes and a follow or following button. The board is picked by an integer type
 * stored in the fragment arguments. The type flows from getInstance through the arguments into
 * getLeaderboardType, which feeds the view-model factory; the view model's observable then pushes
 * lists that onCreateBind copies into the adapter. The adapter takes each rank from the list
 * position, styles the first three rows, and lets the user follow others directly or unfollow them
 * after a confirmation dialog.
 */
package ly.blissful.bliss.ui.main.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_leaderboard_type.*
import kotlinx.android.synthetic.main.row_leader.view.*
import kotlinx.android.synthetic.main.un_follow_alert.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.LEADERBOARD_DAILY
import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.setUserFollowerState
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.api.dataModals.currentLevel
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.profile.UserProfileFragment

import org.jetbrains.anko.alert

class LeaderboardTypeFragment : BaseFragment() {

    /**
     * Lazy, so the arguments are read on first use in onCreateBind rather than during
     * construction, when getInstance has not yet set them.
     */
    private val leaderBoardViewModelFactory by lazy {
        LeaderBoardViewModelFactory(getLeaderboardType())
    }
    /**
     * Scoped to this fragment, so each fragment instance gets its own view model, built once by
     * the factory for its leaderboard type.
     */
    private val leaderBoardViewModel by lazy {
        ViewModelProvider(this, leaderBoardViewModelFactory).get(LeaderBoardViewModel::class.java)
    }

    /**
     * Holds the fragment for its context, activity and dialogs, which is why clearViewReferences
     * detaches it from the RecyclerView.
     */
    private val leaderboardAdapter by lazy { LeaderboardAdapter(this) }

    companion object {
        private const val KEY_LEADERBOARD_TYPE = "key_leaderboard_type"

        /**
         * Stores the type in the arguments Bundle so it comes back if the system recreates the
         * fragment; callers that pass nothing get the daily board.
         */
        fun getInstance(leaderboardType: Int = LEADERBOARD_DAILY): LeaderboardTypeFragment {
            val fragment = LeaderboardTypeFragment()
            fragment.arguments = Bundle().also { it.putInt(KEY_LEADERBOARD_TYPE, leaderboardType) }
            return fragment
        }

    }

    /**
     * Drops the RecyclerView's link to the adapter, and through it to this fragment, when view
     * references are cleared.
     */
    override fun clearViewReferences() {
        rvLeaderboard.adapter = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_type, container, false)
    }

    private fun getLeaderboardType(): Int {
        // Falls back to LEADERBOARD_DAILY, the same default getInstance uses, when no arguments are set.
        return arguments?.getInt(KEY_LEADERBOARD_TYPE) ?: LEADERBOARD_DAILY
    }

    /**
     * Attaches the layout manager and adapter before subscribing, so the first emitted list has
     * somewhere to go. Each emission replaces the whole list and redraws every row, then stops and
     * hides the lavLeaderboardType animation and reveals the list.
     */
    override fun onCreateBind() {
        super.onCreateBind()
        rvLeaderboard.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvLeaderboard.adapter = leaderboardAdapter
        onCreateBind(leaderBoardViewModel.leaderBoardObs) { leaderboardList ->
            leaderboardAdapter.leaderBoard.clear()
            leaderboardAdapter.leaderBoard.addAll(leaderboardList)
            leaderboardAdapter.notifyDataSetChanged()
            lavLeaderboardType.cancelAnimation()
            lavLeaderboardType.visibility = View.GONE
            rvLeaderboard.visibility = View.VISIBLE
        }
    }

    class LeaderboardAdapter(private val fragment: LeaderboardTypeFragment) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Order defines rank: the item at index 0 shows as #1 with gold styling. The fragment
         * fills this list and the adapter never changes it.
         */
        val leaderBoard = mutableListOf<LeaderboardItem>()

        override fun getItemCount() = leaderBoard.size

        /**
         * All binding runs inside the context check, so a row bound while the fragment is detached
         * keeps whatever it showed before. Each branch below sets both states of every view,
         * because rows are recycled and would otherwise keep a previous user's halo, background,
         * listener or button.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val currentLeader = leaderBoard[position]
            fragment.context?.let { context ->
                viewHolder.itemView.tvUserName.text = currentLeader.userDetails.name
                viewHolder.itemView.tvRank.text = "#${position + 1}"
                viewHolder.itemView.tvUserLevel.text = "Lv. ${currentLeader.userDetails.currentLevel()}"
                viewHolder.itemView.ivUserImage.setUserImage(
                    currentLeader.userDetails.refId,
                    currentLeader.userDetails.modifiedOn
                )
                // Integer division drops leftover seconds, so 90 s gives 1 min and 59 s gives 0.
                val minutesMeditated = currentLeader.currentPlayedSec.div(60)
                if (minutesMeditated == 0L) {
                    viewHolder.itemView.tvMinutesMeditated.text = "0 min"
                } else {
                    viewHolder.itemView.tvMinutesMeditated.text = "$minutesMeditated min"
                }
                // Shorter formats for thousands and millions of minutes
                if (minutesMeditated < 1_000L) {
                    viewHolder.itemView.tvMinutesMeditated.text =
                        context.getString(R.string.__min, minutesMeditated)
                } else if (minutesMeditated in 1_000L..9_999L) {
                    val minutesTo1Dp = (minutesMeditated / 1_000.0)
                    viewHolder.itemView.tvMinutesMeditated.text = context.getString(R.string.__1k_min, minutesTo1Dp)
                } else if (minutesMeditated in 10_000L..999_999L) {
                    val minutesTo0Dp = (minutesMeditated / 1000.0)
                    viewHolder.itemView.tvMinutesMeditated.text = context.getString(R.string.__0k_min, minutesTo0Dp)
                } else {
                    val minutesTo0Dp = (minutesMeditated / 1000000.0)
                    viewHolder.itemView.tvMinutesMeditated.text = context.getString(R.string.__m_min, minutesTo0Dp)
                }
                // Positions 0, 1 and 2 get gold, silver and bronze halos and level backgrounds.
                // Every later row hides the halo but keeps its space, and gets the plain level
                // background.
                when (position) {
                    0 -> {
                        viewHolder.itemView.ivOuterHalo.visibility = View.VISIBLE
                        viewHolder.itemView.ivOuterHalo.setImageResource(R.drawable.leaderboard_gold_halo)
                        viewHolder.itemView.tvUserLevel.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_gold_leaderboard)
                    }
                    1 -> {
                        viewHolder.itemView.ivOuterHalo.visibility = View.VISIBLE
                        viewHolder.itemView.ivOuterHalo.setImageResource(R.drawable.leaerboard_silver_halo)
                        viewHolder.itemView.tvUserLevel.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_silver_leaderboard)
                    }
                    2 -> {
                        viewHolder.itemView.ivOuterHalo.visibility = View.VISIBLE
                        viewHolder.itemView.ivOuterHalo.setImageResource(R.drawable.leaderboard_bronze_halo)
                        viewHolder.itemView.tvUserLevel.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_bronze_leaderboard)
                    }
                    else -> {
                        viewHolder.itemView.ivOuterHalo.visibility = View.INVISIBLE
                        viewHolder.itemView.tvUserLevel.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_level_leaderboard)
                    }
                }
                // Set for every row first; the own-row branch below replaces it.
                viewHolder.itemView.setOnClickListener {
                    UserProfileFragment.start(fragment.requireActivity(), currentLeader.userDetails.refId, "leaderboard_fragment")
                }
                // The current user's own row can't be followed or opened
                if (currentLeader.userDetails.refId == uid) {
                    viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                    viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
                    // An empty listener replaces the profile listener set above, so taps on the
                    // own row do nothing.
                    viewHolder.itemView.setOnClickListener {
                    }
                } else {
                    // Read once per bind to choose which button the row shows.
                    val isFollowing = userDetails.followings.containsKey(currentLeader.userDetails.refId)
                    // Unfollowing asks for confirmation first, and the dialog flips the buttons
                    // only if the user confirms.
                    viewHolder.itemView.tvFollowingAction.setOnClickListener {
                        showUnfollowAlert(currentLeader.userDetails, false, viewHolder )
                    }
                    // Following happens at once with no dialog. The buttons flip immediately,
                    // without waiting for any result from setUserFollowerState.
                    viewHolder.itemView.tvFollowAction.setOnClickListener {
                        setUserFollowerState(currentLeader.userDetails.refId, true, "leaderboard_fragment")
                        viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                        viewHolder.itemView.tvFollowingAction.visibility = View.VISIBLE
                    }
                    // Chosen from isFollowing on each bind, so a later rebind shows whatever
                    // userDetails.followings holds at that time, whatever buttons were tapped
                    // before.
                    if (isFollowing) {
                        viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                        viewHolder.itemView.tvFollowingAction.visibility = View.VISIBLE
                    } else {
                        viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
                        viewHolder.itemView.tvFollowAction.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Rows need no custom holder because binding reaches the views through itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.row_leader, parent, false)
            return object : RecyclerView.ViewHolder(v) {}
        }

        /**
         * isChecked is passed straight to setUserFollowerState. The caller passes false, to unfollow.
         */
        private fun showUnfollowAlert(soulmate: UserDetails, isChecked: Boolean, viewHolder: RecyclerView.ViewHolder) {
            // If the fragment has no context, alert and alertDialog stay null, no dialog appears,
            // and the dismiss calls below do nothing.
            val alert = fragment.context?.alert {  }
            val unfollowAlertView = View.inflate(fragment.context, R.layout.un_follow_alert, null)
            // The custom view has to be attached before show() for the dialog to display it.
            alert?.customView = unfollowAlertView
            val alertDialog = alert?.show()
            unfollowAlertView.imageHint.setUserImage(
                soulmate.refId,
                soulmate.modifiedOn
            )
            // Falls back to an empty hint when the context is gone.
            unfollowAlertView.textHint.text = fragment.context?.getString(R.string._unfollow, soulmate.name) ?: ""
            unfollowAlertView.cancelButton.setOnClickListener {
                alertDialog?.dismiss()
            }
            // Sends the change under the source tag new_leaderboard_frag, closes the dialog and
            // shows the follow button again on the row that opened it. Cancel only closes the
            // dialog, so the row keeps showing following.
            unfollowAlertView.unfollowButton.setOnClickListener {
                setUserFollowerState(soulmate.refId, isChecked, "new_leaderboard_frag")
                alertDialog?.dismiss()
                viewHolder.itemView.tvFollowAction.visibility = View.VISIBLE
                viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
            }
        }
    }

}
