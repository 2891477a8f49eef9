/*
 * Shows a horizontal row of mixed music items, each either a Session or a Course, and picks one of
 * three row layouts for each. getItemViewType classifies the item, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends the row to the bind method for that same type. The
 * item list lives in the adapter but is filled from outside. Session rows also subscribe to the
 * fragment's lock flag, so binding relies on the fragment being alive.
 */
package ly.blissful.bliss.ui.main.home.modules.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.playSession
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class MusicAdapter(private val fragment: MusicFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. SESSION_TYPE is also the fallback for any item that is neither a Session
     * nor a Course, so such items get a session row.
     */
    private val JOURNEY_TYPE = 1
    private val PLAYLIST_TYPE = 2
    private var SESSION_TYPE = 0

    /**
     * MusicFragment fills this list directly and must call notifyDataSetChanged after changing it,
     * because the adapter is not told otherwise. Items of any other type are accepted but bind as
     * empty session rows.
     */
    val musicItems = mutableListOf<Any>()

    /**
     * A plain holder: each bind method looks up its views by id on itemView every time instead of
     * caching them.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount() = musicItems.size

    override fun getItemViewType(position: Int): Int {
        // The base result is thrown away; the type comes only from the when below.
        super.getItemViewType(position)
        return when(musicItems[position]) {
            is Session -> {
                SESSION_TYPE
            }
            is Course -> {
                val course = musicItems[position] as? Course
                // A Course whose data.type is exactly 0 is a playlist. Any other type, e.g. 3, or
                // a null in the data chain, makes it a journey.
                if(course?.data?.type == 0L)
                    PLAYLIST_TYPE
                else
                    JOURNEY_TYPE
            }
            else -> {
                SESSION_TYPE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Works the type out again from the item, so the bind method always matches the layout
        // that onCreateViewHolder picked for this position.
        when(getItemViewType(position)) {
            SESSION_TYPE -> {
                bindSession(holder, position)
            }
            JOURNEY_TYPE -> {
                bindJourney(holder, position)
            }
            PLAYLIST_TYPE -> {
                bindPlaylist(holder, position)
            }
            else -> bindSession(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = when(viewType) {
            SESSION_TYPE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.row_session, parent, false)
            }
            JOURNEY_TYPE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.row_journey_large, parent, false)
            }
            PLAYLIST_TYPE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.row_playlist_large, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.row_session, parent, false)
            }
        }
        return VH(v)
    }

    private fun bindSession(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-Session item routed here casts to null. The tag is still overwritten, so stale
        // lock emissions are ignored, but the row's old views are left as they were.
        val session = musicItems[position] as? Session
        // The tag records which session this recycled view now shows. The identity check in the
        // lock callback compares against it, so emissions from an earlier bind of this holder do
        // nothing.
        holder.itemView.setTag(R.id.ivLock, session)
        session?.let {
            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setImageWithRandomPlaceholder(session.data.details.imageLink)
            holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.text = fragment.getString(R.string._s_min, it.data.details.durationDescription)
            holder.itemView.findViewById<TextView>(R.id.tvSessionName)!!.text = it.data.details.name
            // A new subscription to the lock flag is added each time this row is bound. An
            // emission updates this holder and its click target only while it still shows this session.
            fragment.onCreateBind(fragment.musicViewModel.showLockObs) { showLock ->
                fragment.runOnActive {
                    if(holder.itemView.getTag(R.id.ivLock) !== session) return@runOnActive
                    // The lock applies only when the flag is on and accessLevel is 0. For example,
                    // showLock true with accessLevel 1 takes the unlocked branch.
                    if(showLock && it.data.accessLevel == 0L) {
                        holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility = View.INVISIBLE
                        // A locked row shows the lock icon in place of the duration and plays with
                        // the billing screen requested. Only the background image is clickable.
                        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setOnClickListener {
                            fragment.playSession(
                                session = session,
                                source = "homeMusic",
                                showBillingActivity = true
                            )
                        }
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility = View.INVISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility = View.VISIBLE
                        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setOnClickListener {
                            fragment.playSession(
                                session = session,
                                source = "homeMusic",
                                showBillingActivity = false
                            )
                        }
                    }
                }
            }
        }
    }

    private fun bindJourney(holder: RecyclerView.ViewHolder, position: Int) {
        // Here the click listener covers the whole row, unlike session rows, which attach it only
        // to the background image.
        val journey = musicItems[position] as? Course
        journey?.let {
            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setCourseImageWithRandomPlaceholder(it.data.details.imageLink)
            holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text = it.data.details.name
            holder.itemView.setOnClickListener {
                // Opens the course screen by courseId through requireActivity, so the click must
                // come while the fragment is attached.
                CourseFragment.start(fragment.requireActivity(), journey.courseId)
            }
        }
    }

    private fun bindPlaylist(holder: RecyclerView.ViewHolder, position: Int) {
        // Same as bindJourney except for the image helper and the name view id; both open
        // CourseFragment.
        val playlist = musicItems[position] as? Course
        playlist?.let {
            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!.setImageWithRandomPlaceholder(it.data.details.imageLink)
            holder.itemView.findViewById<TextView>(R.id.tvPlaylistName)!!.text = it.data.details.name
            holder.itemView.setOnClickListener {
                CourseFragment.start(fragment.requireActivity(), playlist.courseId)
            }
        }
    }
}
