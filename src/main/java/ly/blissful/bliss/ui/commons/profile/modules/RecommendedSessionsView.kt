/*
 * Renders one health module's sessions as a titled horizontal row, as an extension on
 * NavHostController so that each card's tap handler can navigate directly. HealthConnectHelper's
 * titleAndSource supplies both the heading text and the source value later handed to playSession.
 * Each tap goes either to the billing screen or to playback.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.commons.composables.session.SessionRowLarge2
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.RecommendedSessionsView(
    modifier: Modifier,
    healthModuleEnum: HealthModuleEnum,
    sessionList: List<Session>,
    showLock: Boolean
) {
    // pair.first becomes the heading; pair.second is the source passed to playSession for every
    // session in this row.
    val pair = with(HealthConnectHelper) { healthModuleEnum.titleAndSource() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = pair.first,
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            style = UrbanHealthTypography.h9Bold,
        )

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A 0.dp Spacer takes no room, so this only adds an empty item ahead of the first
            // card.
            item {
                Spacer(modifier = Modifier.size(0.dp))
            }
            // One item per session; an empty list leaves just the leading spacer.
            sessionList.forEach {
                item {
                    SessionRowLarge2(
                        Modifier,
                        showLock,
                        it,
                    ) {
                        // Locked sessions go to billing only while showLock is true; with showLock
                        // false, even a locked session is played.
                        if (showLock && it.isLocked()) {
                            payBillingScreen("pro_tab")
                        } else {
                            playSession(it, pair.second)
                        }
                    }
                }
                // Another empty item after each card, so 3 sessions yield 7 row items.
                item {
                    Spacer(modifier = Modifier.size(0.dp))
                }
            }
        }
    }
}
