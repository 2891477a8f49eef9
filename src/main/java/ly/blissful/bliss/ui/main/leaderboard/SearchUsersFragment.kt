/*
 * Lets the user look up other users by name, and shows their recent searches while the box is
 * empty. Each edit to the search box goes through searchTextWatcher, which switches the empty
 * state, progress bar and invite banner, then installs a new adapter from searchAdapter over
 * either the search stream or the recent-searches stream. Building an adapter disposes the
 * fragment's previous subscription in disposable, so only the newest stream fills the list. The
 * adapter reads the fragment's isSearching flag to choose which empty-state views to show. It
 * reads currentUser each time a row is bound to pick that row's Follow or Following button.
 */
package ly.blissful.bliss.ui.main.leaderboard

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getUserDetailsObservable
import ly.blissful.bliss.api.recentSearchesObservable
import ly.blissful.bliss.api.searchUserObservable
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logInviteEvent
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.KickoffActivity
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.row_leader.view.*
import kotlinx.android.synthetic.main.un_follow_alert.view.*
import ly.blissful.bliss.api.deleteRecentSearchItem
import ly.blissful.bliss.api.setUserFollowerState
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.dataModals.currentLevel
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.ui.commons.profile.UserProfileFragment
import org.jetbrains.anko.alert

class SearchUsersFragment : BaseFragment() {

    /**
     * Subscription owned by the adapter now on the list; each searchAdapter call disposes it and
     * replaces it, and clearViewReferences disposes the last one.
     */
    var disposable: Disposable?= null
    /**
     * True while the box holds non-blank text; onTextChanged sets it, and the adapter's callbacks
     * read it to choose between the recent-searches layout and the plain results layout.
     */
    var isSearching: Boolean = false
    /**
     * Latest details of the signed-in user, whose followings map decides each row's button at bind
     * time; it is an empty UserDetails until the first emission arrives.
     */
    var currentUser: UserDetails = UserDetails()
    private var currentUserFetched = false

