/*
 * Opens every route of ControllerNavHost in a Robolectric run and checks that each one shows its
 * screen. The program starts signed in with the seeded documents, and the test hosts
 * ControllerNavHost in ControllerActivity with a NavHostController it keeps for itself. For each
 * Route, openAll returns to the main screen and waits for it to show. It then runs the route's
 * navigation lambda, waits until only that route is visible with its text on screen, lets time
 * pass, and checks the destination has not moved on. The compose clock only moves through settle,
 * and failures are collected and asserted together at the end.
 */
package ly.blissful.bliss.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.FirebaseAuth
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.common.healthHelper.HealthModuleEnum
import ly.blissful.bliss.ui.ControllerScreen.*
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.main.settings.controller.SettingsControllerScreenEnum
import ly.blissful.bliss.ui.main.settings.controller.navigateToSettingsScreen
import ly.blissful.bliss.ui.theme.UrbanYogiTheme
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opens every route of ControllerNavHost, with seeded ids, and checks that its screen shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h2048dp")
class ControllerNavHostTest {
    /**
     * The rule is empty because AppTestSupport.launch starts the activity, and the content is set
     * afterwards through setContent.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Each entry is a "path": {json} fragment, passed to AppTestSupport.start after the user
     * fragment. The ids u1, s1, b1, c1, a1, calm, m1 and e1 are the ones the route lambdas open,
     * and the texts in them are what the Route texts look for.
     */
    private val docs = arrayOf(
        "\"user/u1/onBoarding/onBoardingStage\": {\"stage\": 1000}",
        """"user/u1/en_session/s1": {"sessionId": "s1", "data": {"identifier": "s1", "accessLevel": 500,
          "tags": {"calm": 1}, "details": {"name": "Morning Calm", "durationDescription": "5"},
          "artists": [{"name": "Mira Sol", "imageLink": ""}], "content": {"type": 1, "holder": "https://storage.example/v0/b/app/o/audio%2Fs1.wav"}}}""",
        """"user/u1/en_breathwork/b1": {"breathworkId": "b1", "data": {"identifier": "b1", "details": {"name": "Box Breathing"}}}""",
        """"user/u1/en_course/c1": {"courseId": "c1", "data": {"identifier": "c1", "tags": {"calm": 1}, "details": {"name": "Seven Calm Days"}}}""",
        """"artist/a1": {"teacherId": "a1", "identifier": "a1", "name": "Mira Sol"}""",
        """"tags/calm": {"identifier": "calm", "name": "Calm Minds", "types": {"category": 1}}""",
        """"user/u1/tags/calm": {"identifier": "calm", "name": "Calm Minds", "types": {"category": 1}}""",
        """"admin_dashboard_config/moodCheckin/version_2/m1": {"id": "m1", "index": 0, "text": "High Energy Pleasant"}""",
        """"admin_dashboard_config/moodCheckin/version_2/m1/emotions/e1": {"id": "e1", "text": "Serene", "description": "At ease", "tag": "calm"}"""
    )
    /**
     * Destructured in openAll as (route, text, open). open is an extension on NavHostController,
     * so each lambda calls the app's navigation helpers directly on the test's controller.
     */
    private data class Route(val route: String, val text: String, val open: NavHostController.() -> Unit)
    /**
     * Takes the route string from a ControllerScreen entry. The settings routes come from
     * SettingsControllerScreenEnum, so they are built with Route directly instead.
     */
    private fun route(screen: ControllerScreen, text: String, open: NavHostController.() -> Unit) = Route(screen.route, text, open)
    /**
     * Shared by the mood routes. Its id e1 and tag calm match the seeded emotion and tag, so the
     * recommendation screens find the seeded session s1 ("Morning Calm").
     */
    private val serene = MoodEmotion(id = "e1", text = "Serene", tag = "calm")

