/*
 * Carries one coach tag from start() through the bundle to SeeAllFeaturedCoachesScreen. The
 * fragment adds nothing else.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.ComposeRouteFragment

/**
 * Fragment form of SeeAllFeaturedCoachesScreen: every coach of the tag.
 */
class SeeAllFeaturedCoachesFragment : ComposeRouteFragment() {
    @Composable
    override fun NavHostController.Content() = SeeAllFeaturedCoachesScreen(argument(KEY_TAG))

    companion object {
        private const val KEY_TAG = "coachTag"

        // If the fragment is shown without this bundle, argument() gives the screen an empty tag.
        fun start(activity: Activity, coachTag: String) = startRoute(
            activity, R.id.action_global_seeAllFeaturedCoachesFragment, bundleOf(KEY_TAG to coachTag)
        )
    }
}
