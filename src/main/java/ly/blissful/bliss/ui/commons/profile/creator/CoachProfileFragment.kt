/*
 * Passes the coach identifier and source that start() put in the bundle straight to
 * CoachProfileScreen. The fragment adds no actions or state of its own.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.ComposeRouteFragment

/**
 * Fragment form of CoachProfileScreen: a coach's profile, courses and sessions.
 */
class CoachProfileFragment : ComposeRouteFragment() {
    @Composable
    override fun NavHostController.Content() =
        CoachProfileScreen(argument(KEY_COACH), argument(KEY_SOURCE))

    companion object {
        private const val KEY_COACH = "coachIdentifier"
        private const val KEY_SOURCE = "source"

        // If the fragment is shown without this bundle, argument() gives the screen empty strings
        // for both values.
        fun start(activity: Activity, coachIdentifier: String, source: String) = startRoute(
            activity, R.id.action_global_coachProfileFragment,
            bundleOf(KEY_COACH to coachIdentifier, KEY_SOURCE to source)
        )
    }
}
