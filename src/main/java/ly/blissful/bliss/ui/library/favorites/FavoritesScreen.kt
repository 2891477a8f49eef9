/*
 * Renders the library's favorites tab, or the recents tab when libraryPage says so, as a vertical
 * stack of carousels for sessions, exercises, breathworks and courses. FavoritesScreen collects
 * the liked lists and a lock flag from FavoritesViewModel. It wraps navigation, billing and
 * analytics in a FavoritesScreenActions object, while FavoritesUI only draws the states it is
 * handed. Each carousel switches on the FirestoreState of its list: Success draws cards, Loading
 * draws three placeholders, and Failed or an empty list calls its onEmpty callback. FavoritesUI
 * learns through those callbacks which sections are empty, and once all four have reported it
 * swaps the headers for an empty-state view.
 */
package ly.blissful.bliss.ui.library.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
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
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.navigateToCoachProfileScreen
import ly.blissful.bliss.ui.navigateToCourseScreen
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.commons.composables.text.CarousalHeaderText2
import ly.blissful.bliss.ui.library.LibraryHelper
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.library.recents.EmptyRecents
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.course.LazyCourseList
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Bound to a NavHostController so the click handlers can call its navigation extensions. The See
 * all and empty-state events are passed up to the caller's FavoritesScreenSeeAllActions, and See
 * all also carries the current lock flag.
 */
@Composable
fun NavHostController.FavoritesScreen(
    actions: FavoritesScreenSeeAllActions
) {
    val viewModel: FavoritesViewModel = viewModel()

    val likedSessions = viewModel.likedSessions.collectAsState()
    val likedCourses = viewModel.likedCourses.collectAsState()
    val likedBreathworks = viewModel.likedBreathworks.collectAsState()
    val worksheets = viewModel.likedWorksheets.collectAsState()
    // Starts as false until the flow emits, so before then no session is treated as locked and
    // every tap plays directly.
    val isLocked = viewModel.showLockStateFlow.collectAsState(false)

    // Read here during composition because the worksheet handler runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current

    FavoritesUI(
        sessions = likedSessions,
        courses = likedCourses,
        breathworks = likedBreathworks,
        worksheets = worksheets,
        libraryPage = LibraryPage.FAVORITES,
        actions = object : FavoritesScreenActions{
            override fun onSessionClicked(session: Session) {
                // Both the screen-level flag and the session's own isLocked must be true to open
                // billing. For example, a locked session with the flag still false plays normally.
                if (isLocked.value && session.isLocked){
                    payBillingScreen("Favorites.Carousel")
                }
                else{
                    playSession(session, source = "Favorites.Carousel")
                }
            }

            override fun onCourseClicked(course: Course) {
                navigateToCourseScreen(course.courseId, "Journey_card.Favorites")
            }

            override fun onCoachClicked(coach: Coach) {
                navigateToCoachProfileScreen(creatorId = coach.identifier, source = "Favorites.Carousel")
            }

            override fun onBreathworkClicked(breathwork: Breathwork) {
                // The analytics event is sent first, keyed by the breathwork's data identifier,
                // and navigation then follows with the same source tag.
                logBreathworkClickedEvent(name = breathwork.data.identifier, source = "Favorites.Carousel")
                navigateToBreathworkController(breathwork = breathwork, source = "Favorites.Carousel")
            }

            override fun onWorksheetClicked(worksheet: Worksheet) {
                // Worksheets start through EndSessionWrapperHelper with the captured context
                // rather than through the NavHostController.
                EndSessionWrapperHelper.startExercise(context = context, worksheet = worksheet, source = "Favorites.Carousel")
            }

            override fun onSeeAllClicked(items: List<UniversalCardData>) {
                // isLocked is read at click time, so See all receives the lock state as it was
                // when tapped, not when the screen was composed.
                actions.onSeeAllClicked(items, isLocked.value)
            }

            override fun onEmptyState() {
                actions.onEmptyState()
            }

        }
    )

}

/**
 * A stateless renderer: the no-op default actions let it be composed without a ViewModel.
 * libraryPage only changes the header texts, the course click source and which empty view is
 * shown.
 */
