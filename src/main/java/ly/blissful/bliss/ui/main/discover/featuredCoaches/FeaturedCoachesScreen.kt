/*
 * Shows a horizontal strip of coaches for one tag, with a "see all" link above it. The screen
 * composable gets a view model keyed by the tag and collects its coach list as state. It passes
 * that list and a set of navigation callbacks to a stateless UI composable. Taps on coaches or on
 * the link go back through those callbacks to the NavHostController.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.ui.navigateToCoachProfileScreen
import ly.blissful.bliss.ui.navigateToSeeAllFeaturedCoachesScreen
import ly.blissful.bliss.ui.commons.composables.coach.RowCoach
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AccentBlue as accentBlue
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight

@Composable
fun NavHostController.FeaturedCoachesScreen(coachTag: String) {
    // Keying by coachTag gives each tag its own view model instance, and the factory hands the tag
    // to it. Two strips with different tags therefore never share a list.
    val viewModel: FeaturedCoachesViewModel =
        viewModel(key = coachTag, factory = FeaturedCoachesViewModelFactory(coachTag))
    // Reading state.value below makes this screen recompose each time the flow emits a new list.
    val state = viewModel.featuredCoachesStateFlow.collectAsState()
    FeaturedCoachesUI(
        actions = object : FeaturedCoachesScreenAction {
            override fun onSeeAllClicked() {
                navigateToSeeAllFeaturedCoachesScreen(coachTag)
            }

            override fun onCoachClicked(coach: Coach) {
                // The second argument prefixes the tag, so a coachTag of "sleep" becomes
                // "featured.sleep".
                navigateToCoachProfileScreen(coach.identifier, "featured.$coachTag")
            }
        },
        coachList = state.value
    )

}

@Composable
fun FeaturedCoachesUI(
    actions: FeaturedCoachesScreenAction = object : FeaturedCoachesScreenAction {
        override fun onSeeAllClicked() {
        }

        override fun onCoachClicked(coach: Coach) {

        }
    },
    coachList: List<Coach> = emptyList()
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = colorNight)
    ) {
        Row(Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = R.string.featured_coaches),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.White,
                style = UrbanHealthTypography.para3
            )
            // The weighted spacer takes up all the leftover width, which pushes the "see all" text
            // to the right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.see_all),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    // Click with a long-press haptic before opening the full list
                    .composed {
                        // Reading a composition local needs a composable scope, and composed
                        // supplies one inside the modifier chain.
                        val haptic = LocalHapticFeedback.current
                        clickable(onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            actions.onSeeAllClicked()
                        })
                    },
                color = accentBlue, style = UrbanHealthTypography.para3
            )

        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorNight)
        ) {
            // Each coach becomes one lazy item, in list order. An empty list leaves only the
            // header row.
            coachList.forEach {
                item {
                    RowCoach(
                        Modifier.padding(top = 12.dp, bottom = 32.dp),
                        coach = it,
                        {
                            // This passes the coach captured for this item, so each card reports
                            // its own coach.
                            actions.onCoachClicked(it)
                        }
                    )
                }
            }
        }
    }
}
