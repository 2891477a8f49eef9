/*
 * Binds one user card with a name, an image, minutes meditated, a short description and a
 * follow/following toggle. bind fills the views and wires the clicks, while onChecked keeps
 * exactly one of the two follow labels visible. Cards for the signed-in user hide both labels.
 * Instances are made only through create, which inflates the card layout.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.card_soulmates.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.common.setUserImage
import org.jetbrains.anko.dip

class FollowerFollowingViewHolder private constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

	private val context: Context? get() = itemView.context

	internal fun onChecked(isChecked: Boolean) {
		if (isChecked) {
			itemView.tvSoulmateFollow.visibility = View.INVISIBLE
			itemView.tvSoulmateFollowing.visibility = View.VISIBLE
		} else {
			itemView.tvSoulmateFollowing.visibility = View.INVISIBLE
			itemView.tvSoulmateFollow.visibility = View.VISIBLE
		}
	}

	@SuppressLint("SetTextI18n")
	fun bind(
		userDetails: UserDetails,
		userId: String,
		activity: FollowerFollowingActivity?
	) {
		// The 88dp row height and the time text are set only when the context is non-null.
		context?.let {
			itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				it.dip(88))
			// This is integer division into minutes: 150 seconds gives 2, and anything under 60
			// gives 0, which leaves the time text empty.
			val timePlayed = userDetails.playedSec / 60
			if (timePlayed > 0) itemView.tvSoulmateTime.text = it.getString(R.string.time,
				timePlayed) else itemView.tvSoulmateTime.text = ""
		}
		itemView.ivSoulmateImage.setUserImage(userDetails.refId)

		itemView.tvSoulmateName.text = userDetails.prettyName()
		// Uses the mantra content first, then the description, then a fixed quote, skipping any
		// value that is empty.
		itemView.tvSoulmateMiniDescription.text =
			if (userDetails.mantra?.content.orEmpty().isNotEmpty()) userDetails.mantra?.content.orEmpty() else
				if (userDetails.description.isNotEmpty()) userDetails.description else
					"Your goal is not to battle with the mind, but to witness the mind."

		if (userDetails.refId == uid) {
			itemView.tvSoulmateFollow.visibility = View.INVISIBLE
			itemView.tvSoulmateFollowing.visibility = View.INVISIBLE
		} else {
			itemView.tvSoulmateFollowing.setOnClickListener {
				activity?.showUnFollowAlert(userDetails) {
					onChecked(false)
				}
			}

			itemView.tvSoulmateFollow.setOnClickListener {
				activity?.follow(userDetails)
				// The label switches at once, without waiting for the result of the follow call.
				onChecked(true)
			}

			itemView.setOnClickListener{ }

			// The starting toggle state is whether the signed-in uid is a key in this user's
			// followers map.
			onChecked(userDetails.followers.containsKey(uid))
		}
	}

	companion object {

		fun create(parent: ViewGroup): FollowerFollowingViewHolder {
			val view: View = LayoutInflater.from(parent.context)
				.inflate(ly.blissful.bliss.R.layout.card_soulmates, parent, false)
			return FollowerFollowingViewHolder(view)
		}
	}
}
