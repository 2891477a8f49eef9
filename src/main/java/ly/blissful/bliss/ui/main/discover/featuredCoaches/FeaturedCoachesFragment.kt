/*
 * Shows a horizontal row of coaches for one tag, fed by a view model built from that tag. The
 * layout is inflated once and reused, and onCreateBind attaches a RecyclerView to an inline
 * adapter and subscribes to the view model's state flow. Each emission replaces the adapter's
 * list, hides the loading shimmer, shows the whole section only when coaches exist and toggles the
 * "See all" link. Tapping a coach or the link opens another screen that receives the same tag.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileFragment

class FeaturedCoachesFragment : BaseFragment() {

    private var rootView: View? = null

    companion object {

        private const val KEY_TAG = "tag"

        /**
         * The tag goes into the fragment's arguments, so it is still there when the system
         * recreates the fragment; coachTag reads it back lazily.
         */
        fun getInstance(tag: String): FeaturedCoachesFragment {
            val fragment = FeaturedCoachesFragment()
            fragment.arguments = bundleOf(KEY_TAG to tag)
            return fragment
        }
    }

    /**
     * Falls back to "sleep" when there are no arguments or no tag, for example when the fragment
     * is built without getInstance.
     */
    private val coachTag by lazy { arguments?.getString(KEY_TAG) ?: "sleep" }

    private val featuredCoachesViewModelFactory by lazy {
        FeaturedCoachesViewModelFactory(coachTag)
    }

    /**
     * The provider is scoped to this fragment, so the same view model is returned each time the
     * view is recreated; the factory hands it coachTag.
     */
    private val featuredCoachesViewModel by lazy {
        ViewModelProvider(
            this,
            featuredCoachesViewModelFactory
        ).get(FeaturedCoachesViewModel::class.java)
    }

    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Each emission in onCreateBind replaces this whole list.
             */
            val coachesList = mutableListOf<Coach>()
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_teacher_category, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val coach = coachesList[position]
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivUser)!!.setArtistImage(
                    coach.imageLink
                )
                holder.itemView.findViewById<TextView>(R.id.tvUserName)!!.text = coach.name
                // The last argument is the tag with "featured." in front, e.g. "featured.sleep".
                holder.itemView.setOnClickListener {
                    CoachProfileFragment.start(
                        requireActivity(),
                        coach.identifier,
                        "featured.${coachTag}"
                    )
                }
            }

            override fun getItemCount(): Int {
                return coachesList.size
            }

        }
    }

    /**
     * The lazy adapter lives as long as the fragment, so it is detached here to drop the
     * RecyclerView's link to it.
     */
    override fun clearViewReferences() {
        view?.findViewById<RecyclerView>(R.id.rvCoaches)!!.adapter = null
    }

    override fun onCreateBind() {
        super.onCreateBind()
        view?.findViewById<RecyclerView>(R.id.rvCoaches)!!.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvCoaches)!!.adapter = adapter
        // The list is cleared before addAll, so coaches from an earlier emission never pile up as
        // duplicates.
        onCreateBind(featuredCoachesViewModel.featuredCoachesStateFlow) {
            adapter.coachesList.clear()
            adapter.coachesList.addAll(it)
            adapter.notifyDataSetChanged()
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility = View.GONE
            // With an empty list the whole section is hidden, not just the row.
            if (it.isNotEmpty()) {
                view?.findViewById<ConstraintLayout>(R.id.clFeaturedCoaches)!!.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<ConstraintLayout>(R.id.clFeaturedCoaches)!!.visibility =
                    View.GONE
            }
            // "See all" is only offered when there are more than five coaches
            if (it.size <= 5) {
                // With exactly five coaches the link stays hidden, and with six it shows.
                view?.findViewById<TextView>(R.id.tvSeeAll)!!.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(R.id.tvSeeAll)!!.visibility = View.VISIBLE
            }
        }

        // The link opens the full list for the same coachTag as this row.
        view?.findViewById<TextView>(R.id.tvSeeAll)!!.setOnClickListener {
            SeeAllFeaturedCoachesFragment.start(requireActivity(), coachTag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only on the first call, and later calls return the same view
        // object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_featured_coaches, container, false)
        }
        return rootView
    }
}