    companion object {
        /**
         * Opens this screen through the global navigation action on the nav host with id
         * fcvNavHostContainer inside the given activity.
         */
        fun start(activity: FragmentActivity) {
            val controller = Navigation.findNavController(activity, R.id.fcvNavHostContainer)
            controller.navigate(R.id.action_global_searchUsersFragment)
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // setupView calls requireView, so it runs here on a created view, before the user-details
        // stream is bound.
        setupView()

        onCreateBind(getUserDetailsObservable()) {
            // Recent searches are loaded once, on the first user details emission
            if (!currentUserFetched) {
                currentUserFetched = true
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!.adapter = searchAdapter(recentSearchesObservable(), true)
            }
            // A null emission keeps the last known user, so row follow states are not wiped.
            currentUser = it ?: currentUser
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    override fun clearViewReferences() {
        // Detaching the adapter and watcher and disposing the stream stops list and text callbacks
        // once the views are being released.
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!.adapter = null
        view?.findViewById<EditText>(R.id.etSearchLeaderboard)?.removeTextChangedListener(searchTextWatcher)
        disposable?.dispose()
    }

    private fun setupView(){
        // Focuses the box and asks for the soft keyboard so the user can start typing at once.
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard)!!.requestFocus()
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(requireView().findViewById<EditText>(R.id.etSearchLeaderboard), InputMethodManager.SHOW_IMPLICIT)
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard)!!.addTextChangedListener(searchTextWatcher)
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard)!!.hint = RC.getUserSearchHint
        // Clearing the text runs searchTextWatcher like any edit, so it also brings back the
        // recent-searches view.
        requireView().findViewById<ImageView>(R.id.ivCloseSearch)!!.setOnClickListener { requireView().findViewById<EditText>(R.id.etSearchLeaderboard)!!.setText("") }
        requireView().findViewById<ImageView>(R.id.ivBackButtonSearchUser).let {
            it!!.setOnClickListener {
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                manager.hideSoftInputFromWindow(view?.windowToken, 0)
                onBackPressed()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clInvite).let {
            it!!.setOnClickListener {
                // Logs the invite with this screen as its source, then opens the kickoff flow for
                // inviting a friend.
                logInviteEvent("search_user_activity")
                KickoffActivity.start(requireContext(), "invite_new_friend")
            }
        }

    }

    /**
     * For each edit, onTextChanged runs before afterTextChanged, so the flag and visibilities are
     * already set when afterTextChanged installs the search adapter.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val searchString = s.toString().trim()
            // Blank input, such as three spaces that trim to nothing, installs no search adapter
            // here; onTextChanged has already switched back to recent searches for that case.
            if(searchString.isNotEmpty() && searchString.trim().isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
                    .adapter = searchAdapter(searchUserObservable(searchString))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if(s.toString().trim().isNotEmpty()) {
                // The spinner replaces the close icon until the search stream completes; the
                // completion handler in searchAdapter swaps them back.
                requireView().findViewById<ProgressBar>(R.id.progressBarSearch)!!.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivCloseSearch)!!.visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.GONE
                isSearching = true
                // The not-found message is staged now and only becomes visible if the completion
                // handler finds no results.
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.text = getString(R.string.couldnt_find_friend_text)
            } else{
                requireView().findViewById<ImageView>(R.id.ivCloseSearch)!!.visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBarSearch)!!.visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.VISIBLE
                // Emptying the box rebuilds the recent-searches adapter, and creating it disposes
                // any search still running.
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
                    .adapter = searchAdapter(recentSearchesObservable(), true)
                isSearching = false
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.text = getString(R.string.empty_recent_search_text)
            }
        }
    }
}

/**
 * Builds a list adapter that subscribes to the given stream as soon as it is created, so assigning
 * it to the RecyclerView also starts the load. isRecentSearchItem selects recent-search ordering,
 * the delete icon on rows, and the per-emission empty-state updates.
 */
fun SearchUsersFragment.searchAdapter(
    searchObservable: Flowable<List<UserDetails>>,
    isRecentSearchItem: Boolean = false
) =
    object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Constructed with this adapter as its callback target, so replaceAll reports inserts,
        // removals and changes straight to the RecyclerView.
        private val sortedUserList =
            SortedList(
                UserDetails::class.java, object : SortedListAdapterCallback<UserDetails>(this) {
                    override fun areItemsTheSame(item1: UserDetails?, item2: UserDetails?): Boolean {
                        // Rows are matched across emissions by refId, so the same user keeps their
                        // row.
                        return item1?.refId == item2?.refId
                    }

                    // Recent searches keep their arrival order, other results go by played time, highest first
                    override fun compare(o1: UserDetails?, o2: UserDetails?): Int {
                        // Example: o1 with 600 s and o2 with 1200 s gives 600, which returns 1 and
                        // places o1 after o2; a null item counts as 0 s.
                        val difference = if (isRecentSearchItem) 1L else ((o2?.playedSec ?: 0L) - (o1?.playedSec
                            ?: 0L))
                        return if (difference > 0)
                            1
                        else if (difference < 0)
                            -1
                        else 0
                    }

                    override fun areContentsTheSame(oldItem: UserDetails?, newItem: UserDetails?): Boolean {
                        // Only playedSec is compared, so a user whose other fields change but
                        // whose time stays the same is not rebound.
                        return oldItem?.playedSec == newItem?.playedSec
                    }
                })

        init {
            // Ends the previous adapter's stream so an older query cannot overwrite the list after
            // this one starts.
            this@searchAdapter.disposable?.dispose()
            this@searchAdapter.disposable = searchObservable.subscribe({
                sortedUserList.replaceAll(it)
                // Only recent-search emissions, and only while not searching, update the empty
                // state on every emission; search results wait for the completion handler.
                if (isRecentSearchItem && !this@searchAdapter.isSearching)
                    if (sortedUserList.size() == 0) {
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.VISIBLE
                        this@searchAdapter.view?.findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.VISIBLE
                        this@searchAdapter.view?.findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.VISIBLE
                    } else {
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.VISIBLE
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.GONE
                    }
            }, {}, {
                // Completion handler: scrolls to the top, chooses the empty or filled layout, then
                // swaps the spinner back for the close icon.
                this@searchAdapter.view?.findViewById<RecyclerView>(R.id.rvSearchResults)!!.scrollToPosition(0)
                if (sortedUserList.size() == 0) {
                    this@searchAdapter.view?.findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.GONE
                    this@searchAdapter.view?.findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.VISIBLE
                    this@searchAdapter.view?.findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.VISIBLE
                    this@searchAdapter.view?.findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.VISIBLE
                } else {
                    // With results for a query, the title, empty state and invite banner all stay
                    // hidden so only the list shows.
                    if (!this@searchAdapter.isSearching) {
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.VISIBLE
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.GONE
                    } else {
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvRecentSearchTitle)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<TextView>(R.id.tvEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ImageView>(R.id.ivEmptyRecentSearches)!!.visibility = View.GONE
                        this@searchAdapter.view?.findViewById<ConstraintLayout>(R.id.clInvite)!!.visibility = View.GONE
                    }
                }
                this@searchAdapter.view?.findViewById<ProgressBar>(R.id.progressBarSearch)!!.visibility = View.INVISIBLE
                this@searchAdapter.view?.findViewById<ImageView>(R.id.ivCloseSearch)!!.visibility = View.VISIBLE
            })
        }

        // isChecked is the follow state to apply. The caller passes false, which means unfollow.
        private fun showUnfollowAlert(
            soulmate: UserDetails,
            isChecked: Boolean,
            viewHolder: RecyclerView.ViewHolder
        ) {
            // The Anko builder is left empty because the whole dialog body comes from the custom
            // layout attached before show().
            val di = this@searchAdapter.requireActivity().alert {
            }
            val view = View.inflate(this@searchAdapter.requireContext(), R.layout.un_follow_alert, null)
            di.customView = view
            val dialog = di.show()
            // The dialog's views are filled after show() from the inflated un_follow_alert layout.
            view.imageHint.setUserImage(soulmate.refId, soulmate.modifiedOn)
            view.textHint.text = this@searchAdapter.getString(R.string._unfollow, soulmate.name)
            view.cancelButton.setOnClickListener { dialog.dismiss() }
            view.unfollowButton.setOnClickListener {
                // Applies the requested state, then flips this row's buttons locally without
                // waiting for currentUser to refresh.
                setUserFollowerState(soulmate.refId, isChecked, "search_user_activity")
                dialog.dismiss()
                viewHolder.itemView.tvFollowAction.visibility = View.VISIBLE
                viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return sortedUserList.size()
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
            val soulmate = sortedUserList[index]
            viewHolder.itemView.tvUserName.text = soulmate.name
            viewHolder.itemView.tvRank.visibility = View.GONE
            viewHolder.itemView.tvUserLevel.text = "Lv. ${soulmate.currentLevel()}"
            viewHolder.itemView.ivUserImage.setUserImage(soulmate.refId, soulmate.modifiedOn)
            if (isRecentSearchItem) {
                // Recent-search rows keep the rank slot as blank space and show the delete icon.
                viewHolder.itemView.tvRank.visibility = View.INVISIBLE
                viewHolder.itemView.ivDeleteRecentSearchItem.visibility = View.VISIBLE
            }
            viewHolder.itemView.ivDeleteRecentSearchItem.setOnClickListener {
                // Deletes by refId; the list shrinks only if the recent-searches stream later
                // emits the shorter list.
                deleteRecentSearchItem(soulmate.refId)
            }
            // Integer division: 59 s gives 0 min, and 150 s gives 2 min.
            val _minutes = soulmate.playedSec / 60
            if (_minutes == 0L) {
                viewHolder.itemView.tvMinutesMeditated.text = "0 min"
            } else {
                viewHolder.itemView.tvMinutesMeditated.text = "$_minutes min"
            }
            // The number passed to the format depends on the size. For example, 999 min passes 999
            // to __min, and 2500 min passes 2.5 to __1k_min. 25000 min passes 25.0 to __0k_min,
            // and 1,500,000 min passes 1.5 to __m_min.
            if (_minutes < 1000L) {
                viewHolder.itemView.tvMinutesMeditated.text =
                    this@searchAdapter.getString(R.string.__min, _minutes)
            } else if (1_000L <= _minutes && _minutes <= 9_999L) {
                viewHolder.itemView.tvMinutesMeditated.text =
                    this@searchAdapter.getString(R.string.__1k_min, (_minutes / 1_000.0))
            } else if (10_000L <= _minutes && _minutes <= 999_999L) {
                viewHolder.itemView.tvMinutesMeditated.text =
                    this@searchAdapter.getString(R.string.__0k_min, (_minutes / 1_000.0))
            } else {
                viewHolder.itemView.tvMinutesMeditated.text =
                    this@searchAdapter.getString(R.string.__m_min, (_minutes / 1_000_000.0))
            }
            viewHolder.itemView.setOnClickListener {
                // Tapping a row opens that user's profile, with "search" recorded as the source.
                UserProfileFragment.start(this@searchAdapter.requireActivity(), soulmate.refId, "search")
            }
            // Compared against the signed-in user's uid so no one is offered a button to follow
            // themselves.
            if (soulmate.refId == uid) {
                viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
                // Own entry: tapping the row does nothing
                viewHolder.itemView.setOnClickListener {

                }
            } else {
                // Read once per bind to choose which button the row shows.
                val isChecked = this@searchAdapter.currentUser.followings.containsKey(soulmate.refId)
                viewHolder.itemView.tvFollowingAction.setOnClickListener {
                    // Tapping Following asks for confirmation before unfollowing.
                    showUnfollowAlert(soulmate, false, viewHolder)
                }
                viewHolder.itemView.tvFollowAction.setOnClickListener {
                    // Following takes effect at once with no dialog, and the buttons flip locally.
                    setUserFollowerState(soulmate.refId, true, "search_user_activity")
                    viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                    viewHolder.itemView.tvFollowingAction.visibility = View.VISIBLE
                }
                // Both buttons get an explicit visibility on every bind because row views are
                // reused for other users.
                if (isChecked) {
                    viewHolder.itemView.tvFollowAction.visibility = View.INVISIBLE
                    viewHolder.itemView.tvFollowingAction.visibility = View.VISIBLE
                } else {
                    viewHolder.itemView.tvFollowingAction.visibility = View.INVISIBLE
                    viewHolder.itemView.tvFollowAction.visibility = View.VISIBLE
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each
            // inflated row, and its views are reached through synthetic lookups on itemView.
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_leader, parent, false)
            ) {}
        }
    }
