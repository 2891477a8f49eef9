/*
 * Shows the users that a given user follows as a paged list, plus a list of suggested users to
 * follow. The fragment takes the target user id from its arguments, sets up both lists, attaches
 * the suggestions adapter straight away, and attaches the paged following adapter only once that
 * user's details arrive. The following adapter subscribes to a Flowable of PagedList built from
 * FollowingDataSource. For the signed-in user inside FollowerFollowingActivity, that Flowable is
 * merged with the activity's local follow and unfollow streams. Every subscription is added to the
 * fragment's compositeDisposable.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.plusAssign
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.paging.toFlowable
import com.airbnb.lottie.LottieAnimationView
import com.firebase.ui.firestore.paging.LoadingState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.suggestedGetter
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataSource.FollowingDataSource
import ly.blissful.bliss.ui.commons.sortedListImp.UserDetailsSortedList
import ly.blissful.bliss.ui.commons.sortedListImp.getUserDiffConfig
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class FollowingFragment : BaseFragment() {

    companion object {
        private const val USER_ID = "user_id"
        /**
         * Puts the id in the arguments bundle rather than a field, so the fragment gets it back
         * when Android recreates it.
         */
        fun newInstance(userId: String): FollowingFragment {
            val fragment = FollowingFragment()
            fragment.arguments = bundleOf(USER_ID to userId)
            return fragment
        }
    }

    /**
     * Read once, on first access. When no id was passed it falls back to getSafeUid(), and the
     * empty-state text then picks the own-profile message if that id equals safeUid.
     */
    val userId by lazy { arguments?.getString(USER_ID) ?: getSafeUid() }

    /**
     * suggestionsAdapterGetter builds a new adapter, with a new subscription, each time it is
     * read. The lazy delegate keeps this to a single instance.
     */
    private val suggestionsAdapter by lazy { suggestionsAdapterGetter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_following, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view is non-null here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        this.view!!.findViewById<RecyclerView>(R.id.rvFollowers)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.rvSuggestions)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        this.view!!.findViewById<RecyclerView>(R.id.rvSuggestions)!!.adapter = suggestionsAdapter

        // The followers list is labelled with the user's first name, so it is built once the details arrive
        compositeDisposable += userDetailsObservable(userId).filterNotNull().asObservable().subscribe {
            // Every emission of the details stream builds and attaches a new following adapter,
            // which has its own subscriptions.
            this.view!!.findViewById<RecyclerView>(R.id.rvFollowers)!!.adapter =
                followingAdapterGetter(this, it.name.toFirstName())
        }
    }
}

