/*
 * Hosts a horizontal list of a user's liked courses and hides its section when there are none. The
 * user id comes from the arguments set by getInstance, or from getSafeUid when they are missing,
 * and goes into the factory that builds FavoritesViewModel. onCreateBind attaches the adapter and
 * observes getLikedCoursesObs, copying each emitted list into the adapter and switching the
 * visibility of clFavCourses. clearViewReferences detaches the adapter from the RecyclerView.
 */
package ly.blissful.bliss.ui.library.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_favorite_courses.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.ui.commons.BaseFragment

class FavoriteCoursesFragment : BaseFragment() {

    companion object {
        private const val KEY_USER_ID = "userId"
        fun getInstance(userId: String) = FavoriteCoursesFragment().apply {
            arguments = bundleOf(KEY_USER_ID to userId)
        }
    }

    /**
     * Resolved on first use. A fragment created without getInstance has no arguments and so falls
     * back to getSafeUid.
     */
    private val userId by lazy {
        arguments?.getString(KEY_USER_ID) ?: getSafeUid()
    }
    private val favoritesViewModelFactory by lazy {
        FavoritesViewModelFactory(userId)
    }

    private val favoritesViewModel: FavoritesViewModel by lazy {
        // Built through the factory, which gives the ViewModel no userId. It is lazy, so arguments
        // are read only when it is first used.
        ViewModelProvider(this, favoritesViewModelFactory)[FavoritesViewModel::class.java]
    }

    /**
     * There is one adapter per fragment instance, and it outlives view recreation. Only the
     * RecyclerView's link to it is cleared in clearViewReferences.
     */
    private val adapter: FavoriteCoursesAdapter by lazy { FavoriteCoursesAdapter(this) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorite_courses, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()
        rvCourses.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvCourses.adapter = adapter
        // Each emission replaces the whole list, which is why notifyDataSetChanged redraws every
        // row instead of signalling a narrower change.
        onCreateBind(favoritesViewModel.getLikedCoursesObs()) { list ->
            adapter.coursesList.clear()
            adapter.coursesList.addAll(list)
            adapter.notifyDataSetChanged()
            // An empty list, for example after the last favorite is removed, sets the whole
            // section to GONE, so it takes up no space.
            if(list.isNotEmpty()) clFavCourses.visibility = View.VISIBLE
            else clFavCourses.visibility = View.GONE
        }
    }

    override fun clearViewReferences() {
        // Detaching the adapter lets the old view be released, while the lazy adapter stays ready
        // for the next view.
        rvCourses.adapter = null
    }

}
