/*
 * Shows a share card for one course: its image, its name, and the first artist's picture and name.
 * The course id goes into the fragment arguments, then to a factory that builds the
 * CourseViewModel. That view model's course LiveData is collected as a flow from onCreateBind. The
 * binding exists only between onCreateView and onDestroyView, so every UI write goes through the
 * nullable binding.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setImageWithRadius
import ly.blissful.bliss.databinding.FragmentShareSessionCardBinding
import ly.blissful.bliss.ui.commons.BaseFragment

class CourseShareCardFragment : BaseFragment() {

    companion object {

        private const val KEY_COURSE_ID = "course_id"

        /**
         * Use this instead of the constructor, because it stores the id in the arguments bundle,
         * which the system keeps when it recreates the fragment.
         */
        fun getInstance(courseId: String): CourseShareCardFragment {
            val fragment = CourseShareCardFragment()
            fragment.arguments = bundleOf(KEY_COURSE_ID to courseId)
            return fragment
        }

    }

    /**
     * Null when no arguments were set, in which case the view model gets a null id.
     */
    private val courseId by lazy {
        arguments?.getString(KEY_COURSE_ID)
    }

    private val courseViewModelFactory by lazy {
        CourseViewModelFactory(courseId)
    }

    /**
     * Scoped to this fragment, so the same instance comes back for the fragment's lifetime and the
     * factory runs only once.
     */
    private val courseViewModel by lazy {
        ViewModelProvider(this, courseViewModelFactory).get(CourseViewModel::class.java)
    }

    private var binding: FragmentShareSessionCardBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShareSessionCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreateBind() {
        super.onCreateBind()
        lifecycleScope.launch {
            courseViewModel.courseLiveData.asFlow().collect {
                // States other than Success, including the initial loading state, leave the card
                // as it is.
                when (it) {
                    is FirestoreState.Success -> {
                        it.data?.let { course ->
                            binding?.ivBackgroundImage?.setImageWithRadius(
                                course.data.details.imageLink,
                                4
                            )
                            binding?.tvSessionName?.text = course.data.details.name
                            // Takes the first value in the artist map's iteration order. It is
                            // null when the map is empty, and then the artist name text is set to
                            // null.
                            val artist = course.data.details.artistMap.values.toMutableList().getOrNull(0)
                            binding?.ivArtistImage?.setArtistImage(artist?.imageLink.toString())
                            binding?.tvArtistName?.text = artist?.name
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
