/*
 * Shows the user's downloaded sessions in a vertical list, with an empty-state group when there
 * are none. The fragment gets a DownloadsViewModel through DownloadsViewModelFactory for the user
 * id in its arguments. In onCreateBind it feeds two view-model streams into an inline adapter: one
 * replaces the session list and the other sets a lock flag. The adapter fills each row and, once
 * the flag is known, dims locked sessions and sends taps to playSession with or without billing.
 * clearViewReferences detaches the adapter from the list view.
 */
package ly.blissful.bliss.ui.library.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setImageWithDiffRadius
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class DownloadsFragment : BaseFragment() {
    /**
     * Falls back to getSafeUid() when arguments is null or lacks the key. Because it is lazy, it
     * is read on first use, after getInstance has attached the arguments.
     */
    private val userId: String by lazy { arguments?.getString(KEY_USER_ID) ?: getSafeUid() }

    private val downloadsViewModelFactory by lazy { DownloadsViewModelFactory(userId) }
    /**
     * Scoped to this fragment by ViewModelProvider, so the same instance is returned on later
     * reads and the factory runs only when none exists yet.
     */
    internal val downloadsViewModel by lazy {
        ViewModelProvider(
            this,
            downloadsViewModelFactory
        )[DownloadsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    /**
     * A single adapter lives as long as the fragment and keeps its own sessions list, which the
     * observers below overwrite.
     */
    private val downloadedSessionAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val sessions = mutableListOf<Session>()
            /**
             * Null until the lock stream first emits.
             */
            var showLock: Boolean? = null

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_playlist_session, parent, false),
                ) {}
            }

            override fun getItemCount(): Int = sessions.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val session = sessions[position]
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivSessionImage)!!
                    .setImageWithDiffRadius(session.data.details.imageLink)
                holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!
                    .text = session.data.details.name

                holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!.text =
                    getString(R.string._s_min, session.data.details.durationDescription)
                // If artists is empty, the exception is swallowed and the artist name and image are
                // cleared.
                try {
                    holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text =
                        session.data.artists[0].name
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivArtist)!!
                        .setArtistImage(session.data.artists[0].imageLink)
                } catch (e: Exception) {
                    holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text = ""
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivArtist)!!.setImageDrawable(null)
                }

                // While the flag is null, the row gets its text and images but no colors, lock
                // icon or click listener, so it cannot be tapped. The showLock observer's
                // notifyDataSetChanged rebinds it later.
                val showLock = this.showLock ?: return
                run onCreateBind@{
                    // For example, showLock true with accessLevel 0 gives a dimmed row, a visible
                    // lock and a tap with showBillingActivity = true. Either showLock false or any
                    // other accessLevel falls through to the normal styling below.
                    if (showLock && session.data.accessLevel == 0L) {
                        holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a38))
                        holder.itemView.findViewById<ImageView>(R.id.ivLockPlaylist)!!.visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<ConstraintLayout>(R.id.clPlaylistSession)!!
                            .setOnClickListener {
                                playSession(session, source = "downloads.session", showBillingActivity = true)
                            }
                        return@onCreateBind
                    }

                    // Both branches set every styled view because row views are recycled. Skipping
                    // one would leave the previous row's color, lock icon or listener in place.
                    holder.itemView.findViewById<TextView>(R.id.tvPlaylistSessionName)!!
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))
                    holder.itemView.findViewById<TextView>(R.id.tvSessionDuration)!!
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))
                    holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.white_a87))

                    holder.itemView.findViewById<ImageView>(R.id.ivLockPlaylist)!!.visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.clPlaylistSession)!!
                        .setOnClickListener {
                            playSession(session, source = "downloads.session", showBillingActivity = false)
                        }
                }
            }
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()
        requireView().findViewById<RecyclerView>(R.id.rvDownloads)!!.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDownloads)!!.adapter =
            downloadedSessionAdapter
        // A new lock flag can change every row, so the whole list is rebound.
        onCreateBind(downloadsViewModel.showLockObs) { showLock ->
            downloadedSessionAdapter.showLock = showLock
            downloadedSessionAdapter.notifyDataSetChanged()
        }
        // Each emission replaces the list wholesale rather than diffing it, then toggles the
        // empty-state group: an empty list shows it and any other list hides it.
        onCreateBind(downloadsViewModel.downloadedSessionsStateFlow) { downloadedSession ->
            downloadedSessionAdapter.sessions.clear()
            downloadedSessionAdapter.sessions.addAll(downloadedSession)
            downloadedSessionAdapter.notifyDataSetChanged()

            if (downloadedSession.isEmpty()) {
                requireView().findViewById<Group>(R.id.groupEmptyDownloads)!!.visibility =
                    View.VISIBLE
            } else requireView().findViewById<Group>(R.id.groupEmptyDownloads)!!.visibility =
                View.GONE
        }
    }

    override fun clearViewReferences() {
        // The adapter outlives the view, so detaching it here stops it from keeping the old
        // RecyclerView after the view goes away.
        requireView().findViewById<RecyclerView>(R.id.rvDownloads)!!.adapter = null
    }

    companion object {
        private const val KEY_USER_ID = "userId"

        /**
         * Keeping the id in arguments lets it survive when the system recreates the fragment
         * through its no-argument constructor.
         */
        fun getInstance(userId: String): DownloadsFragment {
            return DownloadsFragment().apply {
                arguments = bundleOf(KEY_USER_ID to userId)
            }
        }
    }
}
