/*
 * Shows a horizontal row of goal-based content that mixes sessions and courses. The fragment gives
 * a RecyclerView an anonymous adapter, then subscribes to two view model streams: one supplies the
 * lock flag and one supplies the item list. Each update writes into the adapter's fields and calls
 * notifyDataSetChanged. The adapter picks a row layout from each item's runtime type and, for
 * courses, from data.type. The container stays hidden until a non-empty list arrives.
 */
package ly.blissful.bliss.ui.main.home.modules.goalBased

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_goal_based.*
import kotlinx.android.synthetic.main.row_journey_large.view.tvJourneyName
import kotlinx.android.synthetic.main.row_playlist_large.view.tvPlaylistName
import kotlinx.android.synthetic.main.row_session.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class GoalBasedFragment : BaseFragment() {
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, not to its activity.
     */
    private val goalBasedViewModel by lazy { ViewModelProvider(this)[GoalBasedViewModel::class.java] }
    /**
     * Built once per fragment instance, so its items and lock flag outlive a destroyed view;
     * clearViewReferences only detaches it.
     */
    private val goalBasedAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * Type codes returned by getItemViewType and mapped to layouts in onCreateViewHolder;
             * the session code is also the fallback for unknown items.
             */
            private var SESSION_TYPE = 0
            private val JOURNEY_TYPE = 1
            private val PLAYLIST_TYPE = 2

            /**
             * Holds Session and Course objects in display order; the goalItemObs observer replaces
             * its contents on each emission.
             */
            val goalItems = mutableListOf<Any>()
            /**
             * Stays null until the first lock value arrives; while null, bindSession leaves the
             * lock icon, duration visibility and click listener as they were, so a recycled row
             * keeps its earlier state.
             */
            var showLock: Boolean? = null

            /**
             * If the item is not a Course, nothing is bound; otherwise a click anywhere on the row
             * opens CourseFragment with the course id.
             */
            private fun bindJourney(holder: RecyclerView.ViewHolder, position: Int){
                val item = goalItems[position]
                (item as? Course)?.let{ course ->
                    holder.itemView.ivBackground.setCourseImageWithRandomPlaceholder(course.data.details.imageLink)
                    holder.itemView.tvJourneyName.text = course.data.details.name

                    holder.itemView.setOnClickListener{
                        CourseFragment.start(this@GoalBasedFragment.requireActivity(), course.courseId)
                    }
                }
            }

            /**
             * Same as bindJourney but uses the plain image loader and the playlist title view of
             * row_playlist_large.
             */
            private fun bindPlaylist(holder: RecyclerView.ViewHolder, position: Int){
                val item = goalItems[position]
                (item as? Course)?.let{ course ->
                    holder.itemView.ivBackground.setImageWithRandomPlaceholder(course.data.details.imageLink)
                    holder.itemView.tvPlaylistName.text = course.data.details.name

                    holder.itemView.setOnClickListener{
                        CourseFragment.start(this@GoalBasedFragment.requireActivity(), course.courseId)
                    }
                }
            }

            /**
             * Unlike course rows, the click listener sits on ivBackground rather than the whole
             * row.
             */
            private fun bindSession(holder: RecyclerView.ViewHolder, position: Int){
                val item = goalItems[position]
                (item as? Session)?.let{ session ->
                    holder.itemView.ivBackground.setImageWithRandomPlaceholder(session.data.details.imageLink)
                    holder.itemView.tvDuration.text = this@GoalBasedFragment.getString(R.string._s_min, session.data.details.durationDescription)
                    holder.itemView.tvSessionName.text = session.data.details.name

                    // Example: showLock true with accessLevel 0 shows the lock and passes
                    // showBillingActivity = true; showLock false, or any non-zero accessLevel,
                    // takes the else branch.
                    showLock?.let{ showLock ->
                        this@GoalBasedFragment.runOnActive {
                            // Locked sessions hide the duration and open with the free trial flag set
                            if(showLock && session.data.accessLevel == 0L){
                                holder.itemView.ivLock.visibility = View.VISIBLE
                                holder.itemView.tvDuration.visibility = View.INVISIBLE
                                holder.itemView.ivBackground.setOnClickListener{
                                    this@GoalBasedFragment.playSession(session, "goalBased", showBillingActivity = true)
                                }
                            }else{
                                holder.itemView.ivLock.visibility = View.INVISIBLE
                                holder.itemView.tvDuration.visibility = View.VISIBLE
                                holder.itemView.ivBackground.setOnClickListener{
                                    this@GoalBasedFragment.playSession(session, "goalBased", showBillingActivity = false)
                                }
                            }
                        }

                    }
                }


            }

            /**
             * Example: a Course whose data.type is 0 gives PLAYLIST_TYPE; any other type,
             * including null data, gives JOURNEY_TYPE; objects that are neither Session nor Course
             * fall back to SESSION_TYPE.
             */
            override fun getItemViewType(position: Int): Int {
                super.getItemViewType(position)

                val item = goalItems[position]

                return if (item is Session)
                    SESSION_TYPE
                else if (item is Course) {
                    if((item as? Course)?.data?.type == 0L)
                        return PLAYLIST_TYPE
                    return JOURNEY_TYPE
                }else
                    return SESSION_TYPE
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Routing repeats the view type lookup, so it matches the layout inflated in
                // onCreateViewHolder, which the binders depend on for their synthetic view
                // lookups.
                when(getItemViewType(position)){
                    SESSION_TYPE -> bindSession(holder, position)
                    JOURNEY_TYPE -> bindJourney(holder, position)
                    PLAYLIST_TYPE -> bindPlaylist(holder, position)
                    else -> bindSession(holder, position)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)

                var layoutId = when(viewType){
                    SESSION_TYPE -> R.layout.row_session
                    JOURNEY_TYPE -> R.layout.row_journey_large
                    PLAYLIST_TYPE -> R.layout.row_playlist_large
                    else -> R.layout.row_session
                }

                // No fields are cached in the holder; each bind looks views up through itemView.
                return object : RecyclerView.ViewHolder(
                        layoutInflater.inflate(layoutId,parent,false)
                ) {}
            }

            override fun getItemCount(): Int {
                return goalItems.size
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_goal_based, container, false)

    override fun onCreateBind() {
        super.onCreateBind()
        // Horizontal and not reversed, so items appear left to right in list order.
        rvGoalBased.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
        rvGoalBased.adapter = goalBasedAdapter
        // A full data-set refresh rebinds every visible row, so a new lock flag reaches sessions
        // already on screen.
        onCreateBind(goalBasedViewModel.showLockObs){ showLock ->
            goalBasedAdapter.showLock = showLock
            goalBasedAdapter.notifyDataSetChanged()
        }
        clGoalBased.visibility = View.GONE
        tvTitle.text = RC.getHomeBasedOnYourGoalsTitle

        onCreateBind(goalBasedViewModel.goalItemObs){ goalItems ->
            runOnActive {
                // Clearing before addAll replaces the contents of the same list instance instead
                // of appending to it.
                goalBasedAdapter.goalItems.clear()
                goalBasedAdapter.goalItems.addAll(goalItems)
                goalBasedAdapter.notifyDataSetChanged()

                // An empty list does not hide the container again once it has been shown.
                if(goalItems.isNotEmpty())
                    clGoalBased.visibility = View.VISIBLE
            }
        }
    }

    override fun clearViewReferences() {
        // Detaching drops the view's hold on the adapter; the lazy adapter and its data remain for
        // the next view.
        rvGoalBased.adapter = null
    }

}
