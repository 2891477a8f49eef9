/*
 * Shows the end wrapper screen for the current session. It starts the view model's session
 * handling once, then renders EndWrapperUI with the state collected from currentSessionStateFlow.
 * User actions map to the back callback, share-card launches and favorite toggling.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.player.GoonjViewModel

@Composable
fun EndWrapper(
    goonjViewModel: GoonjViewModel,
    onBackPressed: () -> Unit
) {
    // Keyed on Unit, so handleSession runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        goonjViewModel.handleSession()
    }
    val context = LocalContext.current
    EndWrapperUI(
        object: EndWrapperUIActions {
            override fun onCloseClicked() {
                onBackPressed()
            }

            override fun shareSession() {
                ShareCardActivity.start(context, ShareCardActivity.SHARE_SESSION_TYPE, "end_wrapper")
            }

            override fun shareProgress() {
                ShareCardActivity.start(context, ShareCardActivity.SHARE_STATS_TYPE, "end_wrappper_stats_share_card_clicked")
            }

            override fun onFavChanged(favorited: Boolean) {
                goonjViewModel.toggleFavorites(favorited)
            }

            override fun setReminder() {
            }
        },
        goonjViewModel.currentSessionStateFlow.collectAsState().value
    )
}
