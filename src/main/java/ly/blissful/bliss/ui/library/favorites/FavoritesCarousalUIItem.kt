/*
 * Renders one slot of a horizontal favorites carousel: a 17dp leading gap before the first item
 * only, the card when data exists, and a 16dp trailing gap after every slot. Whichever of the
 * card's session, breathwork or worksheet callbacks fires, the item ignores that argument and
 * passes the whole card data to its single onClick, so the caller handles all three kinds through
 * one handler.
 */
package ly.blissful.bliss.ui.library.favorites

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI

class FavoritesCarousalUIItem(
    private val index: Int,
    private val cardData: UniversalCardData?,
    private val isLoading: Boolean,
    private val onClick: (UniversalCardData) -> Unit
) {
    @Composable
    fun Content() {
        if (index == 0)
            Spacer(Modifier.width(17.dp))
        // A null cardData draws no card, but the trailing spacer still renders.
        cardData?.let {
            UniversalCardUI(
                Modifier,
                isLoading,
                false,
                it,
                object : EndSessionRecommendationActions {
                    override fun onSessionClicked(session: Session) {
                        onClick(it)
                    }

                    override fun onBreathworkClicked(breathwork: Breathwork) {
                        onClick(it)
                    }

                    override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                        onClick(it)
                    }
                }
            )
        }
        Spacer(Modifier.width(16.dp))
    }
}
