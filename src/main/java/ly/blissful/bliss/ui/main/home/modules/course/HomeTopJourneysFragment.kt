/*
 * Shows a horizontally scrolling row of top journeys on the home screen, titled from RC.
 * onCreateBind sets the title, attaches the shared JourneyAdapter and subscribes to
 * journeyViewModel.topJourneysObs. Each emission runs inside runOnActive, replaces the adapter's
 * items and hides the loading shimmer. clearViewReferences detaches the adapter when the view goes
 * away.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.BaseFragment

class HomeTopJourneysFragment : BaseFragment() {

    /**
     * The view model is created lazily on first use and scoped to this fragment.
     */
    private val journeyViewModel by lazy { ViewModelProvider(this).get(JourneyViewModel::class.java) }
    /**
     * The adapter is created once per fragment instance and reattached on each bind, so its item
     * list lives as long as the fragment does.
     */
    private val journeyAdapter by lazy { JourneyAdapter(this) }
    override fun clearViewReferences() {
        super.clearViewReferences()
        // Setting the adapter to null breaks the link between the RecyclerView and the adapter,
        // which lives on the fragment.
        requireView().findViewById<RecyclerView>(R.id.rvTopJourneys)!!.adapter = null

    }

    override fun onCreateBind() {
        super.onCreateBind()
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text = RC.getHomeTopJourneysTitle
        requireView().findViewById<RecyclerView>(R.id.rvTopJourneys)!!
            .setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        requireView().findViewById<RecyclerView>(R.id.rvTopJourneys)!!.adapter = journeyAdapter
        // Each emission replaces the whole list rather than merging, so notifyDataSetChanged
        // redraws every row.
        onCreateBind(journeyViewModel.topJourneysObs) {
            runOnActive {
                journeyAdapter.goalItems.clear()
                journeyAdapter.goalItems.addAll(it)
                journeyAdapter.notifyDataSetChanged()
                // The shimmer stops and is removed only once data has arrived. Until then it stays
                // over the empty list.
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.hideShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_top_journeys, container, false)
    }
}
