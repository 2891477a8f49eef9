/*
 * Builds the scrollable home screen, where a string of letters from homeOrderWRTTime decides which
 * modules appear and in what order. HomeUI collects the home view model's flows and the billing
 * promo flow as Compose state, draws a gradient backdrop and hands the current values down to
 * Contents. Contents draws the profile header first, then walks the order string one character at
 * a time and maps each known letter to a module; letters with no branch draw nothing. Module
 * clicks log analytics events and then move through the NavHostController helpers or start an
 * activity, and pressing back closes the whole activity.
 */
package ly.blissful.bliss.ui.main.home

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logClickedSelectCategories
import ly.blissful.bliss.api.analytics.logSeeAllEvent
import ly.blissful.bliss.api.analytics.logWalkthroughClicked
import ly.blissful.bliss.api.analytics.logWalkthroughDismissed
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.homeOrderWRTTime
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.common.isStoryDismissedSP
import ly.blissful.bliss.common.setStoryDismissedSP
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.health.screens.HomeHealthOverviewView
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.home.modules.course.HomeCourses
import ly.blissful.bliss.ui.main.home.modules.dailyPlan.DailyPlan3
import ly.blissful.bliss.ui.main.home.modules.dailyQuote.dailyQuote
import ly.blissful.bliss.ui.main.home.modules.favCategories.FavCategories
import ly.blissful.bliss.ui.main.home.modules.library.EmptyLibraryCarousel
import ly.blissful.bliss.ui.main.home.modules.library.LibraryCarousel
import ly.blissful.bliss.ui.main.home.modules.library.LibraryCarouselActions
import ly.blissful.bliss.ui.main.home.modules.proPrompt.LimitedAccessView
import ly.blissful.bliss.ui.main.home.modules.quickShortcuts.QuickShortcutUI
import ly.blissful.bliss.ui.main.home.modules.talkToCoach.ChatWithCoach
import ly.blissful.bliss.ui.main.home.modules.user.UserProfile
import ly.blissful.bliss.ui.main.home.modules.user.UserProfileActions
import ly.blissful.bliss.ui.main.home.modules.yourGoals.HealthItemClicks
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen
import ly.blissful.bliss.ui.main.story.HomeStoryModuleActions
import ly.blissful.bliss.ui.main.story.HomeStoryModuleUI
import ly.blissful.bliss.ui.main.story.ViewStoryFragment
import ly.blissful.bliss.ui.navigateToLibraryController
import ly.blissful.bliss.ui.navigateToUserProfile
import ly.blissful.bliss.ui.playSession
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.HomeBottomGradient as homeBottomGradient
import ly.blissful.bliss.ui.oasis.HomeGradient as homeGradient
import ly.blissful.bliss.ui.theme.HomeModuleBottomPadding as homeModuleBottomPadding

/**
 * Entry composable, called on a NavHostController so that navigation helpers further down can use
 * it as their controller. Each collected flow becomes State, so any emission recomposes this
 * function and passes fresh values to Contents. When healthViewModel is null, the health overview
 * module is skipped and the profile header's tap does nothing; every other module still renders.
 */
@Composable
fun NavHostController.HomeUI(
    healthViewModel: HealthViewModel?
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // HomeViewModel and its flows survive recomposition instead of being rebuilt on every frame.
    val vm = viewModel<HomeViewModel>()
    val favTags = vm.favTagsStateFlow.collectAsState()
    // The initial value is null, so the 'K' limited-access module stays hidden until the billing
    // flow emits a promo whose type is "trial".
    val promo = RevenueCatBilling.currentPromoBS.collectAsState(initial = null)
    val favoriteSessions = vm.homeLikedSessionsStateFlow.collectAsState()
    val recentSessions = vm.homeRecentSessionsStateFlow.collectAsState()
    val downloadSessions = vm.homeDownloadedSessionsStateFlow.collectAsState()
    // Until the flow emits, showLock is false, so the carousels first render without their lock
    // state.
    val showLock = vm.showLockStateFlow.collectAsState(false)
    // The cast throws if this composable is hosted by anything other than an Activity; back
    // handling needs an Activity to call finish on.
    val context = LocalContext.current as Activity
    // The scroll state is remembered here and passed down, so the scroll position is kept when
    // Contents recomposes with new data.
    val scrollState = rememberScrollState()

    // Always enabled, so back finishes the activity instead of popping this screen off the
    // navigation back stack.
    BackHandler(enabled = true) {
        context.finish()
    }

    Box(Modifier.fillMaxSize()) {
        // Drawn first inside the Box, so the gradient sits behind the scrolling content and fills
        // the screen even when the content is short.
        Spacer(
            Modifier
                .fillMaxSize()
                .background(homeGradient)
        )
        // Only plain values are passed, not State objects, so Contents recomposes whenever HomeUI
        // reads a changed value.
        Contents(
            modifier = Modifier.fillMaxSize(),
            scrollState = scrollState,
            favTags = favTags.value,
            favoriteSessions = favoriteSessions.value,
            recentSessions = recentSessions.value,
            currentPromo = promo.value,
            details = userDetails,
            downloadSessions = downloadSessions.value,
            showLock = showLock.value,
            healthViewModel = healthViewModel
        )
    }
}