fun followingAdapterGetter(followingFragment: FollowingFragment,firstName:String) = object :
    PagedListAdapter<UserDetails, FollowerFollowingViewHolder>(getUserDiffConfig()) {

    // Only LOADING_INITIAL shows the empty state. Every other loading state hides it and shows the
    // list.
    private fun observeState(followingDataSource: FollowingDataSource) {
        followingFragment.compositeDisposable += followingDataSource.stateFlowable.subscribe {
            if(it == LoadingState.LOADING_INITIAL)
                onDataLoad(true)
            else
                onDataLoad(false)
        }
    }

    // When true, shows the animation and message and hides the list. When false, does the reverse
    // and also stops the animation.
    private fun onDataLoad(isSizeZero:Boolean) {
        if (isSizeZero) {
            followingFragment.view!!.findViewById<LottieAnimationView>(R.id.lavNoFollowers)!!.visibility = View.VISIBLE
            followingFragment.view!!.findViewById<TextView>(R.id.tvNoFollowers)!!.visibility = View.VISIBLE
            // The viewer's own list gets an invitation message. Another user's list gets a message
            // formatted with that user's first name.
            followingFragment.view!!.findViewById<TextView>(R.id.tvNoFollowers)!!.text = if(followingFragment.userId == safeUid)
                followingFragment.getString(R.string.make_your_community)
            else followingFragment.getString(R.string.__no_following_other,firstName)
            followingFragment.view!!.findViewById<RecyclerView>(R.id.rvFollowers)!!.visibility = View.GONE
        } else {
            followingFragment.view!!.findViewById<LottieAnimationView>(R.id.lavNoFollowers)!!.visibility = View.GONE
            followingFragment.view!!.findViewById<LottieAnimationView>(R.id.lavNoFollowers)!!.cancelAnimation()
            followingFragment.view!!.findViewById<TextView>(R.id.tvNoFollowers)!!.visibility = View.GONE
            followingFragment.view!!.findViewById<RecyclerView>(R.id.rvFollowers)!!.visibility = View.VISIBLE
        }
    }

    // Each emitted PagedList is submitted to the adapter, and the state of its FollowingDataSource
    // is then observed.
    init {
        followingFragment.compositeDisposable += getDataSourceFactoryFlowable(followingFragment)
            .subscribe { pagedList ->
                submitList(pagedList)
                (pagedList.dataSource as? FollowingDataSource)?.let {
                    observeState(it)
                }
            }
    }

    override fun onBindViewHolder(viewHolder: FollowerFollowingViewHolder, position: Int) {
        // getItem may return null for a row that is not loaded yet, and such rows are left
        // unbound.
        val data = getItem(position)
        if (data != null)
            viewHolder.bind(
                data, followingFragment.userId,
                followingFragment.activity as? FollowerFollowingActivity
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerFollowingViewHolder =
        FollowerFollowingViewHolder.create(parent)
}

fun getDataSourceFactoryFlowable(followingFragment: FollowingFragment) : Flowable<PagedList<UserDetails>>{
    // Pages are requested 20 items at a time, and the fragment's disposable is handed to the
    // factory.
    var observable = FollowingDataSource.Factory(followingFragment.userId,followingFragment.compositeDisposable).toFlowable(20)
    // Local merging only happens when the viewed user is uid and the host is
    // FollowerFollowingActivity. Any other case uses the plain paged stream.
    if (followingFragment.userId == uid && followingFragment.activity is FollowerFollowingActivity) {
        val followedLocalObservable = (followingFragment.activity as FollowerFollowingActivity).followedLocalBS.toFlowable(BackpressureStrategy.LATEST)
        val unFollowedLocalObservable =
            (followingFragment.activity as FollowerFollowingActivity).unFollowedLocalBS.toFlowable(BackpressureStrategy.LATEST)
        val followingsIdsObservable = (followingFragment.activity as FollowerFollowingActivity).followingsIdsFlowable
        // Keep the own following list in sync with local follow/unfollow actions
        observable = Flowable.combineLatest(
            observable,followingsIdsObservable,followedLocalObservable,unFollowedLocalObservable){followingPagedList,followingsIds,followedList,unFollowedList->
            followingPagedList.removeAll { !followingsIds.contains(it.refId) }
            followingPagedList.addAll(followedList.filter { !followingPagedList.contains(it) })
            followingPagedList.removeAll(unFollowedList)
            followingPagedList
        }
    }
    return observable
}

/**
 * An extension property whose getter returns a new adapter object on each read.
 */
inline val FollowingFragment.suggestionsAdapterGetter : RecyclerView.Adapter<FollowerFollowingViewHolder>
get() = object : RecyclerView.Adapter<FollowerFollowingViewHolder>() {

    init {
        // Asks for 50 suggestions and keeps an entry only if containsKey returns false and it is
        // not uid itself. A null entry or a null followers map gives null, which is not false, so
        // those entries are dropped too.
        compositeDisposable += suggestedGetter(50)
            .map { suggestModalList ->
                suggestModalList.filter { suggestModal ->
                    suggestModal?.followers?.containsKey(userId) == false && suggestModal.refId != uid }
            }.subscribe {
                sortedUserDetails.replaceAll(it)
                // The header is shown once there are suggestions, and nothing here hides it again.
                if(sortedUserDetails.size()>0)view!!.findViewById<TextView>(R.id.tvSuggestedFollow)!!.visibility = View.VISIBLE
            }
    }

    // Backs both getItemCount and onBindViewHolder, so positions always index this list.
    private val sortedUserDetails = UserDetailsSortedList(this)

    override fun onBindViewHolder(viewHolder: FollowerFollowingViewHolder, position: Int) {
        viewHolder.bind(
            sortedUserDetails.get(position),
            userId, activity as? FollowerFollowingActivity
        )
    }

    override fun getItemCount(): Int {
        return sortedUserDetails.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerFollowingViewHolder =
        FollowerFollowingViewHolder.create(parent)

}
