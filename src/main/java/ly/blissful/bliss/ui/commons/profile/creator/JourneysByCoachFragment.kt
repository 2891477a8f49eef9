/*
 * Shows a horizontally scrolling list of one coach's courses under a title built from the coach's
 * first name. The coach id is stored in the fragment arguments and passed to a factory that builds
 * a CoachViewModel owned by this fragment. That view model's two state flows drive the UI. The
 * coach flow sets the heading once a non-null coach is present. The courses flow replaces the
 * adapter's whole list and hides the section when the list is empty, and tapping a row opens the
 * course screen.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.android.synthetic.main.fragment_journeys_by_coach.*
import kotlinx.android.synthetic.main.row_journey_large.view.ivBackground
import kotlinx.android.synthetic.main.row_journey_large.view.progressBar
import kotlinx.android.synthetic.main.row_journey_large.view.tvJourneyName
import kotlinx.android.synthetic.main.row_playlist_large.view.tvPlaylistName
import kotlinx.coroutines.flow.filterNotNull
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class JourneysByCoachFragment : BaseFragment() {

    companion object {
        /**
         * getInstance writes the id under this key and coachIdentifier reads it back, so both must
         * use this one constant.
         */
        private const val KEY_COACH_ID = "creatorId"
        /**
         * Putting the id in the arguments bundle lets it survive when the framework recreates the
         * fragment.
         */
        fun getInstance(coachIdentifier: String): JourneysByCoachFragment {
            return JourneysByCoachFragment().apply {
                arguments = bundleOf(KEY_COACH_ID to coachIdentifier)
            }
        }
    }

    /**
     * Falls back to an empty string when there are no arguments or no id, so the factory never
     * gets null.
     */
    private val coachIdentifier: String by lazy { arguments?.getString(KEY_COACH_ID) ?: "" }
    private val coachViewModelFactory: CoachViewModelFactory by lazy {
        CoachViewModelFactory(
            coachIdentifier
        )
    }
    /**
     * Built on first access; with this fragment as owner, the provider returns the same instance
     * across configuration changes.
     */
    private val coachViewModel: CoachViewModel by lazy {
        ViewModelProvider(
            this,
            coachViewModelFactory
        )[CoachViewModel::class.java]
    }

    /**
     * Detaches the adapter, which is a lazy field that outlives the view, so the RecyclerView
     * stops holding it.
     */
    override fun clearViewReferences() {
        rvJourneys.adapter = null
    }

    private val adapter by lazy {
        object : RecyclerView.Adapter<ViewHolder>() {
            /**
             * Because items are typed as Any, the bind methods cast each one and silently skip
             * anything that is not a Course.
             */
            val courseList: MutableList<Any> = mutableListOf()
            private val JOURNEY_TYPE = 1
            private val PLAYLIST_TYPE = 2
            /**
             * Example: a Course with data.type 0L gets PLAYLIST_TYPE, while a Course with type 1L,
             * or any non-Course item, gets JOURNEY_TYPE.
             */
            override fun getItemViewType(position: Int): Int {
                super.getItemViewType(position)
                // Courses of type 0 are shown as playlists
                return if (courseList[position] as? Course != null && (courseList[position] as? Course)?.data?.type == 0L) PLAYLIST_TYPE else JOURNEY_TYPE
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        when (viewType) {
                            JOURNEY_TYPE -> R.layout.row_journey_large
                            PLAYLIST_TYPE -> R.layout.row_playlist_large
                            else -> R.layout.row_journey_large
                        }, parent, false
                    )
                // Rows look up their views through synthetic properties on itemView instead of
                // caching them in the holder.
                return object : ViewHolder(view) {}
            }

            override fun getItemCount(): Int {
                return courseList.count()
            }

            /**
             * Derives the type again from the item, so binding always matches the layout inflated
             * for that type.
             */
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                when (getItemViewType(position)) {
                    JOURNEY_TYPE -> bindJourney(holder, position)
                    PLAYLIST_TYPE -> bindPlaylist(holder, position)
                    else -> bindJourney(holder, position)
                }
            }

            private fun bindJourney(holder: ViewHolder, position: Int) {
                val course = courseList[position] as? Course
                if (course != null) {
                    holder.itemView.ivBackground.setCourseImageWithRandomPlaceholder(course.data.details.imageLink)
                    holder.itemView.tvJourneyName.text = course.data.details.name

                    // The listener is set on every bind and replaces any left from a recycled row;
                    // "coach_profile" is passed as the source.
                    holder.itemView.setOnClickListener {
                        CourseFragment.start(
                            requireActivity(),
                            course.courseId,
                            "coach_profile"
                        )
                    }


                    // Integer percentage with a guard against zero total sessions. Example: 3
                    // completed of 8 gives 300 / 8 = 37.
                    holder.itemView.progressBar.progress =
                        if (course.data.totalSessions > 0) ((course.client.completedSession.size * 100) / course.data.totalSessions).toInt() else 0
                }
            }

            /**
             * Mirrors bindJourney but uses the playlist name view and the generic image loader,
             * and shows no progress.
             */
            private fun bindPlaylist(holder: ViewHolder, position: Int) {
                val course = courseList[position] as? Course
                if (course != null) {
                    holder.itemView.ivBackground.setImageWithRandomPlaceholder(course.data.details.imageLink)
                    holder.itemView.tvPlaylistName.text = course.data.details.name

                    holder.itemView.setOnClickListener {
                        CourseFragment.start(
                            requireActivity(),
                            course.courseId,
                            "coach_profile"
                        )
                    }


                }
            }
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // filterNotNull skips null coaches, so the title stays unset until a coach arrives.
        onCreateBind(coachViewModel.coachStateFlow.filterNotNull()) { coach ->
            tvJourneysTitle.text =
                getString(R.string._journeys_by, coach.name.toFirstName())
        }

        // The layout manager and adapter are attached before the courses flow is bound.
        rvJourneys.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvJourneys.adapter = adapter
        // Each emission replaces the full list, and notifyDataSetChanged rebinds every row because
        // no per-item diff is made.
        onCreateBind(coachViewModel.coursesStateFlow) { it ->
            if(it.isEmpty()){
                clJourneysByCoach.visibility = View.GONE
            }else{
                clJourneysByCoach.visibility = View.VISIBLE

            }
            adapter.courseList.clear()
            adapter.courseList.addAll(
                it
            )
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This layout supplies the rvJourneys, tvJourneysTitle and clJourneysByCoach views used
        // above.
        return inflater.inflate(R.layout.fragment_journeys_by_coach, container, false)

    }


}
