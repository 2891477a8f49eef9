/*
 * Shows a horizontal row of sleep sessions behind a shimmer placeholder until data arrives. After
 * the layout is inflated, onCreateBind attaches a lazily built adapter and subscribes to two
 * SleepViewModel observables: one sets the adapter's lock flag, the other replaces its session
 * list and hides the shimmer. The adapter reads both values at bind time, so each update calls
 * notifyDataSetChanged to rebind every row. The adapter belongs to the fragment and outlives its
 * view, so clearViewReferences detaches it from the RecyclerView.
 */
package ly.blissful.bliss.ui.main.home.modules.sleep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class SleepSessionsFragment : BaseFragment() {

    /**
     * Scoped to the fragment through ViewModelProvider(this), so the same instance survives view
     * recreation.
     */
    internal val sleepViewModel: SleepViewModel by lazy {
        ViewModelProvider(this).get(SleepViewModel::class.java)
    }

    override fun clearViewReferences() {
        requireView().findViewById<RecyclerView>(R.id.rvSleepSessions)!!.adapter = null
    }

    private val sleepAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val sleepSessions = mutableListOf<Session>()
            /**
             * Null until showLockObs first emits; while null, binding sets no click listener and
             * leaves the lock and duration views as inflated.
             */
            var showLock: Boolean? = null
            override fun getItemCount() = sleepSessions.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // The holder keeps no view fields, so every bind looks its views up with
                // findViewById.
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(requireContext()).inflate(R.layout.row_session, parent, false)
                ) {

                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val session = sleepSessions[position]

                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                    .setImageWithRandomPlaceholder(session.data.details.imageLink);

                holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.text =
                    getString(R.string._s_min, session.data.details.durationDescription)

                holder.itemView.findViewById<TextView>(R.id.tvSessionName)!!.text =
                    session.data.details.name

                // Snapshots the current flag, so the bind-time value is what the deferred block
                // uses.
                showLock?.let { showLock ->
                    runOnActive {
                        // Locks only when the flag is true and accessLevel is exactly 0; e.g.
                        // showLock true with accessLevel 1 takes the else branch. Both branches
                        // set all three views because recycled rows must drop the state of their
                        // previous session.
                        if (showLock && session.data.accessLevel == 0L) {
                            holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                View.VISIBLE
                            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                .setOnClickListener {
                                    // A locked tap still calls playSession but asks it to show
                                    // billing.
                                    playSession(session, "homeSleep", showBillingActivity = true)
                                }
                            holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                View.INVISIBLE
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.ivLock)!!.visibility =
                                View.INVISIBLE
                            holder.itemView.findViewById<SimpleDraweeView>(R.id.ivBackground)!!
                                .setOnClickListener {
                                    playSession(session, "homeSleep", showBillingActivity = false)
                                }
                            holder.itemView.findViewById<TextView>(R.id.tvDuration)!!.visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // Horizontal layout with reverseLayout false, so sessions run left to right in list order.
        requireView().findViewById<RecyclerView>(R.id.rvSleepSessions)!!.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        requireView().findViewById<RecyclerView>(R.id.rvSleepSessions)!!.adapter = sleepAdapter
        // Stores the new flag, then rebinds all rows so existing items pick up the lock state.
        onCreateBind(sleepViewModel.showLockObs) { showLock ->
            sleepAdapter.showLock = showLock
            sleepAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text =
            RC.getHomeSleepTitle
        onCreateBind(sleepViewModel.sleepSessionObs) {
            runOnActive {
                // Clear then addAll replaces the list wholesale; an empty emission leaves no rows
                // but still stops and hides the shimmer.
                sleepAdapter.sleepSessions.clear()
                sleepAdapter.sleepSessions.addAll(it)
                sleepAdapter.notifyDataSetChanged();
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_sleep_sessions, container, false)
    }
}
