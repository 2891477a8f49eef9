/*
 * Fills a lazy list scope with one large session row per liked session, followed by a 50 dp spacer
 * item. Each row is drawn with the showLock flag and a fixed false argument. Taps go back through
 * CoachProfileActions, so the lock shown on a row and the decision between billing and playback
 * come from the same flag.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.commons.composables.session.SessionRowLarge2
import ly.blissful.bliss.api.dataModals.Session

class LikedSessionsContent(
    private val likedSessionList: List<Session>,
    private val controller: NavHostController,
    private val showLock: Boolean,
    private val actions: CoachProfileActions
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        likedSessionList.forEach {
            // Each session gets its own item, and its row is built inside the item lambda. The
            // click handler passes the same showLock used for drawing, so a session that shows a
            // lock opens billing.
            scope.item {
                it?.let { it1 ->
                    controller.SessionRowLarge2(
                        Modifier.padding(start = 16.dp),
                        showLock,
                        it1,
                        false,
                        onClick = {
                            actions.onSessionClicked(it, showLock)
                        }
                    )
                }
            }
        }
        // Trailing space after the last session
        scope.item {
            // When no sessions are liked, this spacer is the only item added.
            Spacer(Modifier.height(50.dp))
        }
    }
}