@Composable
fun NavHostController.FavoritesUI(
    actions: FavoritesScreenActions = object: FavoritesScreenActions{
        override fun onSessionClicked(session: Session) {}
        override fun onCourseClicked(course: Course) {}
        override fun onCoachClicked(coach: Coach) {}
        override fun onBreathworkClicked(breathwork: Breathwork) {}
        override fun onWorksheetClicked(worksheet: Worksheet) {}
        override fun onSeeAllClicked(items: List<UniversalCardData>) {}
        override fun onEmptyState() {}
    },
    breathworks: State<FirestoreState<List<Breathwork?>>?>,
    courses: State<FirestoreState<List<Course?>>?>,
    sessions: State<FirestoreState<List<Session?>>?>,
    worksheets: State<FirestoreState<List<Worksheet?>>?>,
    libraryPage: LibraryPage
){

    // There is one flag per section, remembered across recompositions; each is only ever set to
    // true, by the matching carousel's empty callback.
    val isEmptySessionList = remember { mutableStateOf(false) }
    val isEmptyBreathworksList = remember { mutableStateOf(false) }
    val isEmptyCoursesList = remember { mutableStateOf(false) }
    val isEmptyWorkSheetsList = remember { mutableStateOf(false) }

    // True only when all four sections have reported empty. For example, sessions Failed,
    // exercises empty and breathworks empty with courses still Loading leaves it false, so the
    // headers stay and no empty view appears.
    val isEmpty = isEmptySessionList.value && isEmptyBreathworksList.value && isEmptyCoursesList.value && isEmptyWorkSheetsList.value

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(UrbanHealthColors.gray1)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!isEmpty){
            // Headers are hidden only when every section is empty, and their text differs between
            // the recents and favorites pages.
            Text(
                if (libraryPage == LibraryPage.RECENTS) "Your recents" else "Your favorites",
                modifier = Modifier.padding(start = 17.dp, top = 16.dp),
                style = UrbanHealthTypography.h8Bold
            )
        }
        if (!isEmpty) {
            Text(
                if (libraryPage == LibraryPage.RECENTS) "Your recently visited items are listed here." else "Your favorited items are listed here.", modifier = Modifier.padding(start = 17.dp, top = 4.dp),
                style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray15)            )
        }
        // The empty callbacks run while each carousel composes and write remembered state, which
        // schedules a recomposition of this column where isEmpty is computed again.
        SessionCarousal(
            sessions = sessions,
            actions = actions,
            onEmptySessions = {
                isEmptySessionList.value = true
            }
        )
        WorksheetCarousal(
            worksheets = worksheets,
            actions = actions,
            onEmptyWorksheets = {
                isEmptyWorkSheetsList.value = true
            }
        )
        BreathworkCarousal(
            breathworks = breathworks,
            actions = actions,
            onEmptyBreathworks = {
                isEmptyBreathworksList.value = true
            }
        )
        CourseCarousal(
            courses = courses,
            libraryPage = libraryPage,
            actions = actions,
            onEmptyCourses = {
                isEmptyCoursesList.value = true
            }
        )
        // actions.onEmptyState() is called from composition, so it runs on every recomposition in
        // which isEmpty holds, not just once.
        if (isEmpty){
            actions.onEmptyState()
            if (libraryPage == LibraryPage.RECENTS){
                EmptyRecents(modifier = Modifier.padding(top = 160.dp))
            }
            else{
                EmptyFavorites(modifier = Modifier.padding(top = 160.dp))
            }

        }

    }
}


/**
 * Courses are drawn by LazyCourseList rather than CarousalUI, and actions is used here only for
 * See all; a course tap is handled by LazyCourseList with the computed source. A null
 * FirestoreState matches no branch, so nothing is drawn and the section is never counted as empty.
 */
