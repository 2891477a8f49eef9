/*
 * Shows the user's library as a Compose screen inside a fragment and offers two ways to create it.
 * getInstance stores only a source. start logs the visit, then navigates through the activity's
 * nav host with a user id and a page but no source. onCreateView reads the page and source back
 * from the arguments and builds LibraryControllerScreen. Its back callback pops this fragment from
 * the outer navigation graph.
 */
package ly.blissful.bliss.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logMyLibrary
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.theme.UrbanYogiTheme
import ly.blissful.bliss.ui.theme.DarkBackgroundColor as darkBackgroundColor

class LibraryControllerFragment : BaseFragment() {
    companion object {
        private const val KEY_USER_ID = "userId"
        private const val KEY_PAGE = "page"
        private const val SOURCE = "source"
        /**
         * Only the source is set, so a fragment built here always opens on FAVORITES through the
         * libraryPage fallback.
         */
        fun getInstance(source: String): LibraryControllerFragment {
            val instance = LibraryControllerFragment()
            instance.arguments = bundleOf(SOURCE to source)
            return instance
        }

        /**
         * Values are converted by name into the screen-level LibraryPage, for example RECENTS to
         * RECENTS. Every name here must exist there, or valueOf throws IllegalArgumentException.
         */
        enum class LibraryPage {
            FAVORITES, DOWNLOADS, RECENTS
        }

        fun start(
            activity: FragmentActivity,
            userId: String = getSafeUid(),
            page: LibraryPage = LibraryPage.FAVORITES,
            source: String
        ) {
            // Logs the analytics event before navigating, so it is sent even if navigation then
            // fails.
            logMyLibrary(source, ly.blissful.bliss.ui.library.LibraryPage.valueOf(page.name))
            // Navigation.findNavController throws IllegalStateException if the fcvNavHostContainer
            // view has no NavController. The bundle carries no SOURCE key, so a fragment opened
            // this way gets a null source.
            Navigation.findNavController(
                activity,
                R.id.fcvNavHostContainer
            ).navigate(
                R.id.action_global_libraryControllerFragment,
                bundleOf(
                    KEY_USER_ID to userId,
                    KEY_PAGE to page
                )
            )
        }
    }

    @ExperimentalAnimationApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                UrbanYogiTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(darkBackgroundColor)
                    ) {
                        // Creates a separate nav controller remembered for this composition,
                        // independent of the fragment's own findNavController.
                        rememberNavController().LibraryControllerScreen(
                            ly.blissful.bliss.ui.library.LibraryPage.valueOf(libraryPage.name),
                            arguments?.getString(SOURCE)
                        ) {
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    private val libraryPage: LibraryPage
        get() {
            // A missing argument, or a value that is not a LibraryPage, falls back to FAVORITES
            // instead of failing.
            return (arguments?.get(KEY_PAGE)) as? LibraryPage ?: LibraryPage.FAVORITES
        }
}
