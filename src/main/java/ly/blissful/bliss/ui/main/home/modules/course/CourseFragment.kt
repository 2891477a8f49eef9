/*
 * Hosts the Compose CourseUI inside a Fragment. start() navigates the activity's nav host here
 * with the course id and source in a bundle. onCreateView reads both back through the getters and
 * hands them, with this fragment's NavController, to CourseUI.
 */
package ly.blissful.bliss.ui.main.home.modules.course

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.theme.UrbanYogiTheme

/**
 * The Fragment screens' course page: shows CourseUI for the course id in its arguments, opened
 * through the activity's Fragment navigation (the Compose screens use the CourseScreen route).
 */
class CourseFragment : BaseFragment() {

    /**
     * Falls back to an empty string, so CourseUI never gets a null id.
     */
    private val courseId: String
        get() = arguments?.getString(KEY_COURSE_ID) ?: ""

    private val source: String
        get() = arguments?.getString(KEY_SOURCE) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle instead of the default window detach, so the
            // composition is released when the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // The cast to NavHostController holds for a fragment placed by NavHostFragment.
                // CourseUI is an extension on that type.
                UrbanYogiTheme {
                    (findNavController() as NavHostController).CourseUI(source = source, courseId = courseId)
                }
            }
        }
    }

    companion object {
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_SOURCE = "source"

        fun start(activity: Activity, courseId: String, source: String = "") {
            // Requires a nav host under fcvNavHostContainer whose graph has this global action.
            // The bundle keys must match the getters above.
            Navigation.findNavController(activity, R.id.fcvNavHostContainer).navigate(
                R.id.action_global_courseFragment,
                bundleOf(KEY_COURSE_ID to courseId, KEY_SOURCE to source)
            )
        }
    }
}
