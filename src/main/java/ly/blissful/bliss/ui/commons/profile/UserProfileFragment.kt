/*
 * start() packs a user id and a source into the navigation bundle. The Compose content gives
 * ProfileUIOasis the source argument, two nulls and an actions object that maps its three
 * callbacks to activity starts and back navigation.
 */
package ly.blissful.bliss.ui.commons.profile

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.ComposeRouteFragment
import ly.blissful.bliss.ui.main.home.settings.SettingsActivity

/**
 * Fragment form of the UserProfile route (ProfileUIOasis); back leaves this destination, edit
 * profile opens EditProfileActivity and settings SettingsActivity.
 */
class UserProfileFragment : ComposeRouteFragment() {
    /**
     * A new ProfileUIActions object is built on each composition. Its callbacks call
     * requireContext at click time, so they throw if the fragment is no longer attached.
     */
    @Composable
    override fun NavHostController.Content() =
        ProfileUIOasis(argument(KEY_SOURCE), null, null, object : ProfileUIActions {
            override fun onEditProfileClicked() =
                startActivity(Intent(requireContext(), EditProfileActivity::class.java))
            override fun onBackClicked() = onBackPressed()
            // The literal profile is the source that SettingsActivity is started with.
            override fun onSettingsClicked() = SettingsActivity.start(requireContext(), "profile")
        })

    companion object {
        private const val KEY_USER_ID = "userId"
        private const val KEY_SOURCE = "source"

        // Both values go in as strings. A key that is missing later reads back as an empty string
        // through argument().
        fun start(activity: Activity, userId: String, source: String) = startRoute(
            activity, R.id.action_global_userProfileFragment,
            bundleOf(KEY_USER_ID to userId, KEY_SOURCE to source)
        )
    }
}