//This loads the right content according to the ordering engine
@Composable
private fun NavHostController.Contents(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    favTags: List<Tag> = listOf(),
    currentPromo: PromoCode? = null,
    favoriteSessions: List<Session>,
    recentSessions: List<Session>,
    downloadSessions: List<Session>,
    details: UserDetails,
    showLock: Boolean,
    healthViewModel: HealthViewModel?
) {
    // Local, remembered flag that hides the story module as soon as the user dismisses it during
    // this composition. The persisted flag then keeps it hidden the next time this screen is
    // composed.
    val showStory = remember { mutableStateOf(true) }
    // This cast is stricter than the Activity cast in HomeUI. ViewStoryFragment.start and
    // ShareCardActivity.start both receive this BaseActivity.
    val activity = LocalContext.current as BaseActivity
    Column(modifier.fillMaxSize().verticalScroll(scrollState)) {
        // Padding on an empty Spacer gives it a 26dp height, which pushes the header down from the
        // top.
        Spacer(Modifier.padding(top = 26.dp))

        // The profile header does not depend on the order string, so it always comes first.
        UserProfile(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 8.dp),
            details,
            object : UserProfileActions {
                // Opens the profile with the PROFILE module and the "home.profile" source, but
                // only when a health view model exists; otherwise the tap has no effect.
                override fun onUserClicked() {
                    if (healthViewModel != null) {
                        navigateToUserProfile(
                            navController = this@Contents,
                            uid = safeUid,
                            fromPlace = "home.profile",
                            healthModuleEnum = HealthModuleEnum.PROFILE
                        )
                    }
                }

                // Settings navigation does not depend on healthViewModel, so this button always
                // works.
                override fun onSettingsClicked() {
                    navigateToSettingsScreen(
                        navController = this@Contents,
                        fromWhere = "home"
                    )
                }
            }

        )

        // Uppercasing lets lowercase letters select modules too; for example "aef" becomes "AEF",
        // which shows the health overview, then the daily plan, then courses.
        val homeOrderState =
            homeOrderWRTTime.uppercase() //one letter per home module, in display order

        // The loop runs over indices rather than characters so that the 'G' branch can look at the
        // next letter. A letter that repeats renders its module again at each position.
        for (i in 0..homeOrderState.lastIndex) {
            // The when has no else branch, so letters without a case add nothing to the column.
            when (homeOrderState[i]) {
                'A' -> {
                    // Without a health view model the 'A' slot is left empty rather than showing a
                    // placeholder.
                    if (healthViewModel != null) {
                        HomeHealthOverviewView(
                            navController = this@Contents,
                            modifier = Modifier
                                .padding(vertical = 16.dp),
                            viewModel = healthViewModel,
                            listener = object : HealthItemClicks {
                                // Each of the four health tiles opens the user profile on its own
                                // module: sleep maps to SLEEP, steps to STEPS, mindfulness to
                                // ME_TIME and insights to PROFILE. All four pass "home" as the
                                // source, unlike the header's "home.profile".
                                override fun onSleepClick() {
                                    navigateToUserProfile(
                                        navController = this@Contents,
                                        uid = safeUid,
                                        fromPlace = "home",
                                        healthModuleEnum = HealthModuleEnum.SLEEP
                                    )
                                }

                                override fun onStepsClick() {
                                    navigateToUserProfile(
                                        navController = this@Contents,
                                        uid = safeUid,
                                        fromPlace = "home",
                                        healthModuleEnum = HealthModuleEnum.STEPS
                                    )
                                }

                                override fun onMindfulnessClick() {
                                    navigateToUserProfile(
                                        navController = this@Contents,
                                        uid = safeUid,
                                        fromPlace = "home",
                                        healthModuleEnum = HealthModuleEnum.ME_TIME
                                    )
                                }

                                override fun onViewInsightsClick() {
                                    navigateToUserProfile(
                                        navController = this@Contents,
                                        uid = safeUid,
                                        fromPlace = "home",
                                        healthModuleEnum = HealthModuleEnum.PROFILE
                                    )
                                }
                            }
                        )
                    }
                }
                'E' -> DailyPlan3(
                    navController = this@Contents,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp)
                        .padding(bottom = homeModuleBottomPadding)
                )
                'F' -> HomeCourses(this@Contents, Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = homeModuleBottomPadding - 18.dp))

                'D' -> {
                    // All three conditions must hold: not dismissed in this composition, not
                    // dismissed in stored preferences, and the remote RC.showWalkthrough switch is
                    // on.
                    if (showStory.value && !isStoryDismissedSP() && RC.showWalkthrough) {
                        HomeStoryModuleUI(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = homeModuleBottomPadding),
                            listener = object : HomeStoryModuleActions {
                                override fun onViewStoryClicked() {
                                    // The click is logged before the story fragment is started on
                                    // the hosting activity.
                                    logWalkthroughClicked()
                                    ViewStoryFragment.start(activity)
                                }

                                override fun onDismissStoryClicked() {
                                    logWalkthroughDismissed()
                                    // The dismissal is written to preferences first so that later
                                    // visits skip the module. Changing showStory then recomposes
                                    // Contents, which hides the module at once.
                                    setStoryDismissedSP(value = true)
                                    showStory.value = false
                                }
                            }
                        )
                    }
                }

                'H' -> QuickShortcutUI(navController = this@Contents, modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = homeModuleBottomPadding))

                'I' -> ChatWithCoach(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = homeModuleBottomPadding)
                ) {
                    // The coach card's click lambda opens Intercom with "settings" as its
                    // argument.
                    startIntercom("settings")
                }

                'G' -> {
                    // a smaller gap when the next module is 'J'
                    val nextPadding = try {
                        // The gap depends on the next letter: in "GJ", 'G' gets 16dp below it,
                        // while before any other letter it gets the standard module padding.
                        if (homeOrderState[i + 1] == 'J') 16.dp else homeModuleBottomPadding
                    } catch (e: Exception) {
                        // When 'G' is the last letter, i + 1 is out of range and indexing throws;
                        // this branch catches that and falls back to the standard padding.
                        homeModuleBottomPadding
                    }
                    // The favourite categories come from favTags, which defaults to an empty list.
                    // "See all" logs its event and then navigates by the route string
                    // "SelectFavCategoriesScreen".
                    FavCategories(
                        navController = this@Contents,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = nextPadding),
                        list = favTags,
                        onSeeAllClicked = {
                            logClickedSelectCategories()
                            navigate("SelectFavCategoriesScreen")
                        }
                    )
                }
                'K' -> {
                    // The safe call makes a null promo compare unequal to "trial", so the banner
                    // only appears for a trial promo. Because currentPromo is a parameter, it is
                    // smart-cast to non-null inside the block.
                    if (currentPromo?.type == "trial") {
                        LimitedAccessView(
                            navController = this@Contents,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = homeModuleBottomPadding),
                            promoDuration = currentPromo.validForDays
                        )
                    }
                }
                'L' -> LibraryCarousel(
                    navHostController = this@Contents, modifier = Modifier.padding(
                        bottom = homeModuleBottomPadding
                    ),
                    header = "Favorites",
                    sessions = favoriteSessions,
                    showLock,
                    emptyScreenTitle = EmptyLibraryCarousel.EMPTY_FAVORITES,
                    listener = object : LibraryCarouselActions {
                        // The same "home_favorites_carousel" string is used as both the analytics
                        // key and the navigation source, so the two stay in step.
                        override fun onSeeAllClicked() {
                            logSeeAllEvent("home_favorites_carousel")
                            navigateToLibraryController(
                                navController = this@Contents,
                                source = "home_favorites_carousel",
                                uid = safeUid,
                                controller = LibraryPage.FAVORITES
                            )
                        }

                        // Playing a session passes this carousel's source string, so playback can
                        // be traced back to the favourites row.
                        override fun onSessionClicked(sessionId: String) {
                            playSession(
                                navController = this@Contents,
                                fromPlace = "home_favorites_carousel",
                                sessionId = sessionId
                            )
                        }
                    }
                )

                'M' -> LibraryCarousel(
                    navHostController = this@Contents, modifier = Modifier.padding(
                        bottom = homeModuleBottomPadding
                    ),
                    header = "Recents",
                    showLock = showLock,
                    sessions = recentSessions,
                    emptyScreenTitle = EmptyLibraryCarousel.EMPTY_RECENTS,
                    listener = object : LibraryCarouselActions {
                        // This is the recents counterpart of the favourites "see all" action: the
                        // same string is used for logging and as the source, and it opens the
                        // RECENTS library page.
                        override fun onSeeAllClicked() {
                            logSeeAllEvent("home_recents_carousel")
                            navigateToLibraryController(
                                navController = this@Contents,
                                source = "home_recents_carousel",
                                uid = safeUid,
                                controller = LibraryPage.RECENTS
                            )
                        }

                        // Recent sessions play with "home_recents_carousel" as their source.
                        override fun onSessionClicked(sessionId: String) {
                            playSession(
                                navController = this@Contents,
                                fromPlace = "home_recents_carousel",
                                sessionId = sessionId
                            )
                        }
                    }
                )

                'N' -> LibraryCarousel(
                    navHostController = this@Contents, modifier = Modifier.padding(
                        bottom = homeModuleBottomPadding
                    ),
                    header = "Downloads",
                    sessions = downloadSessions,
                    showLock,
                    emptyScreenTitle = EmptyLibraryCarousel.EMPTY_DOWNLOADS,
                    listener = object : LibraryCarouselActions {
                        // Opens the DOWNLOADS library page after logging, again using one string
                        // for both the event and the source.
                        override fun onSeeAllClicked() {
                            logSeeAllEvent("home_downloads_carousel")
                            navigateToLibraryController(
                                navController = this@Contents,
                                source = "home_downloads_carousel",
                                uid = safeUid,
                                controller = LibraryPage.DOWNLOADS
                            )
                        }

                        // Downloaded sessions play with "home_downloads_carousel" as their source.
                        override fun onSessionClicked(sessionId: String) {
                            playSession(
                                navController = this@Contents,
                                fromPlace = "home_downloads_carousel",
                                sessionId = sessionId
                            )
                        }
                    }
                )

                'O' -> dailyQuote(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = homeModuleBottomPadding)
                ) {
                    // Sharing the daily quote starts ShareCardActivity on the hosting activity
                    // with a fixed sessionID and the "home_daily_quote" source.
                    ShareCardActivity.start(
                        activity,
                        sessionID = 400,
                        fromPlace = "home_daily_quote"
                    )
                }
                
                'P' -> {
                    // The footer greeting is chosen by isMorning when this text composes, so it
                    // only changes on a later recomposition. The align call is available because
                    // this text sits inside the Column.
                    Text(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(homeBottomGradient)
                            .padding(top = 40.dp, bottom = 100.dp)
                            .align(Alignment.CenterHorizontally),
                        text = if (isMorning()) "Hope you have a great day :)" else "Hope you sleep well tonight! :)",
                        color = colorBlue4,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.para3
                    )
                }

                'B' -> homeModuleBottomPadding
                'C' -> Spacer(Modifier.height(60.dp))
            }

        }
        // Adds 40dp after the last module so that the end of the list is not flush with the bottom
        // edge when fully scrolled.
        Spacer(Modifier.padding(bottom = 40.dp))
    }
}
