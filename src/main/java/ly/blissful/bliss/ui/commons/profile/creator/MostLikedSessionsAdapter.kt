/*
 * Shows a coach's sessions as rows of image, name and duration that start playback on click. The
 * fragment fills mostLikedSessions and calls notifyDataSetChanged. Each bind then subscribes the
 * row to the fragment's lock flag. On every flag value the row shows or hides the lock icon and
 * duration and chooses whether playback asks for billing.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.row_session.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.playSession

class MostLikedSessionsAdapter(private val fragment: MostLikedSessionsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the fragment, which replaces its contents wholesale before notifying; position
     * indexes straight into it.
     */
    val mostLikedSessions = mutableListOf<Session>()

    override fun getItemCount() = mostLikedSessions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val session = mostLikedSessions[position]
        // Tags the recycled view with the session now bound, so lock callbacks from earlier binds
        // can tell they are stale.
        holder.itemView.setTag(R.id.ivLock, session)
        session ?: return
        with(holder) {
            itemView.ivBackground.setImageWithRandomPlaceholder(session.data.details.imageLink)
            itemView.tvDuration.text = fragment.getString(R.string._s_min, session.data.details.durationDescription)
            itemView.tvSessionName.text = session.data.details.name
            // Every bind registers a new lock-flag callback, and it receives the current flag
            // value.
            fragment.onCreateBind(fragment.coachViewModel.showLockObs) {
                // Identity check: if this view has since been rebound to another session, the
                // callback leaves the row alone.
                if (itemView.getTag(R.id.ivLock) !== session) return@onCreateBind
                // Sessions with access level 0 are shown as locked while the lock flag is set
                if (it && session.data.accessLevel == 0L) {
                    itemView.ivLock.visibility = View.VISIBLE
                    itemView.tvDuration.visibility = View.INVISIBLE
                    // Locked rows still respond to clicks, but playback is requested with the
                    // billing screen.
                    itemView.ivBackground.setOnClickListener {
                        fragment.playSession(session, "coachProfile.mostLiked", showBillingActivity = true)
                    }
                } else {
                    itemView.ivLock.visibility = View.INVISIBLE
                    itemView.tvDuration.visibility = View.VISIBLE
                    itemView.ivBackground.setOnClickListener {
                        fragment.playSession(session, "coachProfile.mostLiked", showBillingActivity = false)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object: RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_session,
                parent,
                false
            )
        ) {}
}
