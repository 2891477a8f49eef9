/*
 * Shows a paged list of the followers of the fragment's user in a RecyclerView, and switches
 * between that list and an empty-state animation and message. Paged lists come from a
 * FollowerDataSource factory turned into a Flowable. Each emitted list is submitted to the
 * adapter, and the loading state of its data source drives which of the fragment's views are
 * visible. All subscriptions go into the fragment's compositeDisposable, so they last as long as
 * that container does.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.paging.toFlowable
import com.firebase.ui.firestore.paging.LoadingState
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import kotlinx.android.synthetic.main.fragment_followers.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataSource.FollowerDataSource
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.ui.commons.sortedListImp.UserDetailsDiffCallback

class FollowerAdapter(private val fragment: FollowerFragment, private val firstName: String, diffCallback: UserDetailsDiffCallback): PagedListAdapter<UserDetails, FollowerFollowingViewHolder>(diffCallback) {

	init {
		// Pages hold 20 items and use the current time as the initial load key. Each newly emitted
		// list gets its own state subscription.
		fragment.compositeDisposable += FollowerDataSource.Factory(
				fragment.userId,
				fragment.compositeDisposable
		)
				.toFlowable(20, Date())
				.subscribe {
					submitList(it)
					val ds = it.dataSource as? FollowerDataSource
					ds?.also { observeState(it) }
				}
	}

	private fun observeState(ds: FollowerDataSource) {
		fragment.compositeDisposable += ds.getStateFlowable().subscribe {
			// The flag is true only while the state is LOADING_INITIAL. Any other state hides the
			// empty-state views and shows the list.
			if (it == LoadingState.LOADING_INITIAL)
				onDataLoad(true)
			else
				onDataLoad(false)
		}
	}

	private fun onDataLoad(isSizeZero: Boolean) {
		if (isSizeZero) {
			fragment.lavNoFollowers.visibility = View.VISIBLE
			fragment.tvNoFollowers.visibility = View.VISIBLE
			fragment.tvNoFollowers.text = if (fragment.userId == safeUid) fragment.getString(R.string.keep_on_meditating) else
				fragment.getString(R.string.__no_follower_other, firstName)
			fragment.rvFollowers.visibility = View.GONE
		}
		else {
			fragment.lavNoFollowers.visibility = View.GONE
			fragment.lavNoFollowers.cancelAnimation()
			fragment.tvNoFollowers.visibility = View.GONE
			fragment.rvFollowers.visibility = View.VISIBLE
		}
	}

	override fun onBindViewHolder(holder: FollowerFollowingViewHolder, position: Int) {
		getItem(position)?.also { holder.bind(userDetails = it, userId = fragment.userId, activity = fragment.activity as? FollowerFollowingActivity) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerFollowingViewHolder {
		return FollowerFollowingViewHolder.create(parent)
	}

}
