/*
 * Shows a sideways-scrolling grid of tags, three rows high, for one category id read from the
 * fragment arguments. The ViewModel is built by a factory with that id. Each list from its
 * tagsStateFlow replaces the adapter's contents and hides the loading shimmer. Tapping a row opens
 * the library or that tag's details, both with source "discover". The root view and the adapter
 * are reused when the view is recreated.
 */
package ly.blissful.bliss.ui.main.discover.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_tag.*
import kotlinx.android.synthetic.main.row_tag_grid.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.library.LibraryControllerFragment

class TagFragment : BaseFragment() {

    /**
     * Missing arguments give an empty id, which is passed on to the ViewModel as it is.
     */
    private val categoryId by lazy { arguments?.getString(KEY_TAG) ?: "" }

    private val tagViewModelFactory by lazy { TagViewModelFactory(categoryId) }
    private val tagViewModel by lazy {
        ViewModelProvider(this, tagViewModelFactory).get(TagViewModel::class.java)
    }

    private val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            val tags = mutableListOf<Tag>()

            override fun getItemCount() = tags.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tag = tags[position]
                holder.itemView.tvTagName.text = tag.name
                // The "library" entry opens the library instead of tag details and is tinted white
                // whatever the category.
                if (tag.identifier == "library") {
                    holder.itemView.setOnClickListener {
                        LibraryControllerFragment.start(
                            requireActivity(),
                            source = "discover"
                        )
                    }
                    holder.itemView.ivColorView.imageTintList = ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.ef_white
                    )
                }
                else {
                    holder.itemView.setOnClickListener {
                        TagDetailsFragment.start(requireActivity(), tag.identifier, "discover")
                    }
                    // The row tint follows the fragment's category, not the tag. For example, when
                    // categoryId equals RC.discoverTagB, every non-library row is tinted
                    // green_guided_category.
                    when(categoryId) {
                        RC.discoverTagA -> holder.itemView.ivColorView.imageTintList =
                            ContextCompat.getColorStateList(requireContext(),R.color.blue_sleep_category)
                        RC.discoverTagB -> holder.itemView.ivColorView.imageTintList =
                            ContextCompat.getColorStateList(requireContext(),R.color.green_guided_category)
                        RC.discoverTagC -> holder.itemView.ivColorView.imageTintList =
                            ContextCompat.getColorStateList(requireContext(),R.color.cyan_music_category)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_tag_grid, parent, false)
                // An empty ViewHolder is enough because rows are reached through synthetic view
                // ids on itemView.
                return object : RecyclerView.ViewHolder(view) {
                }
            }
        }
    }

    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused when the view is recreated, so returning to this
        // fragment gets the same view hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag, container, false)
        }
        return rootView
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // With HORIZONTAL orientation the span count of 3 is the number of rows, so 7 tags lay out
        // as columns of 3, 3 and 1.
        rvTags.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.HORIZONTAL, false)
        rvTags.adapter = adapter
        onCreateBind(tagViewModel.tagsStateFlow) {
            adapter.tags.clear()
            adapter.tags.addAll(it)
            adapter.notifyDataSetChanged()
            shimmerLoading.stopShimmer()
            shimmerLoading.visibility = View.GONE
        }
    }

    override fun clearViewReferences() {
        // The adapter lives as long as the fragment, so it is unset here; onCreateBind sets it
        // again.
        rvTags.adapter = null
    }

    companion object {

        private const val KEY_TAG = "tag"

        /**
         * Stores the tag in the arguments under KEY_TAG, where categoryId reads it back.
         */
        fun getInstance(tag: String) = TagFragment().apply {
            arguments = bundleOf(KEY_TAG to tag)
        }
    }
}
