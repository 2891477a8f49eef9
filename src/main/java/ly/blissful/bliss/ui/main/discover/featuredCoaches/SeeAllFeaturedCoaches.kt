/*
 * Shows a full-screen list of featured coaches for one coach tag, under a header bar with a back
 * button and a title. A view model built from the tag supplies a flow of coaches, which is
 * collected as Compose state. Each coach becomes one lazy list item. Clicking an item navigates
 * through this NavHostController to that coach's profile, passing a source string built from the
 * tag.
 */
package ly.blissful.bliss.ui.main.discover.featuredCoaches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.navigateToCoachProfileScreen
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.coach.RowFeaturedCoach
import ly.blissful.bliss.ui.oasis.TitleBG
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA87

@Composable
fun NavHostController.SeeAllFeaturedCoachesScreen(coachTag: String) {
    val factory = FeaturedCoachesViewModelFactory(coachTag)
    // Keying by coachTag gives each tag its own view model instance. Without the key, opening the
    // screen with a second tag would reuse the first model and show the first tag's coaches.
    val model: FeaturedCoachesViewModel = viewModel(factory = factory, key = coachTag)
    // The list starts empty, so the first frames show no rows until the flow emits.
    val coachList by model.featuredCoachesStateFlow.collectAsState(initial = listOf())


    // The cast requires the hosting context to be a FragmentActivity; any other context throws
    // ClassCastException.
    val activity = LocalContext.current as FragmentActivity
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        Row(
            Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(TitleBG),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackIconButton(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(16.dp),
                "see.all.featured.coaches"
            ) {
                // Back goes through the activity's back handling rather than the NavHostController
                // directly.
                activity.onBackPressed()
            }

            // This spacer and the one after the title have equal weight, so the title is centred
            // in the width left after the button.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                stringResource(id = R.string.featured_coaches),
                color = WhiteA87,
                style = UrbanHealthTypography.para2
            )
            Spacer(modifier = Modifier.weight(1f))
        }

        LazyColumn {
            coachList.forEachIndexed { _, coach ->
                item {
                    // The click handler refers to the screen's NavHostController receiver by
                    // label, because this lambda runs inside the list scope.
                    RowFeaturedCoach(
                        coach,
                        onCoachClick = {
                            this@SeeAllFeaturedCoachesScreen.navigateToCoachProfileScreen(
                                coach.identifier,
                                "seeAllFeatured.$coachTag"
                            )
                        }
                    )
                }
            }
        }
    }
}
