/*
 * Shows a horizontal home-screen row of evening content that mixes sessions and courses, with a
 * loading shimmer until the first data arrives. The fragment creates its view model and wires two
 * observable streams from it. One stream replaces the whole item list, and the other toggles a
 * lock flag. Both updates go to an inline adapter, which picks a row layout from each item's
 * runtime type and, for courses, from their data type. Clicks either open the course screen or
 * start playback of a session.
 */
package ly.blissful.bliss.ui.main.home.modules.eveningSessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

/**
 * The list, layout manager and title are set in onCreateBind rather than in onCreateView, so the
 * inflated view must already exist when the base class calls it.
 */
class EveningSessionsFragment : BaseFragment() {


    /**
     * Created on first access with this fragment as the owner, so the view model and its
     * observables are shared by every later call on this fragment instance.
     */
    private val eveningViewModel by lazy {
        ViewModelProvider(this).get(EveningSessionsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_evening_sessions, container, false)
    }



    /**
     * Detaches the adapter from the RecyclerView when the base class clears view references, so
     * the view no longer points at the adapter held by this fragment.
     */
    override fun clearViewReferences() {
        super.clearViewReferences()
        view!!.findViewById<RecyclerView>(R.id.rvSessions)!!.adapter =
            null
    }

    /**
     * Sets the title text and a horizontal, non-reversed layout. It then subscribes to the items
     * stream and the lock stream, and each subscription rebinds the whole list when it fires.
     */
    override fun onCreateBind() {
        super.onCreateBind()
        view!!.findViewById<TextView>(R.id.tvTitle)!!.text =
            RC.getHomeEveningTitle
        view!!.findViewById<RecyclerView>(R.id.rvSessions)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvSessions)!!.adapter =
            adapter
        // Each emission fully replaces the list rather than merging into it, so duplicates or
        // removals come straight from the view model. The shimmer is stopped and hidden on every
        // emission, including an empty one, which leaves an empty row with no loading indicator.
        onCreateBind(eveningViewModel.eveningItemObs) { it ->
            runOnActive {
                adapter.eveningItems.clear()
                adapter.eveningItems.addAll(it)
                adapter.notifyDataSetChanged()

                view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
                view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility = View.GONE
            }
        }
        // A change in the lock flag affects every session row, so the whole adapter is refreshed
        // instead of single positions.
        onCreateBind(eveningViewModel.showLockObs) { it ->
            runOnActive {
                adapter.showLock = it
                adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Lazily built once per fragment, so it keeps its items and lock flag across view recreation
     * until new emissions replace them. Items are typed Any so sessions and courses can share one
     * list.
     */
    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val eveningItems = mutableListOf<Any>()
            var showLock = false

            private var SESSION_TYPE = 0
            private val JOURNEY_TYPE = 1
            private val PLAYLIST_TYPE = 2
            override fun getItemCount(): Int {
                return eveningItems.size
            }

            /**
             * Example: a Session gives 0. A Course whose data type is 0L gives 2 (playlist), and a
             * Course of type 3L, or with no data type, gives 1 (journey). Any other object falls
             * back to 0, and bindSession's cast then fails, so that row stays as inflated.
             */
            override fun getItemViewType(position: Int): Int {
                super.getItemViewType(position)

                return when {
                    eveningItems[position] is Session -> {
                        SESSION_TYPE
                    }
                    eveningItems[position] is Course -> {
                        // Courses of type 0 are shown as playlists, all others as journeys
                        if ((eveningItems[position] as? Course)?.data?.type == 0L) PLAYLIST_TYPE else JOURNEY_TYPE
                    }
                    else -> {
                        SESSION_TYPE
                    }
                }

            }

            /**
             * Maps each view type to its row layout, and unknown types get the session layout,
             * matching the fallback in getItemViewType.
             */
            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    when (viewType) {
                        SESSION_TYPE -> {
                            R.layout.row_session
                        }
                        JOURNEY_TYPE -> {
                            R.layout.row_journey_large
                        }
                        PLAYLIST_TYPE -> {
                            R.layout.row_playlist_large
                        }
                        else -> {
                            R.layout.row_session
                        }
                    }, parent, false
                )
                // The holder is an empty anonymous subclass, so every bind looks views up by id on
                // itemView.
                return object : RecyclerView.ViewHolder(view) {

                }

            }

            /**
             * Recomputes the view type from the item, so binding always matches the layout chosen
             * in onCreateViewHolder for the same data.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (getItemViewType(position)) {
                    SESSION_TYPE -> {
                        bindSession(holder, position)
                    }
                    JOURNEY_TYPE -> {
                        bindJourney(holder, position)
                    }
                    PLAYLIST_TYPE -> {
                        bindPlaylist(holder, position)
                    }
                    else -> {
                        bindSession(holder, position)
                    }
                }
            }


            /**
             * Uses the course-specific image helper, unlike the other row kinds. Tapping anywhere
             * on the row opens the course screen for this course's id.
             */
            private fun bindJourney(holder: RecyclerView.ViewHolder, position: Int) {
                (eveningItems[position] as? Course)?.let { course ->
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                        .setCourseImageWithRandomPlaceholder(
                            course.data.details.imageLink
                        )
                    holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text =
                        course.data.details.name
                    holder.itemView.setOnClickListener {

                        CourseFragment.start(requireActivity(), course.courseId)
                    }
                }
            }

            /**
             * Same as the journey binding but with the generic image helper and the playlist name
             * view.
             */
            private fun bindPlaylist(holder: RecyclerView.ViewHolder, position: Int) {

                (eveningItems[position] as? Course)?.let { course ->
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                        .setImageWithRandomPlaceholder(
                            course.data.details.imageLink
                        )
                    holder.itemView.findViewById<TextView>(R.id.tvPlaylistName)!!.text =
                        course.data.details.name
                    holder.itemView.setOnClickListener {
                        CourseFragment.start(requireActivity(), course.courseId)
                    }
                }
            }

            /**
             * The duration is formatted through the _s_min string resource with the session's
             * duration description.
             */
            private fun bindSession(holder: RecyclerView.ViewHolder, position: Int) {
                (eveningItems[position] as? Session)?.let { session ->
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                        .setImageWithRandomPlaceholder(
                            session.data.details.imageLink
                        )
                    holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.text =
                        getString(
                            R.string._s_min,
                            session.data.details.durationDescription
                        )
                    holder.itemView.findViewById<TextView>(R.id.tvSessionName)!!.text =
                        session.data.details.name

                    // Each bind reads the latest lock flag and writes to this holder's views for
                    // the session captured at bind time.
                    showLock.let {
                        runOnActive {
                            // The lock shows only when the flag is on and the session's access
                            // level is 0L, and playback is then started with billing shown. Both
                            // branches set the lock, the duration and the click listener because
                            // recycled holders may carry the other state from an earlier row.
                            if (it && session.data.accessLevel == 0L) {
                                holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                    View.VISIBLE
                                // INVISIBLE rather than GONE keeps the duration's space, so the
                                // row layout does not shift when locked.
                                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                    .setOnClickListener {
                                        playSession(
                                            session,
                                            "homeMusic",
                                            showBillingActivity = true
                                        )
                                    }
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                    .setOnClickListener {
                                        playSession(
                                            session,
                                            "homeMusic",
                                            showBillingActivity = false
                                        )
                                    }
                            }
                        }
                    }
                }
            }
        }

    }


}
