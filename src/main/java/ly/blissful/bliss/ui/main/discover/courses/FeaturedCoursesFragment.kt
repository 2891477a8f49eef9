/*
 * Shows a horizontal strip of at most five featured courses for one tag, with a shimmer
 * placeholder until data arrives. onCreateView inflates the layout once and keeps it. onCreateBind
 * then attaches the lazily built adapter and subscribes to the view model's combined course flow.
 * Each list it emits replaces the adapter's contents, hides the shimmer and may reveal the
 * section. Tapping a row opens CourseFragment, and the see-all label opens
 * SeeAllFeaturedJourneysFragment for the same tag.
 */
package ly.blissful.bliss.ui.main.discover.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.common.setCourseImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment

class FeaturedCoursesFragment : BaseFragment() {

    /**
     * Falls back to "sleep" when there are no arguments or no tag in them, for example when the
     * fragment is built without getInstance.
     */
    private val courseTag by lazy { arguments?.getString(KEY_TAG) ?: "sleep" }

    private val featuredJourneysViewModelFactory by lazy {
        FeaturedCoursesViewModelFactory(courseTag, false)
    }

    /**
     * On first access this gets the view model scoped to this fragment and calls getAllJourneys
     * once; later accesses reuse it without loading again.
     */
    private val featuredJourneysViewModel by lazy {
        ViewModelProvider(this).get(FeaturedCoursesViewModel::class.java)
            .apply { getAllJourneys(courseTag) }
    }

    companion object {

        private const val KEY_TAG = "tag"

        /**
         * The tag goes into the arguments Bundle, so it is still there when the fragment is
         * recreated.
         */
        fun getInstance(tag: String): FeaturedCoursesFragment {
            return FeaturedCoursesFragment().apply {
                arguments = bundleOf(KEY_TAG to tag)
            }
        }
    }

    override fun clearViewReferences() {
        // Needs the view to still exist; a null view throws here.
        view!!.findViewById<RecyclerView>(R.id.rvJourneys)!!.setAdapter(null)
    }

    override fun onCreateBind() {
        super.onCreateBind()

        view!!.findViewById<RecyclerView>(R.id.rvJourneys)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvJourneys)!!.adapter = journeyAdapter

        // mapNotNull drops emissions whose unwrappedData is null, so the shimmer stays visible
        // until a real list arrives.
        onCreateBind(
            // Show at most five featured courses
            featuredJourneysViewModel.combineAllCourses().mapNotNull { it.unwrappedData }.map {
                // With eight courses, only indices 0 to 4 are kept; five or fewer pass through
                // unchanged.
                if (it.size > 5) {
                    it.subList(0, 5)
                } else {
                    it;
                }
            }
        ) { list ->
            runOnActive {
                // Clearing and then adding swaps in the whole list, and notifyDataSetChanged
                // redraws every row.
                journeyAdapter.journeys.clear()
                journeyAdapter.journeys.addAll(list)
                journeyAdapter.notifyDataSetChanged()

                view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
                view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility = View.GONE

                // An empty list leaves the section's visibility untouched.
                if (list.isNotEmpty()) {
                    view!!.findViewById<ConstraintLayout>(R.id.clFeaturedJourneys)!!.visibility =
                        View.VISIBLE
                    // With two courses, see-all is hidden; nothing here makes it visible again.
                    if (list.size < 3) {
                        view!!.findViewById<TextView>(R.id.tvSeeAll)!!.visibility = View.GONE
                    }
                }
            }
        }

        view!!.findViewById<TextView>(R.id.tvSeeAll)!!.setOnClickListener {
            SeeAllFeaturedJourneysFragment.start(requireActivity(), courseTag)
        }
    }

    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cached view is returned on every later call, so the layout is inflated once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_featured_journeys, container, false);
        }
        return rootView
    }

    private val journeyAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Only the collect callback in onCreateBind changes this list.
             */
            val journeys: MutableList<Course> = mutableListOf()

            override fun getItemCount(): Int {
                return journeys.size;
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = journeys[position];

                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)
                    .let { imageView ->
                        imageView!!.setCourseImageWithRandomPlaceholder(item.data.details.imageLink)
                    }

                holder.itemView.findViewById<TextView>(R.id.tvJourneyName)!!.text =
                    item.data.details.name;

                holder.itemView.setOnClickListener {
                    // A click can arrive after the fragment is detached, when requireActivity
                    // would throw.
                    if (context != null) {
                        CourseFragment.start(
                            requireActivity(),
                            item.courseId,
                            "discover"
                        )
                    }
                }

                // With 3 of 12 sessions completed, 300 / 12 gives 25; integer division truncates,
                // and zero total sessions gives 0 instead of dividing by zero.
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar)!!.progress =
                    if (item.data.totalSessions > 0) ((item.client.completedSession.size * 100) / (item.data.totalSessions)).toInt() else 0;
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // The holder stores no view references, so onBindViewHolder looks up each view
                // again on every bind.
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.row_journey_large,
                        parent,
                        false
                    )
                ) {}
            }

        }
    }

}