@Composable
private fun NavHostController.CourseCarousal(
    courses: State<FirestoreState<List<Course?>>?>,
    libraryPage: LibraryPage,
    actions: FavoritesScreenActions,
    onEmptyCourses: () -> Unit = {}
) {
    if (courses.value is FirestoreState.Success) {
        (courses.value as FirestoreState.Success<List<Course?>>).data.let { courseList ->
            // null entries stay in the list as null cards
            val cards = courseList.map { course ->
                course?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
            } as List<UniversalCardData>

            // Null entries count toward the size, so this is true only for an empty result list,
            // not for a list whose entries are all null.
            if (cards.isEmpty()) {
                onEmptyCourses()
                return
            }

            // See all appears when the raw list has more than one entry, nulls included: [course,
            // null] shows it even though only one course is drawn. This threshold differs from
            // CarousalUI, which needs more than three.
            CarousalHeaderText2(
                title = "Courses for you",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 28.dp)
                    .padding(horizontal = 17.dp)
                    .padding(bottom = 13.dp),
                showSeeAll = courseList.size > 1,
                onSeeAllClicked = { actions.onSeeAllClicked(cards) }
            )


            // Nulls are dropped here, so the row can hold fewer courses than the cards passed to
            // See all.
            this@CourseCarousal.LazyCourseList(
                modifier = Modifier,
                courses = courseList.filterNotNull(),
                source = with(LibraryHelper) { libraryPage.sessionClickSource() } + ".Carousel"
            )
        }
    } else if (courses.value is FirestoreState.Loading) {
        // Three default Course objects serve as placeholders while loading, with a fixed Favorites
        // source even on the recents page.
        this@CourseCarousal.LazyCourseList(
            modifier = Modifier,
            courses = listOf(Course(), Course(), Course()),
            source = "Favorites.Carousel",
        )
    } else if (courses.value is FirestoreState.Failed){
        onEmptyCourses()
    }
}


/**
 * Maps session results to UniversalCardData for CarousalUI and forwards a tap only when the card
 * carries a session, so tapping a card without one does nothing.
 */
@Composable
private fun SessionCarousal(
    sessions: State<FirestoreState<List<Session?>>?>,
    actions: FavoritesScreenActions,
    onEmptySessions: () -> Unit
) {
    if (sessions.value is FirestoreState.Success) {
        (sessions.value as FirestoreState.Success<List<Session?>>).data.let { sessionList ->

            // null entries stay in the list as null cards
            val cards = sessionList.map { session ->
                session?.let {
                    EndSessionWrapperHelper.convertToUniversalCardData(it)
                }
            } as List<UniversalCardData>
            if (cards.isEmpty()) {
                onEmptySessions()
                return
            }
            CarousalUI(
                items = cards,
                title = "Sessions",
                isLoading = false,
                onSeeAllClicked = {
                    actions.onSeeAllClicked(cards)
                },
                onClick = {
                    it.session?.let { session ->
                        actions.onSessionClicked(session)
                    }
                },
                modifier = Modifier
            )
        }
    } else if (sessions.value is FirestoreState.Loading) {
        // Loading shows three blank cards. With isLoading true, CarousalUI hides See all, and no
        // See all handler is passed here.
        CarousalUI(
            items = listOf(UniversalCardData(), UniversalCardData(), UniversalCardData()),
            title = "Sessions",
            isLoading = true,
            onClick = {

            },
            modifier = Modifier
        )
    }
    else if (sessions.value is FirestoreState.Failed){
        // A failed load counts as empty for FavoritesUI, the same as an empty list; a null state
        // does neither.
        onEmptySessions()
    }
}

/**
 * Follows the same flow as SessionCarousal, except the list first goes through
 * EndSessionWrapperHelper.filterBreathworks and the emptiness check applies to the filtered
 * result. If filtering leaves nothing, the section counts as empty.
 */
@Composable
private fun BreathworkCarousal(
    breathworks: State<FirestoreState<List<Breathwork?>>?>,
    actions: FavoritesScreenActions,
    onEmptyBreathworks: () -> Unit

) {
    if (breathworks.value is FirestoreState.Success) {
        (breathworks.value as FirestoreState.Success<List<Breathwork?>>).data.let { breathworkList ->
            val shownBreathworks = EndSessionWrapperHelper.filterBreathworks(breathworkList)
            // null entries stay in the list as null cards
            val cards = shownBreathworks.map { breathwork ->
                breathwork?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
            } as List<UniversalCardData>

            if (cards.isEmpty()){
                onEmptyBreathworks()
                return
            }

            CarousalUI(
                items = cards,
                title = "Breathworks",
                isLoading = false,
                onClick = {
                    it.breathwork?.let { breathwork ->
                        actions.onBreathworkClicked(breathwork)
                    }
                },
                modifier = Modifier,
                onSeeAllClicked = {
                    actions.onSeeAllClicked(cards)
                }
            )
        }
    } else if (breathworks.value is FirestoreState.Loading) {
        // These placeholders match the session section: three blank cards, no See all, and taps
        // ignored.
        CarousalUI(
            items = listOf(UniversalCardData(), UniversalCardData(), UniversalCardData()),
            title = "Breathworks",
            isLoading = true,
            modifier = Modifier,
            onClick = {
                      //no op
            }
        )
    }
    else if (breathworks.value is FirestoreState.Failed){
        onEmptyBreathworks()
    }
}

