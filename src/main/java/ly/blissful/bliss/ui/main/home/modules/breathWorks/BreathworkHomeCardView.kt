/*
 * Shows a home-screen section of breathwork cards. The public composable starts a fetch on the
 * view model once, observes its LiveData state and passes a list to the private layout: empty
 * while loading, the fetched data on success. The layout draws a title, a subtitle and a
 * horizontal row of cards, and an empty list turns on shimmer. Card clicks go back to the caller
 * through an actions object.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun BreathworkHomeCardView(
    modifier: Modifier,
    onClick: (breathwork: Breathwork) -> Unit
) {
    val breathworkViewModel = viewModel<BreathworkViewModel>()
    // The constant key makes the fetch run once when the composable enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = "BreathworkHomeCardView") {
        breathworkViewModel.fetchAllBreathworkModels()
    }
    // observeAsState gives null before the first emission. Null, like any state other than Loading
    // or Success, falls to the else branch and draws nothing.
    breathworkViewModel.breathworkModels.observeAsState().value.let { response ->
        when (response) {
            is FirestoreState.Loading -> BreathworkHomeCardViewUI(
                modifier = modifier,
                breathworks = listOf(),
                onClick = onClick
            )

            is FirestoreState.Success -> BreathworkHomeCardViewUI(
                modifier = modifier,
                breathworks = response.data,
                onClick = onClick
            )

            else -> {}
        }
    }
}

@Composable
private fun BreathworkHomeCardViewUI(
    modifier: Modifier,
    breathworks: List<Breathwork>,
    onClick: (breathwork: Breathwork) -> Unit
) {
    // An empty list means the data is still loading
    val isShimmering = breathworks.isEmpty()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = RC.homeBreathworkTitle,
            modifier = Modifier.padding(horizontal = 17.dp),
            style = UrbanHealthTypography.h9Bold
        )
        // Only the subtitle shimmers while the list is empty. The title text is always shown.
        Text(
            text = RC.homeBreathworkSubtitle,
            modifier = Modifier
                .padding(top = 4.dp)
                .padding(horizontal = 17.dp)
                .shimmer(isShimmering),
            style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray13)
        )
        LazyRow(
            modifier = Modifier.padding(top = 20.dp)
        ) {
            // Row items come from what filterBreathworks returns, not from the raw list, and the
            // null checks below show that entries may be null.
            EndSessionWrapperHelper.filterBreathworks(breathworks).forEachIndexed { index, data ->
                item {
                    // The leading 17dp gap goes only before the first item, so the row lines up
                    // with the text's horizontal padding.
                    if (index == 0) Spacer(modifier = Modifier.width(17.dp))
                    // A null entry, or one that the converter maps to null, gets no card but still
                    // gets the trailing spacer.
                    data
                        ?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
                        ?.let {
                            // The shimmer flag is passed through, so the cards shimmer along with
                            // the subtitle.
                            UniversalCardUI(
                                Modifier,
                                isShimmering,
                                false,
                                it,
                                object : EndSessionRecommendationActions {
                                    // Only the breathwork callback is overridden, and it forwards
                                    // the clicked item to the caller's onClick.
                                    override fun onBreathworkClicked(breathwork: Breathwork) {
                                        onClick(breathwork)
                                    }
                                })
                        }

                    // The 16dp gap follows every item, including the last one.
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
    }
}
