/*
 * Subclasses supply one composable extension on NavHostController and a start() that navigates
 * with a bundle. This base class builds a ComposeView, wraps it in the theme, hands the content a
 * freshly remembered NavHostController, and exposes bundle strings through argument().
 */
package ly.blissful.bliss.ui.main.discover

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.theme.UrbanYogiTheme

/**
 * A Fragment of the older Fragment navigation that shows one of the Compose screens, the way
 * LibraryControllerFragment does; its arguments come from the bundle its start() navigated with.
 */
abstract class ComposeRouteFragment : BaseFragment() {

    @Composable
    abstract fun NavHostController.Content()

    /**
     * No arguments bundle, a missing key or a value that is not a String all read as an empty
     * string, so screens never receive null.
     */
    fun argument(key: String): String = arguments?.getString(key).orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposing with the view lifecycle drops the composition when the fragment's view is
            // destroyed, such as when it moves to the back stack. onCreateView builds a new one
            // when the view comes back.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                UrbanYogiTheme {
                    // This NavHostController is created inside the ComposeView. It is not the
                    // controller that startRoute navigates.
                    rememberNavController().Content()
                }
            }
        }
    }

    companion object {
        /**
         * Navigates the activity's fcvNavHostContainer host, as the other start() functions of the
         * Fragment screens do.
         */
        fun startRoute(activity: Activity, actionId: Int, args: Bundle) {
            // Looks up the NavController of the fcvNavHostContainer view in the activity, which
            // throws if there is none. Each call pushes the action's destination with args.
            Navigation.findNavController(activity, R.id.fcvNavHostContainer).navigate(actionId, args)
        }
    }
}
