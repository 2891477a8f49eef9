/*
 * Shows a horizontal list of featured items for one tag, mixing sessions and courses, and plays or
 * opens whichever item the user taps. The fragment builds its view model from the tag in its
 * arguments. In onCreateBind it feeds two observed streams into an anonymous adapter: one sets the
 * lock flag, the other replaces the item list, stops the shimmer loader and reveals the section
 * when items exist. The adapter picks a row layout from each item's runtime type and, for courses,
 * their type field. Each bind method then casts the item back using that same mapping.
 */
package ly.blissful.bliss.ui.main.discover.featuredSessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class FeaturedSessionsFragment : BaseFragment() {
    private var rootView: View? = null
    /**
     * Falls back to "sleep" when there are no arguments or no tag string in them, for example when
     * the fragment is created without getInstance.
     */
    private val sessionTag by lazy {
        arguments?.getString(KEY_TAG)?:"sleep"
    }
    private val featuredSessionsViewModelFactory by lazy { FeaturedSessionsViewModelFactory(sessionTag) }
    /**
     * The factory hands the tag to the view model, and ViewModelProvider keeps one instance per
     * fragment, so the tag is only read when that instance is first created.
     */
    internal val featuredSessionsViewModel by lazy { ViewModelProvider(this,featuredSessionsViewModelFactory)[FeaturedSessionsViewModel::class.java] }
    companion object{
        /**
         * Puts the tag in the arguments bundle, so the fragment keeps it when it is recreated and
         * sessionTag can read it lazily.
         */
        fun getInstance(tag:String):FeaturedSessionsFragment{
            val args= bundleOf(KEY_TAG to tag)
            val fragment=FeaturedSessionsFragment()
            fragment.arguments=args
            return fragment
        }
        private const val KEY_TAG="tag"
    }
    /**
     * Built once per fragment, so the item list and lock flag outlive a detach and reattach of the
     * RecyclerView.
     */
    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            /**
             * Expected to hold Session and Course objects; anything else gets the session layout,
             * and because the cast fails nothing is bound.
             */
            val featuredSessions= mutableListOf<Any>()
            /**
             * Stays null until showLockObs first emits; while it is null, session rows get no lock
             * state and no click listener.
             */
            var showLock: Boolean? = null
            private var SESSION_TYPE=0
            private val JOURNEY_TYPE=1
            private val PLAYLIST_TYPE=2
            override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
            ): RecyclerView.ViewHolder {
                val inflater=LayoutInflater.from(parent.context)
                // Any view type other than the three known ones falls back to the session row
                // layout.
                val resId=when(viewType){
                    SESSION_TYPE-> R.layout.row_session
                    JOURNEY_TYPE-> R.layout.row_journey_large
                    PLAYLIST_TYPE-> R.layout.row_playlist_large
                    else->R.layout.row_session
                }
                val view=inflater.inflate(resId,parent,false)
                // The holder keeps no view references; each bind looks its views up by id.
                return object :RecyclerView.ViewHolder(view){

                }
            }

            private fun bindSession(holder: RecyclerView.ViewHolder,position: Int){
                val session = featuredSessions[position] as? Session
                session?.let {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                        .setImageWithRandomPlaceholder(it.data.details.imageLink)
                    holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.text =
                        getString(R.string._s_min, it.data.details.durationDescription)
                    holder.itemView.findViewById<TextView>(R.id.tvSessionName)!!.text =
                        it.data.details.name
                    // Lock visibility and the click handler are applied only once the lock flag is
                    // known, and only through runOnActive.
                    showLock?.let { showLock ->
                        runOnActive {
                            // A session counts as locked only when showLock is true and
                            // accessLevel is exactly 0. With showLock true and accessLevel 1, the
                            // unlocked branch runs. Locked rows hide the duration, show the lock
                            // icon and play with showBillingActivity set to true.
                            if (showLock && session.data.accessLevel==0L) {
                                holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                    .setOnClickListener {
                                        playSession(
                                            session, "homeMusic", showBillingActivity = true
                                        )
                                    }
                            } else {
                                // Both branches set both visibilities explicitly because a
                                // recycled holder may still show the previous row's lock state.
                                holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                    View.INVISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                    .setOnClickListener {
                                        playSession(
                                            session, "homeMusic", showBillingActivity = false
                                        )
                                    }
                            }

                        }
                    }
                }
            }

            private fun bindJourney(holder: RecyclerView.ViewHolder,position: Int) {
                val course = featuredSessions[position] as? Course
                course?.let {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                            .setImageWithRandomPlaceholder(it.data.details.imageLink)
                    holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text =
                            it.data.details.name
                    // The whole row opens the course screen for this course's courseId; it needs
                    // the fragment to be attached, since requireActivity is called on click.
                    holder.itemView.setOnClickListener {
                        CourseFragment.start(requireActivity(), course.courseId)
                    }
                }
            }
            /**
             * Binds the same way as bindJourney, except the name goes into tvPlaylistName of the
             * playlist layout.
             */
            private fun bindPlaylist(holder: RecyclerView.ViewHolder,position: Int) {
                val course = featuredSessions[position] as? Course
                course?.let {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                            .setImageWithRandomPlaceholder(it.data.details.imageLink)
                    holder.itemView.findViewById<TextView>(R.id.tvPlaylistName)!!.text =
                            it.data.details.name
                    holder.itemView.setOnClickListener {
                        CourseFragment.start(requireActivity(), course.courseId)
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The view type chosen by getItemViewType decides which bind method runs and
                // therefore which type the item is cast to.
                val type=getItemViewType(position)
                when(type){
                    SESSION_TYPE->bindSession(holder,position)
                    JOURNEY_TYPE->bindJourney(holder,position)
                    PLAYLIST_TYPE->bindPlaylist(holder,position)
                    else->bindSession(holder,position)
                }
            }

            override fun getItemCount(): Int {
                return featuredSessions.size
            }

            override fun getItemViewType(position: Int): Int {
                super.getItemViewType(position)
                return when(featuredSessions[position]){
                    is Session->{
                        SESSION_TYPE
                    }
                    is Course->{
                        // Courses of type 0 are shown as playlists, all others as journeys
                        (
                                featuredSessions[position] as? Course
                        )?.let {
                            // A course whose data is null is shown as a journey. For example, type
                            // 0L returns PLAYLIST_TYPE, while type 1L falls through to
                            // JOURNEY_TYPE.
                            it.data?.let {
                                if(it.type==0L){
                                    return PLAYLIST_TYPE
                                }
                            }
                        }
                        return JOURNEY_TYPE
                    }
                    else -> {
                        SESSION_TYPE
                    }
                }
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated hierarchy is cached in rootView and returned on later calls, so returning
        // to this fragment reuses the same views instead of inflating again.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_featured_sessions,container,false)
        }
        return rootView
    }

    override fun clearViewReferences() {
        // Detaches the adapter when view references are cleared; onCreateBind attaches it again.
        requireView().findViewById<RecyclerView>(R.id.rvFeaturedSessions)!!.adapter=null
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // Items scroll horizontally in a single row.
        requireView().findViewById<RecyclerView>(R.id.rvFeaturedSessions)!!.layoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        requireView().findViewById<RecyclerView>(R.id.rvFeaturedSessions)!!.adapter=adapter
        // Every emission rebinds all rows, because lock state and click behaviour are decided per
        // row inside bindSession.
        onCreateBind(featuredSessionsViewModel.showLockObs){
            adapter.showLock = it
            adapter.notifyDataSetChanged()
        }
        onCreateBind(featuredSessionsViewModel.featuredSessionsObs){
            // Each emission replaces the whole list rather than merging, followed by a full
            // refresh.
            adapter.featuredSessions.clear()
            adapter.featuredSessions.addAll(it)
            adapter.notifyDataSetChanged()
            // The shimmer is stopped and removed on the first list emission, even if that list is
            // empty.
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility=View.GONE
            // The section is only made visible here when at least one item arrived; an empty list
            // leaves its visibility as it was.
            if(it.isNotEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.clFeaturedSessions)!!.visibility=View.VISIBLE
            }
        }
    }

}
