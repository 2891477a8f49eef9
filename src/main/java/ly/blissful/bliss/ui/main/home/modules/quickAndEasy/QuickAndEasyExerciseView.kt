/*
 * Shows a home-screen title and subtitle above a horizontal row of session cards. The stateful
 * composable gets a view model, starts its fetch once, collects the resulting FirestoreState and
 * passes a session list to the stateless UI composable. Loading is signalled by passing an empty
 * list, which the UI shows as a shimmering subtitle. A tapped card's session is forwarded to the
 * caller's onClick.
 */
package ly.blissful.bliss.ui.main.home.modules.quickAndEasy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun QuickAndEasyExerciseView(
    modifier: Modifier,
    onClick: (Session) -> Unit
) {

    val quickAndEasyViewModel: QuickAndEasyExerciseViewModel = viewModel()
    // The key is a constant, so the fetch runs once when this composable enters composition and is
    // not repeated on recomposition.
    LaunchedEffect("WorksheetExercisesUI") {
        quickAndEasyViewModel.fetchAllQuickAndEasyExercises()
    }

    // Each new state emitted by the view model triggers a recomposition that picks the branch
    // below.
    val quickAndEasyExercises by quickAndEasyViewModel.quickAndEasyExercises.collectAsState()
    when (quickAndEasyExercises) {
        is FirestoreState.Success -> {
            // The success payload is typed as a list of nullable sessions; the UI composable skips
            // null entries itself.
            QuickAndEasyExerciseViewUI(
                modifier = modifier,
                sessions = ((quickAndEasyExercises as FirestoreState.Success<List<Session?>>).data) as List<Session>,
                onClick
            )
        }

        is FirestoreState.Loading -> {
            // An empty list renders the header in its shimmering loading state
            QuickAndEasyExerciseViewUI(
                modifier, emptyList(), onClick
            )
        }

        is FirestoreState.Failed -> {

        }

        else -> Unit
    }

}


@Composable
fun QuickAndEasyExerciseViewUI(
    modifier: Modifier,
    sessions: List<Session?>,
    onClick: (Session) -> Unit
) {
    // An empty list doubles as the loading flag, so a successful fetch that returns no sessions
    // also shows the shimmer.
    val isLoading = sessions.isEmpty()

    Column(
        modifier = modifier
    ) {
        Text(
            text = RC.homeSessionsTitle,
            modifier = Modifier.padding(
                horizontal = 17.dp
            ),
            style = UrbanHealthTypography.h9Bold
        )
        // Only the subtitle carries the shimmer modifier; the title above is drawn plainly even
        // while loading.
        Text(
            text = RC.homeSessionsSubTitle,
            modifier = Modifier
                .padding(
                    top = 4.dp,
                )
                .padding(horizontal = 17.dp)
                .shimmer(
                    isLoading
                ),
            style = UrbanHealthTypography.h12Regular.copy(
                color = UrbanHealthColors.gray13
            )
        )

        // Each session becomes its own lazy item. The first item gets a 17dp leading spacer, which
        // lines the row up with the 17dp padding on the texts.
        LazyRow(
            modifier = Modifier
                .padding(top = 20.dp),
            content = {
                sessions.forEachIndexed { index, nullableSession ->
                    item {
                        if (index == 0) {
                            Spacer(modifier = Modifier.width(17.dp))
                        }
                        // A null session, or one that convertToUniversalCardData maps to null,
                        // draws no card but still leaves its 16dp trailing spacer.
                        nullableSession?.let { session ->
                            EndSessionWrapperHelper.convertToUniversalCardData(session)?.let { sessionRecommendation ->
                                UniversalCardUI(
                                    modifier = Modifier,
                                    isLoading = isLoading,
                                    isInGridView = false,
                                    cardData = sessionRecommendation,
                                    endSessionRecommendationActions = object : EndSessionRecommendationActions {
                                        // The card reports its session through this callback,
                                        // which hands it straight to the caller's onClick.
                                        override fun onSessionClicked(session: Session) {
                                            onClick(session)
                                        }
                                    },
                                )
                            }
                        }
                        // Every item ends with this 16dp gap, so cards are 16dp apart and the last
                        // card has 16dp after it.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        )
    }
}
