/*
 * Builds the search screen in Jetpack Compose. SearchScreen collects tags, recent searches,
 * results, coaches, a searching flag and a lock flag from a SearchViewModel, and keeps the typed
 * query in a remembered MutableState. It re-runs the view model's search whenever that text
 * changes. It also builds a SearchScreenActions object that ties clicks to navigation and history
 * calls, and passes everything to SearchScreenUI. SearchScreenUI splits the mixed results by
 * runtime type and by a "Music" tag into LazyColumn sections. The query state is shared:
 * recent-search rows and the close action write it, and each write both starts a new search and
 * changes which sections are shown.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.RecentSearch
import ly.blissful.bliss.api.dataModals.SearchTag
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.common.getTag
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.navigateToCourseScreen
import ly.blissful.bliss.ui.navigateToCoachProfileScreen
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.main.discover.courses.header
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.SearchScreen() {

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val searchViewModel: SearchViewModel = viewModel()

    // Each flow is collected with an empty or false initial value, so the first frame renders with
    // no tags or results before anything is emitted.
    val tags by searchViewModel.searchTagsStateFlow.collectAsState(emptyList())
    val recentSearches by searchViewModel.recentSearchesStateFlow.collectAsState(emptyList())
    val searchResults by searchViewModel.searchResultsBS.collectAsState(emptyList())
    // Kept as a State rather than delegated; its value is read only when passed to SearchScreenUI
    // below.
    val coachResult = searchViewModel.coachesResultBS.collectAsState(emptyList())
    // The query lives in remember, not rememberSaveable, so it persists across recompositions but
    // resets when the composable leaves and re-enters composition.
    val searchText = remember {
        mutableStateOf("")
    }
    val isSearching by searchViewModel.isSearchingBS.collectAsState(false)

    val showLockStateFlow by searchViewModel.showLockStateFlow.collectAsState(initial = false)

    // The screen must be hosted in a BaseActivity, because this cast throws for any other context.
    val activity = LocalContext.current as BaseActivity

    val focusRequester = remember { FocusRequester() }

    // A new actions object is built on every recomposition and captures the current activity, view
    // model and navigation controller.
    val actions = object:SearchScreenActions{
        override fun onBackClicked() {
            activity.onBackPressed()
        }

        override fun onTagClicked(tag: SearchTag) {
            this@SearchScreen.navigateToBrowseCategorySection(tag.tag,"search",)
        }

        // With an empty query, close acts as back. Otherwise it frees focus and clears the text,
        // which makes the LaunchedEffect below run search("") again.
        override fun onCloseClicked(focusRequester: FocusRequester, searchText: MutableState<String>) {
            if (searchText.value.isEmpty()){
                activity.onBackPressed()
            } else{
                focusRequester.freeFocus()
                searchText.value = ""
            }
        }

        override fun onClearRecentClicked() {
            searchViewModel.clearHistory()
        }

        // A locked session goes to billing instead of playback. In both cases the session name is
        // saved to history after navigation is requested.
        override fun onSessionClicked(session: SessionServer, showLock: Boolean) {
            if (showLock){
                this@SearchScreen.payBillingScreen("search")
            } else{
                this@SearchScreen.playSession(source = "search", sessionId = session.id)
            }
            searchViewModel.saveSearchItem(session.details.name)
        }

        // Deletes remove history by item id, while the click handlers above save history by
        // display name.
        override fun onSessionDeleteClicked(session: SessionServer) {
            searchViewModel.deleteRecentsItem(session.id)
        }

        override fun onCoachClicked(coach: Coach) {
            // Navigation uses the coach's identifier field, but deletion below uses its id field.
            this@SearchScreen.navigateToCoachProfileScreen(source = "search", creatorId = coach.identifier)
            searchViewModel.saveSearchItem(coach.name)
        }

        override fun onCoachDeleteClicked(coach: Coach) {
            searchViewModel.deleteRecentsItem(coach.id)
        }

        override fun onCourseClicked(course: CourseSever) {
            this@SearchScreen.navigateToCourseScreen(course.id, "search")
            searchViewModel.saveSearchItem(course.details.name)
        }

        override fun onCourseDeleteClicked(course: CourseSever) {
            searchViewModel.deleteRecentsItem(course.id)
        }
    }
    // Keyed on the query text, this effect restarts whenever the text changes. It also runs once
    // on first composition with an empty string.
    LaunchedEffect(key1 = searchText.value){
        searchViewModel.search(searchText.value)
    }
    SearchScreenUI(
        actions = actions,
        tagList = tags,
        searchResults = searchResults,
        coachResult = coachResult.value,
        recentSearchItem = recentSearches,
        isSearching = isSearching,
        state = searchText,
        showLock = showLockStateFlow,
        focusRequester = focusRequester)
}

/**
 * Takes already-collected values and sorts the untyped result list by runtime type. The query
 * state decides between the browse layout (recent and trending) and the results layout.
 */