    /** The routes by area, each with how the app opens it and a text its screen shows ("" = anything). */
    private val contentRoutes = listOf(
        route(CourseScreen, "Seven Calm Days") { navigateToCourseScreen("c1", "test") },
        route(CoachProfileScreen, "Mira Sol") { navigateToCoachProfileScreen("a1", "test") },
        route(LibraryController, "Your recents") { navigateToLibraryController("test", page = LibraryPage.RECENTS) },
        route(SeeAllFeaturedCoachesScreen, "Featured coaches") { navigateToSeeAllFeaturedCoachesScreen("calm") },
        route(SeeAllFeaturedJourneysScreen, "Seven Calm Days") { navigateToSeeAllFeaturedJourneysScreen("calm") },
        route(TagDetailsScreen, "Calm Minds") { navigateToTagDetailsScreen("calm", "test") },
        route(SelectFavCategoriesScreen, "Select categories") { navigate(SelectFavCategoriesScreen.route) },
        // The search screen shows its field (its trending list comes from the search server, not started here).
        route(SearchScreen, "") { navigate(SearchScreen.route) },
        route(BrowseCategorySectionView, "Morning Calm") { navigateToBrowseCategorySection("calm", "test") },
    )
    /**
     * "Ann Lee" is the user name fragment passed to AppTestSupport.start, and it reaches the
     * profile screen from there.
     */
    private val accountRoutes = listOf(
        route(UserProfile, "Ann Lee") { navigateToUserProfile("u1", "test", HealthModuleEnum.PROFILE) },
        Route(SettingsControllerScreenEnum.SettingsScreen.route, "Report an issue") { navigateToSettingsScreen("test") },
        Route(SettingsControllerScreenEnum.EditProfileScreen.route, "Select your age") { navigateToEditProfileScreenFromProfile() },
        route(BillingScreen, "UNLOCK UNLIMITED ACCESS") { payBillingScreen("test") },
        route(HealthConnectHomeScreen, "Install Health Connect") { navigateToHealthConnectHomeScreen(HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED) },
        route(HealthConnectPrivacyPolicyScreen, "Privacy Policy") { navigate(HealthConnectPrivacyPolicyScreen.route) },
        route(AssessmentScreen, "Hi I'm Joy") { navigateToAssessmentScreen(5) },
    )
    /**
     * MoodCheckInAllRecommendationScreen appears twice, once by direct navigation and once by deep
     * link. Both count once in the coverage test, because it compares sets.
     */
    private val practiceRoutes = listOf(
        route(GoonjController, "Morning Calm") { playSession(sessionId = "s1", source = "test") },
        route(BreathWorkController, "Box Breathing") { navigateToBreathworkController(Breathwork(breathworkId = "b1"), "test") },
        route(EndSessionWrapperController, "Nicely Done!") { navigateToEndSessionWrapperController(EndSessionType.SESSION, "s1", null) },
        route(MoodCheckInScreen, "Serene") { navigateToMoodCheckInScreen(MoodCheckIn(id = "m1", text = "High Energy Pleasant")) },
        // As the mood calendars open a day's entries: the list travels as JSON in the route.
        route(MoodCheckInListView, "A quiet walk") {
            navigateToMoodCheckInListViewScreen(listOf(MoodCheckInJournalEntry(feeling = "High Energy Pleasant", emotion = serene, text = "A quiet walk")))
        },
        route(MoodCheckInRecommendationScreen, "You are feeling") { navigateToMoodCheckInRecommendationScreen(serene, "High Energy Pleasant") },
        route(MoodCheckInAllRecommendationScreen, "Morning Calm") { navigateToMoodCheckInAllRecommendationScreen(serene, "High Energy Pleasant") },
        // The mood link carries only the emotion's id (its tag).
        route(MoodCheckInAllRecommendationScreen, "Morning Calm") { handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("uy://mood?id=calm&mood=Calm"))) },
    )

    /**
     * Coverage check with no UI. It only asks that every ControllerScreen route appears somewhere;
     * routes in the lists that are not ControllerScreen entries, such as the settings ones, do no
     * harm.
     */
    @Test
    fun `the routes together are every route of ControllerNavHost`() {
        // MainScreen is added by hand because it is the start destination that openAll returns to,
        // not a route any list opens.
        val covered = (contentRoutes + accountRoutes + practiceRoutes).map { it.route } + MainScreen.route
        // Set difference: if ControllerScreen gained a route no list names, the result would be
        // that one route, and the message would show it.
        assertEquals(emptySet<String>(), ControllerScreen.entries.map { it.route }.toSet() - covered.toSet())
    }

    /**
     * Each area is a separate test, so each one starts the program afresh through openAll and
     * signs out at its end.
     */
    @Test
    fun `the content routes open their screens`() = openAll(contentRoutes)

    @Test
    fun `the account routes open their screens`() = openAll(accountRoutes)

    @Test
    fun `the practice routes open their screens`() = openAll(practiceRoutes)

    /**
     * Runs after every test, so a track started by a screen such as GoonjController does not carry
     * into the next test.
     */
    @After
    fun stopPlayer() = PlayerTestSupport.finishTrack()

    /** Starts the program on the main screen, then opens each route from there; the failures are reported together. */
    private fun openAll(routes: List<Route>) {
        // The program started signed in, on its main screen; ControllerNavHost then runs in ControllerActivity with a
        // controller the test holds (the activity keeps its own to itself).
        AppTestSupport.start("\"name\": \"Ann Lee\"", *docs, postInit = false)
        // start is called with postInit = false before launch; the returned activity is the one
        // whose content is replaced next.
        val activity = AppTestSupport.launch(rule)
        // Assigned inside the composition, so it is only set once setContent has composed on the
        // UI thread.
        lateinit var nav: NavHostController
        rule.runOnUiThread {
            activity.setContent {
                nav = rememberNavController()
                UrbanYogiTheme { nav.ControllerNavHost(nav) }
            }
        }
        // Lets the first composition and the main screen's startup run while the clock still
        // advances on its own; after this, time only moves through settle.
        rule.waitForIdle()
        // The screens run animations that never end (shimmers, players): the test drives the clock itself.
        rule.mainClock.autoAdvance = false
        try {
            // runCatching turns each route's failure into a string holding the route and at most
            // 4000 characters of its stack trace, and a success into null. One broken route
            // therefore does not stop the rest.
            val failures = routes.mapNotNull { (route, text, open) ->
                runCatching {
                    // Back on the main screen, with the last screen gone (its exit transition over), so
                    // nothing of it runs on while the next one opens.
                    rule.runOnUiThread { nav.navigateToHomeWithAllPop() }
                    // The main screen must be alone and showing before the next route opens,
                    // otherwise awaitScreen could mistake the main screen's leftovers for the new
                    // one.
                    awaitScreen(nav, MainScreen.route, MAIN_SCREEN_TEXT)
                    // Navigation must run on the UI thread; open is the route's lambda, applied to
                    // the test's controller.
                    rule.runOnUiThread { nav.open() }
                    awaitScreen(nav, route, text)
                    // The screen stays (it doesn't leave on its own once its data arrives).
                    repeat(10) { settle() }
                    // The message reads, for example, "<route> left for" followed by the expected
                    // and actual destinations, so a screen that redirects itself is named.
                    assertEquals("$route left for", route, nav.currentDestination?.route)
                }.exceptionOrNull()?.let { "$route: ${it.stackTraceToString().take(4000)}" }
            }
            // Leave the last screen, so what it started ends with it.
            rule.runOnUiThread { nav.navigateToHomeWithAllPop() }
            awaitScreen(nav, MainScreen.route, MAIN_SCREEN_TEXT)
            // Empty failures pass; otherwise the message lists every failing route, separated by
            // blank lines.
            assertTrue(failures.joinToString("\n\n"), failures.isEmpty())
        } finally {
            // Signing out in finally means the next test starts signed out even when this one
            // failed; waitForIdle lets the sign-out's effects run before the rule tears down.
            FirebaseAuth.getInstance().signOut()
            rule.waitForIdle()
        }
    }

    /** Runs the main thread's due work and 50 ms of the compose clock (frames, effects' delays). */
    private fun settle() {
        // Idling the looper both before and after the 50 ms step also runs the work that the
        // frames of that step posted. One call is about 50 ms of compose time, so repeat(10) in
        // openAll is about half a second.
        shadowOf(Looper.getMainLooper()).idle()
        rule.mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [route] alone is shown (no other screen in transition) and its screen shows [text] (or anything). */
    private fun awaitScreen(nav: NavHostController, route: String, text: String) {
        // A wall-clock deadline of 20 s, independent of the compose clock that settle advances.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            settle()
            // The main screen must have left (its courses module's subtitle is gone) and the route's screen show.
            val mainGone = route == MainScreen.route || rule.onAllNodesWithText(MAIN_SCREEN_TEXT).fetchSemanticsNodes().isEmpty()
            // visibleEntries holds both the leaving and the arriving entry while a transition
            // runs, so it equals listOf(route) only once the transition has ended.
            val alone = nav.visibleEntries.value.map { it.destination.route } == listOf(route)
            // With an empty text, any child under the root counts as shown. Otherwise a node whose
            // text contains the given text, as a substring, must exist.
            val shown = alone && mainGone && if (text.isEmpty()) rule.onRoot().fetchSemanticsNode().children.isNotEmpty()
            else rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
            if (shown) return
            // Only fails once the deadline has passed; the message names the current destination
            // and dumps the semantics tree.
            assertTrue("$route did not show \"$text\" (at ${nav.currentDestination?.route}):\n${rule.onRoot().printToString()}", System.currentTimeMillis() < end)
            // A short real pause between rounds, so work that runs on real time can progress while
            // the loop waits.
            Thread.sleep(10)
        }
    }

    /**
     * Used both to wait for the main screen and, in awaitScreen, to check that the main screen is
     * gone.
     */
    private companion object {
        /** The Today tab's courses module subtitle (RC default), shown only by the main screen. */
        const val MAIN_SCREEN_TEXT = "Step-by-step programs by experts"
    }
}
