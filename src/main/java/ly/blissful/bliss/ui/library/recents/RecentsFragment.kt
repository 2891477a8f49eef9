/*
 * Shows a user's recently played sessions as a list broken up by sticky date headers. The fragment
 * gets a RecentsViewModel through a factory keyed on userId, and in onCreateBind it subscribes to
 * two streams. showLockObs sets the adapter's lock flag and redraws every row. recentSessionsObs
 * replaces the adapter's mixed list of Session and String items and toggles the empty-state group.
 * One anonymous adapter serves both the RecyclerView and HeaderItemDecoration, and any item that
 * is not a Session counts as a date header in both roles.
 */
package ly.blissful.bliss.ui.library.recents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_recents.*
import kotlinx.android.synthetic.main.row_date_header.view.*
import kotlinx.android.synthetic.main.row_playlist_session.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setImageWithDiffRadius
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.HeaderItemDecoration
import ly.blissful.bliss.ui.commons.playSession

class RecentsFragment : BaseFragment() {

    companion object {
        private const val KEY_USER_ID = "userId"

        /**
         * The id is kept in the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun getInstance(userId: String) = RecentsFragment().apply {
            arguments = bundleOf(KEY_USER_ID to userId)
        }
    }

    /**
     * If the fragment was built without getInstance, this falls back to getSafeUid().
     */
    private val userId: String by lazy { arguments?.getString(KEY_USER_ID) ?: getSafeUid() }

    private val recentsViewModelFactory: RecentsViewModelFactory by lazy {
        RecentsViewModelFactory(userId)
    }
    /**
     * This is lazy, so the ViewModel is only requested in onCreateBind, once arguments are
     * attached; a provider scoped to this fragment returns the same instance across configuration
     * changes.
     */
    private val recentsViewModel: RecentsViewModel by lazy {
        ViewModelProvider(
            this,
            recentsViewModelFactory
        ).get(RecentsViewModel::class.java)
    }


    private val recentsSessionAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
            HeaderItemDecoration.StickyHeaderInterface {

            private val DATE_TYPE = 0
            private val SESSION_TYPE = 1

            /**
             * Session rows and date-header Strings are interleaved in the order recentSessionsObs
             * delivers them, so each header comes before the sessions it labels.
             */
            val sessions = mutableListOf<Any>()
            /**
             * This stays null until showLockObs first emits; while it is null, bindSession leaves
             * text colours, the lock icon and the click listener untouched.
             */
            var showLock: Boolean? = null
            override fun getItemViewType(position: Int): Int {
                super.getItemViewType(position)
                // Any entry that is not a Session is treated as a date, which matches isHeader.
                return if (sessions[position] is Session) SESSION_TYPE else DATE_TYPE
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        when (viewType) {
                            // An unknown view type falls back to the session row layout.
                            SESSION_TYPE -> R.layout.row_playlist_session
                            DATE_TYPE -> R.layout.row_date_header
                            else -> R.layout.row_playlist_session
                        }, parent, false
                    )
                ) {}

            override fun getItemCount(): Int = sessions.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (getItemViewType(position)) {
                    SESSION_TYPE -> bindSession(holder, position)
                    else -> bindHeader(holder, position)
                }
            }

