package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.repository.getLikedSessions
import ly.blissful.bliss.ui.commons.player.PlayerTestSupport.PlayerRoutes
import ly.blissful.bliss.ui.playSession
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavouriteSessionTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        PlayerTestSupport.start("\"name\": \"Ann\"", PlayerTestSupport.sessionDoc("s3", "Morning Light", 60))
        rule.setContent { nav = rememberNavController(); nav.PlayerRoutes() }
    }

    @After
    fun tearDown() = PlayerTestSupport.finish(rule)

    @Test
    fun `the heart on the player favourites the session and the library lists it`() {
        rule.runOnIdle { nav.playSession(source = "test", sessionId = "s3", skipStartWrapper = true) }
        AppTestSupport.await(rule, "the player", stepMs = 20) { Goonj.currentTrack?.id == "s3" }
        rule.onNodeWithText("Add to favourites").assertExists()
        rule.onNodeWithContentDescription("Favorite Toggle").performClick()

        assertNotNull(AppTestSupport.doc("user/$UID/en_session/s3")!!.let { (it["client"] as Map<*, *>)["fav"] })
        val liked = AtomicReference<List<String>>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { getLikedSessions().collect { if (it is FirestoreState.Success) liked.set(it.data.map { s -> s.sessionId }) } }
        AppTestSupport.await(rule, "the library's favourites", stepMs = 20) { liked.get() == listOf("s3") }
        scope.cancel()
    }
}
