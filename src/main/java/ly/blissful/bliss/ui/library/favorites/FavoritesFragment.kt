/*
 * Shows a user's favorites: followed coaches and liked courses as embedded child modules, then a
 * list of liked sessions. The user id comes from the arguments or falls back to getSafeUid, and
 * both child modules and the ViewModel factory receive it. During onCreateBind the RecyclerView
 * gets a lazily built adapter, and two observed streams feed it: one sets the lock flag and the
 * other replaces the session list. Each update calls notifyDataSetChanged, so all rows rebind with
 * the latest flag and data.
 */
package ly.blissful.bliss.ui.library.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setImageWithDiffRadius
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class FavoritesFragment : BaseFragment() {

    /**
     * Lazy, so the arguments are read on first access and not at construction. A fragment made
     * without getInstance uses getSafeUid.
     */
    private val userId by lazy { arguments?.getString(KEY_USER_ID) ?: getSafeUid() }

    private val favoritesViewModelFactory by lazy { FavoritesViewModelFactory(userId = userId) }

    /**
     * ViewModelProvider scoped to this fragment returns the same instance for as long as the
     * fragment's ViewModelStore lives, so the factory runs only when none exists yet.
     */
    internal val favoritesViewModel by lazy {
        ViewModelProvider(this, favoritesViewModelFactory)[FavoritesViewModel::class.java]
    }

    companion object {
        private const val KEY_USER_ID = "userId"

        /**
         * Putting the id in the arguments bundle lets it survive fragment recreation, where a
         * constructor parameter would be lost.
         */
        fun getInstance(userId: String): FavoritesFragment {
            return FavoritesFragment().apply {
                arguments = bundleOf(KEY_USER_ID to userId)
            }
        }
    }

    /**
     * Lazy and held by the fragment, so the same adapter and its sessions list outlive a view and
     * are attached again by onCreateBind.
     */
    private val likedSessionAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            val sessions = arrayListOf<Session>()

            /**
             * While null, onBindViewHolder skips the lock block entirely. Rows bound before the
             * first value arrives get no colour change, no lock icon change and no click listener
             * until the next rebind.
             */
            var showLock: Boolean? = null

            /**
             * The holder has no fields, so onBindViewHolder looks up every view by id on each
             * bind.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_playlist_session, parent, false)
                ) {}
            }

            override fun getItemCount(): Int {
                return sessions.size
            }

            /**
             * Rows are recycled, so both lock branches set every colour, the lock icon and the
             * click listener. For example, a row last bound as locked and then rebound with
             * showLock false is reset to white_a87 with the lock hidden.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val session = sessions[position]
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivSessionImage)!!.setImageWithDiffRadius(session.data.details.imageLink)
                holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!.text = session.data.details.name
                holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!.text = getString(R.string._s_min, session.data.details.durationDescription)

                // A session with no artists throws on index 0. The catch clears only the artist
                // name and image, so the rest of the row still binds.
                try {
                    holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text = session.data.artists[0].name
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivArtist)!!.setArtistImage(session.data.artists[0].imageLink)
                } catch (_: Exception) {
                    holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text = ""
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivArtist)!!.setImageDrawable(null)
                }

                // Free sessions are dimmed and marked with a lock while the lock is shown
                showLock?.let { showLock ->
                    if (showLock && session.data.accessLevel == 0L) {
                        holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<ImageView>(R.id.ivLockPlaylist)!!.isVisible = true
                        // The locked branch passes showBillingActivity = true to playSession and
                        // the other branch passes false.
                        holder.itemView.findViewById<ConstraintLayout>(R.id.clPlaylistSession)!!.setOnClickListener {
                            playSession(session, "favorites.session", showBillingActivity = true)
                        }
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))
                        holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))
                        holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))
                        // isInvisible keeps the icon's layout space, so row layout is the same
                        // whether or not the lock shows.
                        holder.itemView.findViewById<ImageView>(R.id.ivLockPlaylist)!!.isInvisible = true
                        holder.itemView.findViewById<ConstraintLayout>(R.id.clPlaylistSession)!!.setOnClickListener {
                            playSession(session, "favorites.session", showBillingActivity = false)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    /**
     * The coach and course modules are placed into their FrameLayouts through showModule with the
     * same userId as this fragment.
     */
    override fun onCreateBind() {
        super.onCreateBind()

        requireView().findViewById<FrameLayout>(R.id.flFollowedCoaches).let {
            showModule(this, it, FavoriteCoachesFragment.getInstance(userId), true)
        }

        requireView().findViewById<FrameLayout>(R.id.flLikedCourses).let {
            showModule(this, it, FavoriteCoursesFragment.getInstance(userId), true)
        }

        requireView().findViewById<RecyclerView>(R.id.rvLikedSessions)!!.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLikedSessions)!!.adapter = likedSessionAdapter

        // notifyDataSetChanged rebinds every row, so a change in the flag restyles rows that are
        // already on screen.
        onCreateBind(favoritesViewModel.showLockObs) {
            likedSessionAdapter.showLock = it
            likedSessionAdapter.notifyDataSetChanged()
        }

        onCreateBind(favoritesViewModel.likedSessionObs) {
            // Clearing and refilling keeps the adapter's own list instance, which is a val and
            // cannot be replaced.
            likedSessionAdapter.sessions.clear()
            likedSessionAdapter.sessions.addAll(it)
            likedSessionAdapter.notifyDataSetChanged()
            // An empty list shows the empty-state group and removes the liked-sessions heading
            // image and text from layout, instead of leaving a blank heading above an empty list.
            if (it.isNotEmpty()) {
                requireView().findViewById<Group>(R.id.groupEmptyDownloads)!!.isVisible = false
                requireView().findViewById<ImageView>(R.id.ivLikedSessions)!!.isVisible = true
                requireView().findViewById<TextView>(R.id.tvLikedSessions)!!.isVisible = true
            } else {
                requireView().findViewById<Group>(R.id.groupEmptyDownloads)!!.isVisible = true
                requireView().findViewById<ImageView>(R.id.ivLikedSessions)!!.isGone = true
                requireView().findViewById<TextView>(R.id.tvLikedSessions)!!.isGone = true
            }
        }
    }

    override fun clearViewReferences() {
        // Only the RecyclerView's link to the adapter is cut. The adapter stays in the lazy field
        // with its list, ready for the next view.
        requireView().findViewById<RecyclerView>(R.id.rvLikedSessions)!!.adapter = null
    }

}
