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

class SearchUsersFragment : BaseFragment() {

    var disposable: Disposable?= null
    var isSearching: Boolean = false
    var currentUser: UserDetails = UserDetails()
    private var currentUserFetched = false

    companion object {
        fun start(activity: FragmentActivity) {
            // This throws unless the activity hosts a NavHost with id fcvNavHostContainer.
            val controller = Navigation.findNavController(activity, R.id.fcvNavHostContainer)
            controller.navigate(R.id.action_global_searchUsersFragment)
        }
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // setupView runs first, so the list already has its layout manager when the first emission
        // assigns an adapter.
        setupView()

        onCreateBind(getUserDetailsObservable()) {
            // Recent searches are loaded once, on the first user details emission
            if (!currentUserFetched) {
                currentUserFetched = true
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults).adapter = searchAdapter(recentSearchesObservable(), true)
            }
            // This is refreshed on every emission, not only the first.
            currentUser = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    override fun clearViewReferences() {
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults).adapter = null
        view?.findViewById<EditText>(R.id.etSearchLeaderboard)?.removeTextChangedListener(searchTextWatcher)
        // This is released together with the adapter and text listener when view references are
        // cleared.
        disposable?.dispose()
    }

    private fun setupView(){
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard).requestFocus()
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is only a request, and the system may ignore it.
        manager.showSoftInput(requireView().findViewById<EditText>(R.id.etSearchLeaderboard), InputMethodManager.SHOW_IMPLICIT)
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard).addTextChangedListener(searchTextWatcher)
        requireView().findViewById<EditText>(R.id.etSearchLeaderboard).hint = RC.getUserSearchHint
        // Clearing the text goes through searchTextWatcher's empty branch, which restores recent
        // searches and the invite row.
        requireView().findViewById<ImageView>(R.id.ivCloseSearch).setOnClickListener { requireView().findViewById<EditText>(R.id.etSearchLeaderboard).setText("") }
        requireView().findViewById<ImageView>(R.id.ivBackButtonSearchUser).let {
            it.setOnClickListener {
                // The keyboard was opened in setupView, so it is hidden before leaving.
                manager.hideSoftInputFromWindow(view?.windowToken, 0)
                onBackPressed()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clInvite).let {
            it.setOnClickListener {
                logInviteEvent("search_user_activity")
                KickoffActivity.start(requireContext(), "invite_new_friend")
            }
        }

    }

    /**
     * onTextChanged runs before afterTextChanged, so for non-empty text the search-state
     * visibility is set first and the results adapter is swapped in after it. Every change builds
     * a new adapter with a fresh query.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val searchString = s.toString().trim()
            // Whitespace-only input counts as empty: no search runs, and onTextChanged has already
            // restored the recent-searches list.
            if(searchString.isNotEmpty() && searchString.trim().isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
                    .adapter = searchAdapter(searchUserObservable(searchString))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if(s.toString().trim().isNotEmpty()) {
                requireView().findViewById<ProgressBar>(R.id.progressBarSearch).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivCloseSearch).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvRecentSearchTitle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivEmptyRecentSearches).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clInvite).visibility = View.GONE
                isSearching = true
                // The same empty-state TextView is reused, so its message is switched to fit
                // search mode. The else branch switches it back.
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches).text = getString(R.string.couldnt_find_friend_text)
            } else{
                requireView().findViewById<ImageView>(R.id.ivCloseSearch).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBarSearch).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivEmptyRecentSearches).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clInvite).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
                    .adapter = searchAdapter(recentSearchesObservable(), true)
                isSearching = false
                requireView().findViewById<TextView>(R.id.tvEmptyRecentSearches).text = getString(R.string.empty_recent_search_text)
            }
        }
    }
}
