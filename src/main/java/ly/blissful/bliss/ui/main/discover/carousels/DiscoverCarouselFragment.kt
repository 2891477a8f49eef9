/*
 * Shows a titled, horizontal carousel of sessions for one tag. getInstance stores the title and
 * tag as arguments, and the tag goes through a factory into a view model that exposes a lock flag
 * and a list of sessions. onCreateBind sets up the RecyclerView and subscribes to both streams. A
 * new list replaces the adapter contents and hides the loading shimmer. A lock change is copied
 * into showLock and then forces a full rebind, because each row reads the flag only when it is
 * bound.
 */
package ly.blissful.bliss.ui.main.discover.carousels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class DiscoverCarouselFragment : BaseFragment() {
    companion object {
        /**
         * The values go into the arguments bundle so they outlive fragment recreation; title and
         * sessionTag read them lazily from there.
         */
        fun getInstance(title: String, tag: String): DiscoverCarouselFragment {
            return DiscoverCarouselFragment().apply {
                arguments = bundleOf(
                    TITLE to title,
                    TAG to tag
                )
            }
        }

        private const val TITLE = "title"
        private const val TAG = "tag"
    }

    private val title: String? by lazy { arguments?.getString(TITLE) }
    /**
     * Null when the fragment is built without getInstance; it is then passed as is to the factory
     * and shows up as "null" inside the "discover.$sessionTag" string template.
     */
    private val sessionTag: String? by lazy { arguments?.getString(TAG) }

    /**
     * Holds the latest value from showLockObs; it stays false until the first emission, so rows
     * render unlocked until then.
     */
    private var showLock = false

    private val discoverViewModelFactory by lazy {
        DiscoverCarouselViewModelFactory(
            tag = sessionTag
        )
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so the same instance survives
     * configuration changes while the factory supplies the tag.
     */
    private val discoverCarouselViewModel: DiscoverCarouselViewModel by lazy {
        ViewModelProvider(
            this,
            discoverViewModelFactory
        ).get(DiscoverCarouselViewModel::class.java)
    }

    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Typed as Any, but onBindViewHolder only fills rows whose item is a Session; any
             * other item leaves the row as inflated or recycled.
             */
            val sessionItems = mutableListOf<Any>()
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // The holder keeps no view references, so every bind looks its views up by id
                // again.
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_session,
                        parent,
                        false
                    )
                ) {}
            }

            override fun getItemCount(): Int {
                return sessionItems.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (sessionItems[position] as? Session)?.let { session ->
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                        .setImageWithRandomPlaceholder(session.data.details.imageLink)
                    holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.text = getString(
                        R.string._s_min,
                        session.data.details.durationDescription
                    )
                    holder.itemView.findViewById<TextView>(R.id.tvSessionName)!!.text =
                        session.data.details.name
                    // The flag is read once when the row is bound, so a later change shows only
                    // after the rebind that the showLockObs observer triggers.
                    showLock.let { isLocked ->
                        runOnActive {
                            // Sessions with access level 0 show a lock instead of the duration while locking is on
                            if (isLocked && session.data.accessLevel == 0L) {
                                // Both branches set visibility and the click listener explicitly,
                                // because a recycled row still carries the state of the session it
                                // showed before.
                                holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                    View.INVISIBLE
                                // A tap on a locked row calls playSession with showBillingActivity
                                // = true; unlocked rows pass false, and both use the same
                                // "discover." source label.
                                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                    .setOnClickListener {
                                        playSession(
                                            session,
                                            "discover.$sessionTag",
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
                                            "discover.$sessionTag",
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_discover_carousel, container, false)
    }

    /**
     * The adapter is a fragment-lifetime lazy field, so it is detached here to keep it from
     * staying tied to a destroyed view tree.
     */
    override fun clearViewReferences() {
        super.clearViewReferences()
        requireView().findViewById<RecyclerView>(R.id.rvSessions)!!.adapter = null
    }

    override fun onCreateBind() {
        super.onCreateBind()
        requireView().findViewById<RecyclerView>(R.id.rvSessions)!!.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
        requireView().findViewById<RecyclerView>(R.id.rvSessions)!!
            .adapter = adapter

        // Every emission triggers notifyDataSetChanged, so all visible rows recompute their lock
        // icon, duration visibility and click target.
        onCreateBind(discoverCarouselViewModel.showLockObs) { isLocked ->
            showLock = isLocked
            adapter.notifyDataSetChanged()
        }

        onCreateBind(discoverCarouselViewModel.carouselItemsStateFlow) { sessions ->
            adapter.sessionItems.clear()
            adapter.sessionItems.addAll(sessions)
            adapter.notifyDataSetChanged()
            // This runs on every emission, including an empty one, so an empty list ends with no
            // rows and no loader.
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility =
                View.GONE
        }

        // A null title leaves the heading blank.
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text = title
    }
}
