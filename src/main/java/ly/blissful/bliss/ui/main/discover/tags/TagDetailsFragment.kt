/*
 * Reads the tag id and source that start() stored and passes them to TagDetailScreen together with
 * a back callback.
 */
package ly.blissful.bliss.ui.main.discover.tags

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.ComposeRouteFragment

/**
 * Fragment form of TagDetailScreen: the tag's sessions; back leaves this destination.
 */
class TagDetailsFragment : ComposeRouteFragment() {
    /**
     * onBackPressed comes from the base fragment, and the trailing lambda is built anew on each
     * composition.
     */
    @Composable
    override fun NavHostController.Content() =
        TagDetailScreen(argument(KEY_TAG), argument(KEY_SOURCE)) { onBackPressed() }

    companion object {
        /**
         * The key is named category while the start parameter is tagId. start() and
         * argument(KEY_TAG) must both go through this same constant.
         */
        private const val KEY_TAG = "category"
        private const val KEY_SOURCE = "source"

        fun start(activity: Activity, tagId: String, source: String) = startRoute(
            activity, R.id.action_global_tagDetailsFragment,
            bundleOf(KEY_TAG to tagId, KEY_SOURCE to source)
        )
    }
}
