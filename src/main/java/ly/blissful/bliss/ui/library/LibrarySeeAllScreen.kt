/*
 * Shows a full-screen "see all" list of library cards that share one content type, which is read
 * from the first card. The screen has a back header, a centred title, and a body whose layout
 * depends on that type: a two-column grid for sessions, worksheets and breathworks, or a single
 * column of course rows. The same type and the LibraryPage are passed to LibraryHelper to build
 * the title and every analytics source string. Each card click routes to billing, session
 * playback, breathwork, a worksheet exercise or a course, and its source gets a suffix naming the
 * list it came from.
 */
package ly.blissful.bliss.ui.library

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logBreathworkClickedEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.getJourneyOrPlaylist
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.course.RowCourseVertical
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.LibrarySeeAllScreen(
    libraryPage: LibraryPage,
    items: ArrayList<UniversalCardData>,
    source: String,
    showLock: Boolean,
    onBackClicked: () -> Unit
) {
    // Only the first item decides the type for the whole list. An empty list gives null, so the
    // body draws nothing and the title and sources become the text "null" through toString on the
    // null result.
    val libraryType = items.getOrNull(0)?.let { with(LibraryHelper) { it.contentType() } }
    // Catches system back while this screen is composed. It logs back_clicked with the same source
    // string the on-screen back button gets, then runs the caller's callback.
    BackHandler(true) {
        logCustomEventWithSourceOnly(
            "back_clicked",
            libraryType?.let { with(LibraryHelper) { libraryPage.backClickSource(it) } }.toString()
        )
        onBackClicked.invoke()
    }
    // The key is a constant, so the see_all event is logged once when the screen enters
    // composition and is not repeated on recomposition.
    LaunchedEffect(key1 = "LibrarySeeAllScreen", block = {
        logCustomEventWithSourceOnly(
            "see_all",
            libraryType?.let { with(LibraryHelper) { libraryPage.source(it) } }.toString()
        )
    })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button and the title are stacked in one full-width Box. This lets the title
            // centre across the whole width instead of being pushed right by the button.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                BackIconButton(
                    source = libraryType?.let { with(LibraryHelper) { libraryPage.backClickSource(it) } }.toString(),
                    size = 24.dp,
                    onClick = { onBackClicked() }
                )
                Text(
                    text = libraryType?.let { with(LibraryHelper) { libraryPage.title(it) } }.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    style = UrbanHealthTypography.h11Regular,
                )
            }
        }
        // A null type, or any type not listed here, leaves only the header on screen.
        when (libraryType) {
            LibraryContentType.SESSION, LibraryContentType.WORKSHEET, LibraryContentType.BREATHWORK -> {
                AllSessionsUI(this@LibrarySeeAllScreen, items, showLock, libraryPage)
            }

            LibraryContentType.COURSE -> {
                // Each card is reduced to its course. Cards whose course is null are dropped, so
                // the column can hold fewer rows than there are items.
                AllJourneysUI(this@LibrarySeeAllScreen, items.mapNotNull { it.course }, libraryPage)
            }

            else -> {}
        }
    }
}

/**
 * Lays the cards out in two fixed columns, one grid item per card. Every card gets its own actions
 * object that builds sources from the same LibraryPage.
 */
@Composable
private fun AllSessionsUI(
    controller: NavHostController,
    list: List<UniversalCardData>,
    showLock: Boolean,
    libraryPage: LibraryPage,
) {
    val context = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(start = 17.dp),
        contentPadding = PaddingValues(top = 16.dp)
    ) {
        list.forEach { cardData ->
            item {
                cardData?.let {
                    UniversalCardUI(
                        Modifier.padding(top = 24.dp),
                        false,
                        true,
                        it,
                        object : EndSessionRecommendationActions {
                            override fun onSessionClicked(session: Session) {
                                // Billing opens only when the caller asked for locks to be shown
                                // and the session is locked. With showLock false, a locked session
                                // is played directly. For example, a page source "S" becomes
                                // "S.AllSessions" in either branch.
                                if (showLock && session.isLocked()) {
                                    controller.payBillingScreen(with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllSessions")
                                } else {
                                    controller.playSession(
                                        session,
                                        with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllSessions"
                                    )
                                }
                            }

                            // The click event is logged before navigating, and both use the same
                            // ".AllBreathworks" source.
                            override fun onBreathworkClicked(breathwork: Breathwork) {
                                logBreathworkClickedEvent(
                                    breathwork.data.identifier,
                                    with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllBreathworks"
                                )
                                controller.navigateToBreathworkController(
                                    breathwork = breathwork,
                                    source = with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllBreathworks"
                                )
                            }

                            // Worksheets start through the helper with the Android context, not
                            // through the navigation controller used by the other branches.
                            override fun onWorksheetClicked(worksheetExercisesModel: Worksheet) {
                                EndSessionWrapperHelper.startExercise(
                                    context,
                                    worksheet = worksheetExercisesModel,
                                    source = with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllExercises"
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows one vertical course row per course, padded on both sides.
 */
@Composable
private fun AllJourneysUI(
    controller: NavHostController, list: List<Course>, libraryPage: LibraryPage
) {
    LazyColumn(
        modifier = Modifier
            .padding(top = 24.dp)
            .padding(horizontal = 17.dp)
    ) {
        list.forEach {
            // The source is built as the journey-or-playlist value, a dot, the page click source,
            // then ".AllJourneys". For example, "P", "S" gives "P.S.AllJourneys".
            item { it?.let { data -> controller.RowCourseVertical(Modifier, course = data, source = data.getJourneyOrPlaylist() + "." + with(LibraryHelper) { libraryPage.sessionClickSource() } + ".AllJourneys") } }
            // An empty item follows every course row, so the column holds two items per course.
            item { }
        }
    }
}