            private fun bindSession(holder: RecyclerView.ViewHolder, position: Int) {
                (sessions[position] as? Session)?.apply {
                    holder.itemView.ivSessionImage.setImageWithDiffRadius(data.details.imageLink)
                    holder.itemView.tvPlaylistSessionName.text = data.details.name
                    holder.itemView.tvSessionDuration.text =
                        "${getString(R.string._s_min, data.details.durationDescription)}"
                    // Name and image come from the first artist; an empty artists list throws
                    // here, and the catch blanks both so a recycled row does not keep the previous
                    // artist.
                    try {
                        holder.itemView.tvArtistName.text = data.artists[0].name
                        holder.itemView.ivArtist.setArtistImage(data.artists[0].imageLink)
                    } catch (e: Exception) {
                        holder.itemView.tvArtistName.text = ""
                        holder.itemView.ivArtist.setImageDrawable(null)
                    }
                    showLock?.let {
                        // A row is styled as locked only when the lock flag is true and
                        // accessLevel equals 0L; it then gets dimmed text, a visible lock icon and
                        // a play action that has showBillingActivity set.
                        if (it && data.accessLevel == 0L) {
                            holder.itemView.tvPlaylistSessionName.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a38
                                )
                            )
                            holder.itemView.tvSessionDuration.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a38
                                )
                            )
                            holder.itemView.tvArtistName.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a38
                                )
                            )
                            holder.itemView.ivLockPlaylist.visibility = View.VISIBLE
                            holder.itemView.clPlaylistSession.setOnClickListener {
                                playSession(
                                    this,
                                    source = "recents.session",
                                    showBillingActivity = true
                                )
                            }
                        } else {
                            // Both branches set every colour, the icon visibility and the
                            // listener, because row views are recycled; if this branch were
                            // skipped, a reused view would keep the locked styling.
                            holder.itemView.tvPlaylistSessionName.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a87
                                )
                            )
                            holder.itemView.tvSessionDuration.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a87
                                )
                            )
                            holder.itemView.tvArtistName.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_a87
                                )
                            )
                            // INVISIBLE rather than GONE keeps the icon's space, so the row layout
                            // does not shift.
                            holder.itemView.ivLockPlaylist.visibility = View.INVISIBLE
                            holder.itemView.clPlaylistSession.setOnClickListener {
                                playSession(
                                    this,
                                    source = "recents.session",
                                    showBillingActivity = false
                                )
                            }
                        }
                    }
                }
            }

            private fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
                (sessions[position] as? String)?.apply {
                    holder.itemView.tvDate.text = this
                }
            }

            /**
             * Walks backwards to the nearest header. For example, with [date, s, s, date, s], item
             * 4 checks 4, finds a header at 3 and returns 3, while item 2 reaches 0.
             */
            override fun getHeaderPositionForItem(itemPosition: Int): Int {
                var itemPos = itemPosition
                do {
                    if (isHeader(itemPos)) {
                        return itemPos
                    }
                    itemPos--
                } while (itemPos >= 0)
                // No header above the item: fall back to the first position
                return 0
            }

            override fun getHeaderLayout(headerPosition: Int): Int = R.layout.row_date_header

            /**
             * The header view may be null, so each step is a safe call; a non-String item leaves
             * the text unchanged.
             */
            override fun bindHeaderData(header: View?, headerPosition: Int) {
                (sessions[headerPosition] as? String)?.apply {
                    header?.findViewById<TextView>(ly.blissful.bliss.R.id.tvDate)?.text = this
                }
            }

            /**
             * This must agree with getItemViewType, because the decoration and the adapter each
             * use their own check to decide what is a header.
             */
            override fun isHeader(itemPosition: Int): Boolean = sessions[itemPosition] !is Session

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_recents, container, false)

    /**
     * The adapter is attached before the observers are bound, so any emission lands in an adapter
     * that is already on screen.
     */
    override fun onCreateBind() {
        super.onCreateBind()
        tvBrowseSessions.setOnClickListener {
            requireActivity().findNavController(
                R.id.fcvNavHostContainer
            ).navigate(R.id.action_global_discoverControllerFragment)
        }
        rvRecents.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        rvRecents.adapter = recentsSessionAdapter
        // notifyDataSetChanged rebinds every visible row, so a change in the lock flag restyles
        // all of them at once.
        onCreateBind(recentsViewModel.showLockObs) {
            recentsSessionAdapter.showLock = it
            recentsSessionAdapter.notifyDataSetChanged()
        }
        // The decoration gets the list and the adapter as its StickyHeaderInterface, and calls
        // back into getHeaderPositionForItem, getHeaderLayout and bindHeaderData.
        rvRecents.addItemDecoration(
            HeaderItemDecoration(
                rvRecents,
                recentsSessionAdapter
            )
        )
        // Each emission replaces the whole list; an empty list shows groupEmptyRecents and a
        // non-empty one hides it with GONE.
        onCreateBind(recentsViewModel.recentSessionsObs) {
            recentsSessionAdapter.sessions.clear()
            recentsSessionAdapter.sessions.addAll(it)
            recentsSessionAdapter.notifyDataSetChanged()
            if (it.isEmpty()) {
                groupEmptyRecents.visibility = View.VISIBLE
            } else {
                groupEmptyRecents.visibility = View.GONE
            }
        }
    }

    /**
     * The adapter is a lazy field of the fragment and outlives the view, so detaching it here
     * drops the RecyclerView's link to it.
     */
    override fun clearViewReferences() {
        rvRecents.adapter = null
    }
}
