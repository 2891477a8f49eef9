package ly.blissful.bliss.ui.main.home.modules.course

import ai.rever.goonj.Goonj
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.dataModals.journeyId
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.navigateToCourseScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseJourneyTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController
    private val days = listOf("Day One", "Day Two", "Day Three")

    @Before
    fun setUp() {
        val sessions = days.mapIndexed { i, day -> PlayerTestSupport.sessionDoc("d${i + 1}", day, 20, order = i + 1) }
        PlayerTestSupport.start(
            "\"name\": \"Ann\"",
            *sessions.toTypedArray(),
            *sessions.map { it.replace("user/$UID/en_session/", "content_listing_version_control/default/course/c1/session/") }.toTypedArray(),
            """"user/$UID/en_course/c1": {"courseId": "c1", "client": {"completedSession": ["d1"]}, "data": {"type": 100, "identifier": "calm7",
               "details": {"name": "Three Days of Calm", "duration": 3, "description": "A short journey", "artist": {"name": "Mira"}}}}"""
        )
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @After
    fun tearDown() = PlayerTestSupport.finish(rule)

    @Test
    fun `a journey lists its sessions in order with its progress and plays the next one`() {
        rule.runOnIdle { nav.navigateToCourseScreen("c1", "test") }
        AppTestSupport.await(rule, "the journey", stepMs = 20) { rule.onAllNodesWithText("Day Three").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Three Days of Calm").assertExists()
        rule.onNodeWithText("1 of 3 session completed").assertExists()
        rule.onNodeWithText("Listen to Day Two").assertExists()
        val tops = days.map { rule.onNodeWithText(it).getUnclippedBoundsInRoot().top }
        assertEquals(tops.sorted(), tops)

        rule.onNodeWithContentDescription("Play").performScrollTo().performClick()
        AppTestSupport.await(rule, "the next session's start", stepMs = 20) { rule.onAllNodesWithText("Begin Session").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Day Two").assertExists()
        rule.onNodeWithText("Begin Session").performScrollTo().performClick()
        AppTestSupport.await(rule, "playback", stepMs = 20) { Goonj.currentTrack?.state?.duration == 20_000L }
        assertEquals("d2", Goonj.currentTrack?.id)
        assertEquals("c1", Goonj.currentTrack?.journeyId)
        PlayerTestSupport.play(rule, 11)
        AppTestSupport.await(rule, "the journey's progress", stepMs = 20) { AppTestSupport.doc("user/$UID/courseProgress/c1") != null }
        assertTrue(AppTestSupport.collection("user/$UID/event_log/common/session_point5").isNotEmpty())
    }
}
