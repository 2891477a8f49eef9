/*
 * Shows a horizontal row of library entries taken from LibraryViewModel. Once the view exists,
 * onCreateBind subscribes to the view model's list and then runs setView to attach the adapter and
 * header. Each emitted list replaces the adapter's contents and hides the loading shimmer. Tapping
 * an entry opens LibraryControllerFragment on a page chosen from the entry's id. The source tag
 * and header visibility come from the arguments set in getInstance.
 */
package ly.blissful.bliss.ui.main.home.modules.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.shimmer.ShimmerFrameLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.LibraryItem
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.common.setImage
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.library.LibraryControllerFragment

class LibraryFragment : BaseFragment() {

    private val libraryViewModel by lazy {
        ViewModelProvider(this)[LibraryViewModel::class.java]
    }

    /**
     * The adapter is created lazily and held by the fragment, so it lives longer than any single
     * view. It owns libraryItems, which only the view model subscription fills.
     */
    private val libraryAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            val libraryItems = mutableListOf<LibraryItem>()

            override fun getItemCount() = libraryItems.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val libraryItem = libraryItems[position]

                // Replaces a literal backslash followed by n with a real line break. For example,
                // the text My\nLibrary typed as two characters renders on two lines.
                holder.itemView.findViewById<TextView>(R.id.tvTitle)!!.text =
                    libraryItem.title.replace("\\n", "\n")

                // Bundled icon first, then the remote icon, then a placeholder
                libraryItem.largeIconRes?.let {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)!!.setImageResource(it)
                } ?: libraryItem.iconUrl?.let {
                    holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)!!.setImage(it)
                } ?: holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon)!!
                    .setImageResource(R.drawable.bg_fav_large)

                // Only the exact ids recents and downloads map to their own pages. Every other id,
                // including an unexpected one, opens FAVORITES. The fragment's source tag is
                // passed along.
                holder.itemView.findViewById<ConstraintLayout>(R.id.clRowLibrary)!!.setOnClickListener {
                    LibraryControllerFragment.start(
                        requireActivity(), getSafeUid(), when (libraryItem.id) {
                            "recents" -> LibraryControllerFragment.Companion.LibraryPage.RECENTS
                            "downloads" -> LibraryControllerFragment.Companion.LibraryPage.DOWNLOADS
                            else -> LibraryControllerFragment.Companion.LibraryPage.FAVORITES
                        }, source
                    )
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_library_item_large, parent, false)
                // A bare holder is enough because onBindViewHolder looks up its views by id on
                // each bind.
                return object : RecyclerView.ViewHolder(view) {}
            }

        }
    }

    /**
     * Falls back to home when the arguments are absent or carry no source string.
     */
    private val source: String
        get() {
            return arguments?.getString(SOURCE) ?: "home"
        }

    /**
     * Bundle.getBoolean returns false for a missing key. So true is the default only when there
     * are no arguments at all, not when the key is missing.
     */
    private val showTitle: Boolean
        get() {
            return arguments?.getBoolean(SHOW_TITLE) ?: true
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()

        // Each emission replaces the list wholesale, which is why the whole data set is marked
        // changed. Stopping and hiding the shimmer on every emission is harmless after the first.
        onCreateBind(libraryViewModel.libraryObs) {
            runOnActive {
                libraryAdapter.libraryItems.clear()
                libraryAdapter.libraryItems.addAll(it)
                libraryAdapter.notifyDataSetChanged()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)!!.visibility =
                    View.GONE
            }
        }

        // This runs after the subscription is set up. requireView throws if there is no view, so
        // this method depends on onCreateView having already inflated the layout.
        setView()
    }

    private fun setView() {
        // The horizontal, non-reversed layout keeps entries in list order from left to right.
        requireView().findViewById<RecyclerView>(R.id.rvLibrary)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLibrary)!!.adapter = libraryAdapter


        // The header text is set even when the header is hidden below, so toggling visibility
        // alone shows the right text.
        requireView().findViewById<TextView>(R.id.tvTitle)!!.text = RC.getMyLibraryText


        // The header icon and title are always shown or hidden together.
        if (showTitle) {
            requireView().findViewById<ImageView>(R.id.ivIcon)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivIcon)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        }

    }

    /**
     * Detaching the adapter drops the RecyclerView's link to the fragment-held adapter when the
     * view goes away.
     */
    override fun clearViewReferences() {
        requireView().findViewById<RecyclerView>(R.id.rvLibrary)!!.adapter = null
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val SOURCE = "source"
        private const val SHOW_TITLE = "show_title"

        /**
         * userId defaults to the current safe uid and showTitle to true. source has no default and
         * is stored so the click handler can forward it.
         */
        fun getInstance(userId: String = getSafeUid(), source: String, showTitle: Boolean = true): LibraryFragment {
            return LibraryFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID, userId)
                    putString(SOURCE, source)
                    putBoolean(SHOW_TITLE, showTitle)
                }
            }
        }
    }

}
