/*
 * Shows the user's recently visited content through the shared favorites layout, and provides a
 * placeholder for when there is none. RecentsScreen is an extension on NavHostController, so its
 * click handlers can call the navigation and playback helpers directly. It collects four content
 * flows from RecentsViewModel as Compose State and hands them to FavoritesUI tagged as
 * LibraryPage.RECENTS. Item clicks are routed to playback, navigation or exercise helpers with a
 * source label, while see-all and empty-state events are forwarded to the caller's actions.
 */
package ly.blissful.bliss.ui.library.recents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.library.favorites.FavoritesScreenActions
import ly.blissful.bliss.ui.library.favorites.FavoritesScreenSeeAllActions
import ly.blissful.bliss.ui.library.favorites.FavoritesUI
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.navigateToCoachProfileScreen
import ly.blissful.bliss.ui.navigateToCourseScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.RecentsScreen(actions: FavoritesScreenSeeAllActions) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recomposition
    // reuses the same model and its flows.
    val model: RecentsViewModel = viewModel()
    // The value starts as false and is read only when see-all is clicked, so a click before the
    // flow's first emission passes false.
    val showLock = model.showLockStateFlow.collectAsState(initial = false)
    // The context is read here because LocalContext is only available during composition, while
    // onWorksheetClicked runs later in a click callback.
    val context = LocalContext.current
    // Each of the four view model flows is collected into a State that FavoritesUI reads, so new
    // emissions recompose the list.
    FavoritesUI(actions = object : FavoritesScreenActions {
        override fun onSessionClicked(session: Session) = playSession(session, "Recents.Carousel")
        // Courses use a source label that differs from the "Recents.Carousel" label used by the
        // other handlers.
        override fun onCourseClicked(course: Course) = navigateToCourseScreen(course.courseId, "Journey_card.Recents")
        override fun onCoachClicked(coach: Coach) = navigateToCoachProfileScreen(coach.identifier, "Recents.Carousel")
        // The click is logged before navigation starts.
        override fun onBreathworkClicked(breathwork: Breathwork) {
            logBreathworkClickedEvent(breathwork.data.identifier, "Recents.Carousel")
            navigateToBreathworkController(breathwork, "Recents.Carousel")
        }

        override fun onWorksheetClicked(worksheet: Worksheet) =
            EndSessionWrapperHelper.startExercise(context, worksheet, "Recents.Carousel")

        // The caller receives the items together with the lock flag as it stands at click time.
        override fun onSeeAllClicked(items: List<UniversalCardData>) {
            actions.onSeeAllClicked(items, showLock.value)
        }

        override fun onEmptyState() = actions.onEmptyState()
    }, breathworks = model.recentsBreathworks.collectAsState(), courses = model.recentsCourses.collectAsState(), sessions = model.recentsSessions.collectAsState(), worksheets = model.recentsWorksheets.collectAsState(), libraryPage = LibraryPage.RECENTS)
}

/**
 * The caller's modifier is applied first, and the 16dp padding and full width are added after it.
 */
@Composable
fun EmptyRecents(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .padding(top = 25.dp)
                .size(25.dp),
            painter = painterResource(R.drawable.ic_recents),
            contentDescription = "Recent Icon"
        )
        Text(
            text = "No recents",
            modifier = Modifier.padding(top = 13.dp),
            style = UrbanHealthTypography.h9Bold
        )
        // The two padding calls stack, giving 16dp on top and 40dp on each side, so the centred
        // text wraps inside a narrower column.
        Text(
            text = "You have not visited any content so far. Your recently visited items will be listed here.",
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 40.dp),
            style = UrbanHealthTypography.bodyRegular,
            textAlign = TextAlign.Center,
            color = UrbanHealthColors.gray11
        )
    }
}
