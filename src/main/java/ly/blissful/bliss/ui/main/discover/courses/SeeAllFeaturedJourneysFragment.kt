/*
 * Carries one course tag from start() through the bundle to SeeAllFeaturedJourneysScreen. The
 * fragment adds nothing else.
 */
package ly.blissful.bliss.ui.main.discover.courses

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.ComposeRouteFragment

/**
 * Fragment form of SeeAllFeaturedJourneysScreen: every journey of the tag.
 */
class SeeAllFeaturedJourneysFragment : ComposeRouteFragment() {
    @Composable
    override fun NavHostController.Content() = SeeAllFeaturedJourneysScreen(argument(KEY_TAG))

    companion object {
        private const val KEY_TAG = "courseTag"

        // If the fragment is shown without this bundle, argument() gives the screen an empty tag.
        fun start(activity: Activity, courseTag: String) = startRoute(
            activity, R.id.action_global_seeAllFeaturedJourneysFragment, bundleOf(KEY_TAG to courseTag)
        )
    }
}