@Composable
fun SearchScreenUI(
    actions: SearchScreenActions,
    tagList: List<SearchTag>,
    searchResults: List<Any?>,
    coachResult: List<Coach>,
    recentSearchItem: List<Any?>,
    isSearching:Boolean,
    state: MutableState<String> = mutableStateOf(""),
    showLock:Boolean,
    focusRequester: FocusRequester

) {

    val searchText = state
    // filterIsInstance drops nulls and any items of other types. Coaches arrive separately as
    // coachResult and are not split out of this list.
    val guidedSessionResults = searchResults.filterIsInstance<SessionServer>()

    val courseResults = searchResults.filterIsInstance<CourseSever>()

    // Music sessions get their own section, the rest are shown as guided sessions
    val filteredSessions = guidedSessionResults.filter { session -> session.getTag().equals("Music", ignoreCase = true) }
    // Sessions are separated using equals on the music list. For example, five sessions with two
    // tagged "music" in any letter case give two music rows and three guided rows.
    val guidedSessions = guidedSessionResults.filter { session -> !filteredSessions.contains(session) }
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .background(UrbanHealthColors.gray1)
        .padding(top = 20.dp)
    ) {
        header {
            this.searchHeader(state = searchText, isSearching = isSearching, focusRequester = focusRequester, actions = actions)
        }
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
        // This item is always emitted, but RecentSearchUI draws nothing unless the query is empty.
        item {
                RecentSearchUI( searchText, recentSearchItem)
        }
        // An empty query shows trending tags. A non-empty query shows only the result sections
        // that have entries, in the order guided, music, courses.
        if (searchText.value.isEmpty()) {
            item {
                TrendingSearchUI( tagList , actions)
            }
        }
        if (searchText.value.isNotEmpty()) {
            if (guidedSessions.isNotEmpty()) {
                item {
                    GuidedSessionResultsUI(guidedSessions, actions, showLock)
                }
            }
            if (filteredSessions.isNotEmpty()) {
                item {
                    MusicResultsUI(filteredSessions, actions, showLock)
                }
            }
            if (courseResults.isNotEmpty()) {
                item {
                    CourseResultsUI(courseResults, actions)
                }
            }
        }
        // Always added as the last item, with the raw mixed results and the recent list.
        item {
            RecentItemsUI(searchText, searchResults, recentSearchItem, actions)
        }
    }
}

@Composable
internal fun TrendingSearchUI(
    list: List<SearchTag>,
    actions: SearchScreenActions
) {
    // When there are no tags, nothing is drawn, not even the heading or the divider.
    if (list.isNotEmpty()) {
        Text(
            text = "TRENDING SEARCHES",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            style = UrbanHealthTypography.extraSpacing.copy(
                color = UrbanHealthColors.gray11
            )
        )
        Divider(
            modifier = Modifier.padding(16.dp),
            color = UrbanHealthColors.gray2,
            thickness = 1.dp,
            startIndent = 0.dp
        )
        // onEach only iterates here. Each tag gets a full-width clickable row followed by its own
        // divider.
        list.onEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable {
                        // A tag click navigates to a category section and does not change the
                        // query text.
                        actions.onTagClicked(it)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = it.searchText, style = UrbanHealthTypography.h10Regular,
                    color = UrbanHealthColors.gray15
                )
            }
            Divider(
                modifier = Modifier.padding(16.dp),
                color = UrbanHealthColors.gray2,
                thickness = 1.dp,
                startIndent = 0.dp
            )
        }
    }
}

@Composable
internal fun RecentSearchUI(
    searchText: MutableState<String>,
    recentSearchItem: List<Any?>,
) {
    // The section shows only when the query is empty and there is history. The type check on the
    // first element alone decides whether the whole section is drawn.
    if (searchText.value.isEmpty() && recentSearchItem.isNotEmpty()) {
        if (recentSearchItem[0] is RecentSearch) {
            Column(modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(
                    text = "RECENT SEARCHES",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                    style = UrbanHealthTypography.extraSpacing.copy(
                        color = UrbanHealthColors.gray11
                    )
                )
                Divider(
                    modifier = Modifier.padding(16.dp),
                    color = UrbanHealthColors.gray2,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
                // One row per distinct search text
                recentSearchItem
                    .distinctBy { (it as? RecentSearch)?.text }
                    .onEach {
                        // distinctBy keeps the first entry per text. For example, ["calm", "calm",
                        // "sleep"] gives two rows. Any non-RecentSearch entries share a null key,
                        // so at most one survives, and this check then skips it.
                        if (it is RecentSearch) {
                           Row(
                                   modifier = Modifier
                                       .fillMaxWidth()
                                       .padding(horizontal = 16.dp)
                                       .clickable {
                                           // Tapping a recent row fills the query. That starts a
                                           // new search and hides this section, because the text
                                           // is no longer empty.
                                           searchText.value = it.text
                                       },
                                   horizontalArrangement = Arrangement.Start,
                                   verticalAlignment = Alignment.Top
                           ) {
                               Text(
                                       text = it.text, style = UrbanHealthTypography.h10Regular,
                                       color = UrbanHealthColors.gray15
                               )
                           }
                            Divider(
                                    modifier = Modifier.padding(16.dp),
                                    color = UrbanHealthColors.gray2,
                                    thickness = 1.dp,
                                    startIndent = 0.dp
                            )
                        }
                    }
            }
        }
    }
}
