/*
 * Wraps UniversalCardUI with the grid's padding and supplies the click handling. Each kind of card
 * is routed through the NavHostController to the paywall, the player, the breathwork screen or the
 * worksheet exercise, always carrying the caller's source.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

// The heading and the cards of the "all recommendations" grid (MoodCheckInAllRecommendationScreen).

@Composable
fun AllUniversalCardHeader(heading: String?, moodColor: Color) {
    // A null heading renders as empty text, so the header still takes its place and padding.
    Text(
        text = heading ?: "",
        modifier = Modifier.padding(top = 8.dp, end = 17.dp),
        style = UrbanHealthTypography.serifBold28.copy(color = moodColor)
    )
}

/**
 * A locked session opens the paywall while the lock is shown; otherwise the card plays its session,
 * opens its breathwork or starts its worksheet, with source as the analytics source.
 */
@Composable
fun AllUniversalCardItem(
    loading: Boolean?,
    card: UniversalCardData,
    showLockIcon: State<Boolean>,
    controller: NavHostController,
    source: String,
) {
    // A null loading counts as not loading.
    UniversalCardUI(
        Modifier.padding(top = 24.dp, end = 17.dp),
        loading == true,
        true,
        card,
        object : EndSessionRecommendationActions {
            override fun onSessionClicked(session: Session) {
                // Both conditions must hold. A locked session plays when showLockIcon is false,
                // and the flag's current value at tap time decides, not its value at composition.
                if (showLockIcon.value && session.isLocked()) {
                    controller.payBillingScreen(source)
                    // Returning here keeps the paywall path from also starting playback.
                    return
                }
                controller.playSession(session, source)
            }

            override fun onBreathworkClicked(breathwork: Breathwork) {
                // Logged before navigating, using the breathwork's identifier and the same source.
                logBreathworkClickedEvent(breathwork.data.identifier, source)
                controller.navigateToBreathworkController(breathwork, source)
            }

            override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                // Unlike the other two handlers, this one goes through EndSessionWrapperHelper
                // with the controller's Context instead of a NavHostController extension.
                EndSessionWrapperHelper.startExercise(controller.context, worksheetExercisesModel, source)
            }
        }
    )
}
