/*
 * Shows a sideways-scrolling row of worksheet cards under a title and subtitle. The public
 * composable asks the view model to fetch worksheets and watches its state. It passes the loaded
 * list, or an empty list while loading, to a private view. That view turns on a shimmer
 * placeholder when the list is empty, turns each filtered worksheet into card data, and passes
 * card taps to the caller's callback.
 */
package ly.blissful.bliss.ui.main.home.modules.exercise

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.main.home.modules.exercise.WorksheetViewModel

@Composable
fun WorksheetExercisesUI(modifier: Modifier, onClick: (Worksheet) -> Unit) {
    val viewModel = viewModel<WorksheetViewModel>()
    // The constant key makes the fetch start once when this composable enters composition, not
    // again on each recomposition.
    LaunchedEffect("WorksheetExercisesUI") { viewModel.fetchAllWorksheetExercises() }
    val profileUrlResult = viewModel.worksheetModels.collectAsState().value
    // A Failed or any other state renders nothing, so the whole section disappears, headings
    // included.
    when (profileUrlResult) {
        is FirestoreState.Success -> {
            WorksheetExerciseUIView(modifier, profileUrlResult.data, onClick)
        }

        is FirestoreState.Loading -> WorksheetExerciseUIView(
            modifier, listOf<Worksheet>(), onClick
        )

        is FirestoreState.Failed -> {}
        else -> {}
    }
}

@Composable
private fun WorksheetExerciseUIView(
    modifier: Modifier, list: List<Worksheet>, onClick: (Worksheet) -> Unit
) {
    // Only emptiness sets the placeholder, so a successful empty result shimmers just like the
    // loading state.
    val shouldShowShimmer = list.isEmpty()
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = RC.homeWorksheetTitle,
            modifier = Modifier.padding(horizontal = 17.dp),
                style = UrbanHealthTypography.h9Bold
        )
        Text(
            text = RC.homeWorksheetSubTitle,
            modifier = Modifier.padding(top = 4.dp).padding(horizontal = 17.dp)
                .shimmer(shouldShowShimmer),
            style = UrbanHealthTypography.h12Regular.copy(
                color = UrbanHealthColors.gray13
            )
        )
        LazyRow(modifier = Modifier.padding(top = 20.dp)) {
            EndSessionWrapperHelper.filterWorksheets(list).forEachIndexed { index, worksheet ->
                item {
                    // This 17 dp spacer before the first card lines it up with the 17 dp side
                    // padding of the headings.
                    if (index == 0) Spacer(Modifier.width(17.dp))
                    // Entries may be null; a null entry, or one that yields no card data, leaves
                    // only the trailing spacer in that item.
                    val cardData = worksheet?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
                    cardData?.let {
                        UniversalCardUI(
                            Modifier, shouldShowShimmer, false, it,
                            object : EndSessionRecommendationActions {
                                override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                                    onClick(worksheetExercisesModel)
                                }
                            }
                        )
                    }
                    // This 16 dp gap follows every item, including the last one.
                    Spacer(Modifier.width(16.dp))
                }
            }
        }
    }
}