/**
 * Shown under the title Exercises. The list is filtered by
 * EndSessionWrapperHelper.filterWorksheets before the emptiness check, and a tap reaches
 * onWorksheetClicked only when the card has a worksheetExercisesModel.
 */
@Composable
fun WorksheetCarousal(
    worksheets: State<FirestoreState<List<Worksheet?>>?>,
    actions: FavoritesScreenActions,
    onEmptyWorksheets: () -> Unit
) {
    if (worksheets.value is FirestoreState.Success) {
        (worksheets.value as FirestoreState.Success<List<Worksheet?>>).data.let { worksheetList ->
            val shownWorksheets = EndSessionWrapperHelper.filterWorksheets(worksheetList)
            // null entries stay in the list as null cards
            val cards = shownWorksheets.map { worksheet ->
                worksheet?.let {
                    EndSessionWrapperHelper.convertToUniversalCardData(it)
                }
            } as List<UniversalCardData>

            if (cards.isEmpty()){
                onEmptyWorksheets()
                return
            }

            CarousalUI(
                items = cards,
                title = "Exercises",
                isLoading = false,
                modifier = Modifier,
                onClick = {
                    it.worksheetExercisesModel?.let {
                        actions.onWorksheetClicked(it)
                    }

                },
                onSeeAllClicked = {
                    actions.onSeeAllClicked(cards)
                }
            )
        }
    } else if (worksheets.value is FirestoreState.Loading) {
        CarousalUI(
            items = listOf(UniversalCardData(), UniversalCardData(), UniversalCardData()),
            title = "Exercises",
            isLoading = true,
            modifier = Modifier,
            onClick = {

            }
        )
    }
    else if (worksheets.value is FirestoreState.Failed){
        // A failed worksheet load sets the exercises flag, just as an empty filtered list does.
        onEmptyWorksheets()
    }
}




/**
 * This row is shared by the session, breathwork and exercise sections: a header with optional See
 * all over a LazyRow holding one item per card.
 */
@Composable
fun CarousalUI(
    modifier : Modifier,
    isLoading : Boolean,
    items: List<UniversalCardData>,
    title : String,
    onSeeAllClicked: () -> Unit = {},
    onClick: (UniversalCardData) -> Unit
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // See all needs more than three cards and no loading state. Four loaded cards show it,
        // three do not, and the three loading placeholders never do.
        CarousalHeaderText2(
            title = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 28.dp)
                .padding(horizontal = 17.dp)
                .padding(bottom = 15.dp),
            showSeeAll = items.size > 3 && !isLoading,
            onSeeAllClicked = {
                onSeeAllClicked()
            }
        )
        LazyRow(
            modifier = Modifier
        ) {
            // Cards are added one at a time with their position so carousalItemContent receives
            // the index, and the row keeps the order of the mapped list.
            items.forEachIndexed { index, universalCardData ->
                item {
                    carousalItemContent(
                        index = index,
                        item = universalCardData,
                        isLoading = isLoading,
                        onClick = {
                            onClick(it)
                        }
                    )
                }
            }
        }

    }
}

/**
 * A centered icon, title and message that FavoritesUI shows on the favorites page once all four
 * sections are empty; the recents page uses EmptyRecents instead.
 */
@Composable
fun EmptyFavorites(
    modifier: Modifier = Modifier
){
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_fav_unsel),
            contentDescription = "Favorite Icon",
            modifier = Modifier
                .padding(top = 25.dp)
                .size(25.dp)
        )
        Text(
            "No favorites",
            modifier = Modifier.padding(top = 13.dp),
            style = UrbanHealthTypography.h9Bold
        )
        Text(
            "You have not added any item to favorites. Your favorited items will be listed here.\n",
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 40.dp),
            color = UrbanHealthColors.gray11,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.bodyRegular
        )
    }
}
