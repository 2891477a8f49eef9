/*
 * Shows a horizontal list of one user's favourite coaches and hides the whole section when that
 * list is empty. The user id comes from the arguments set by getInstance, or from getSafeUid when
 * none was given. That id goes to the factory that builds a FavoritesViewModel scoped to this
 * fragment. onCreateBind attaches the adapter and observes likedCoachObs, and each emission
 * replaces the adapter's list. clearViewReferences detaches the adapter when the view goes away.
 */
package ly.blissful.bliss.ui.library.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.card_teacher_category.view.*
import kotlinx.android.synthetic.main.fragment_favorite_coaches.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileFragment

class FavoriteCoachesFragment: BaseFragment() {

    companion object {
        private const val KEY_USER_ID = "userId"
        /**
         * Stores the id in the arguments bundle, so it survives fragment re-creation and is what
         * userId reads first.
         */
        fun getInstance(userId: String): FavoriteCoachesFragment {
            return FavoriteCoachesFragment().apply {
                arguments = bundleOf(
                    KEY_USER_ID to userId
                )
            }
        }
    }


    /**
     * Lazy, so arguments are read on first use rather than at construction time.
     */
    private val userId by lazy { arguments?.getString(KEY_USER_ID) ?: getSafeUid() }
    private val favoritesViewModelFactory: FavoritesViewModelFactory by lazy {
        FavoritesViewModelFactory(userId)
    }
    /**
     * Scoped to this fragment. The ViewModel takes no userId; it reads the signed-in user's favourites.
     */
    private val favoritesViewModel: FavoritesViewModel by lazy {
        ViewModelProvider(this, favoritesViewModelFactory).get(FavoritesViewModel::class.java)
    }

    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            /**
             * Only the observer in onCreateBind changes this list; the adapter reads it directly,
             * with no copy of its own.
             */
            val coachesList = mutableListOf<Coach>()
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_teacher_category,
                    parent,false)
                // The holder keeps no fields; views are found through itemView on every bind.
                return object :RecyclerView.ViewHolder(view){}
            }

            override fun getItemCount(): Int {
                return coachesList.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                coachesList[position].let { coach ->
                    holder.itemView.ivUser.setArtistImage(coach.imageLink)
                    holder.itemView.tvUserName.text = coach.name
                    // The listener is set again on each bind, so a recycled card opens the coach
                    // now at its position, with "favorites" passed as the source.
                    holder.itemView.setOnClickListener {
                        CoachProfileFragment.start(requireActivity(), coach.identifier,"favorites")
                    }
                }
            }

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_favorite_coaches, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()
        rvCoaches.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvCoaches.adapter = adapter

        // Each emission clears and refills the list instead of diffing it, so every item is
        // redrawn.
        onCreateBind(favoritesViewModel.likedCoachObs) { coaches ->
            adapter.coachesList.clear()
            adapter.coachesList.addAll(coaches)
            adapter.notifyDataSetChanged()
            // An empty list uses GONE, so the section takes no space; a later non-empty list shows
            // it again.
            if (coaches.isNotEmpty()) clFavCoaches.isVisible =  true
            else clFavCoaches.isGone = true
        }
    }

    override fun clearViewReferences() {
        // The adapter is a fragment field and outlives this view; detaching it stops it holding on
        // to the old RecyclerView.
        rvCoaches.adapter = null
    }

}
