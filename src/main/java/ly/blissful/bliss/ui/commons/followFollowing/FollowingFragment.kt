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

class FollowingFragment : BaseFragment() {

    companion object {
        private const val USER_ID = "user_id"
        fun newInstance(userId: String): FollowingFragment {
            val fragment = FollowingFragment()
            // The id is kept in the arguments bundle rather than a field, so it survives the
            // system recreating the fragment.
            fragment.arguments = bundleOf(USER_ID to userId)
            return fragment
        }
    }

    /**
     * Falls back to getSafeUid() when the fragment was built without newInstance, so the arguments
     * carry no id.
     */
    val userId by lazy { arguments?.getString(USER_ID) ?: getSafeUid() }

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

        this.view!!.findViewById<RecyclerView>(R.id.rvFollowers).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.rvSuggestions).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        this.view!!.findViewById<RecyclerView>(R.id.rvSuggestions).adapter = suggestionsAdapter

        // The followers list is labelled with the user's first name, so it is built once the details arrive
        compositeDisposable += userDetailsObservable(userId).subscribe {
            // Each emission swaps in a new adapter, so a later details update rebuilds the list
            // with the new first name.
            this.view!!.findViewById<RecyclerView>(R.id.rvFollowers).adapter =
                followingAdapterGetter(this, it.name.toFirstName())
        }
    }
}
