/*
 * Shows a horizontal strip of quick sessions with a loading shimmer, fed by two observables from
 * QuickSessionViewModel. One stream replaces the adapter's session list and hides the shimmer. The
 * other sets whether locks are shown and rebinds every row. Each row shows the session's image,
 * name and duration. Once the lock flag is known, a tap on a row calls playSession, asking for
 * billing only on locked rows.
 */
package ly.blissful.bliss.ui.main.home.modules.quickSessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_quick_session.*
import kotlinx.android.synthetic.main.row_session.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.setImageWithRandomPlaceholder
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession

class QuickSessionFragment : BaseFragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use in
     * onCreateBind.
     */
    private val quickSessionViewModel: QuickSessionViewModel by lazy {
        ViewModelProvider(this)[QuickSessionViewModel::class.java]
    }

    override fun onCreateBind() {
        super.onCreateBind()
        tvTitle.text = RC.getHomeQuickSessionTitle
        // The layout manager and adapter are attached before the observers bind, so every emission
        // reaches an attached adapter.
        rvQuickSession.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvQuickSession.adapter = quickSessionAdapter
        onCreateBind(quickSessionViewModel.showLockObs) { showLocks ->
            quickSessionAdapter.showLock = showLocks
            quickSessionAdapter.notifyDataSetChanged()
        }
        onCreateBind(quickSessionViewModel.quickSessionObs) { quickSessions ->
            runOnActive {
                quickSessionAdapter.run {
                    this.quickSessions.run {
                        clear()
                        addAll(quickSessions)
                        quickSessionAdapter.notifyDataSetChanged()
                        // The shimmer is stopped on every emission, so the first list ends the
                        // loading state.
                        shimmerLoading.stopShimmer()
                        shimmerLoading.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun clearViewReferences() {
        // The lazy adapter lives as long as the fragment, not its view, so it is detached here and
        // the same instance is attached again in the next onCreateBind.
        rvQuickSession.adapter = null
    }

    private val quickSessionAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val quickSessions = mutableListOf<Session>()
            /**
             * While this is null, rows show image, name and duration but get no lock visibility
             * changes and no click listener.
             */
            var showLock: Boolean? = null
            override fun getItemCount(): Int {
                return quickSessions.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The position indexes quickSessions directly, which matches getItemCount because
                // both read the same list.
                val session = quickSessions[position]
                holder.itemView.apply {
                    ivBackground.setImageWithRandomPlaceholder(
                        session.data.details.imageLink
                    )
                    // The _s_min string is formatted with durationDescription as its argument.
                    tvDuration.text =
                        getString(
                            R.string._s_min,
                            session.data.details.durationDescription
                        )
                    tvSessionName.text = session.data.details.name
                    // Lock state is re-applied each time showLockObs emits, by rebinding every
                    // row with the latest value.
                    showLock?.let { showLocks ->
                        runOnActive {
                            // Sessions with access level 0 are shown locked while locks are enabled
                            if (showLocks && session.data.accessLevel == 0L) {
                                // INVISIBLE rather than GONE keeps the duration's space, so the
                                // row layout does not shift when the lock replaces it.
                                ivLock.visibility = View.VISIBLE
                                tvDuration.visibility = View.INVISIBLE
                                // Only the background image takes taps, and each rebind replaces
                                // the previous listener, so a row follows the latest lock state.
                                ivBackground.setOnClickListener {
                                    this@QuickSessionFragment.playSession(
                                        session,
                                        "homeQuickSession",
                                        showBillingActivity = true
                                    )
                                }
                            } else {
                                ivLock.visibility = View.INVISIBLE
                                tvDuration.visibility = View.VISIBLE
                                ivBackground.setOnClickListener {
                                    this@QuickSessionFragment.playSession(
                                        session,
                                        "homeQuickSession",
                                        showBillingActivity = false
                                    )
                                }
                            }
                        }
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // The holder has no fields. Row views are reached through synthetic accessors on
                // itemView in onBindViewHolder.
                return object :
                    RecyclerView.ViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.row_session, parent, false)
                    ) {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_quick_session, container, false)
    }

}
