/*
 * Opens session f1 from the Today tab, taps the player's heart and checks that the session's
 * document gains a client fav field. It then leaves through the back button and waits for the
 * track's end to be logged.
 */
package ly.blissful.bliss.ui.commons.player

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.AppTestSupport.UID
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class FavouriteSessionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `the heart on the player stores the session as a favourite`() {
        PlayerTestSupport.startOnToday("\"name\": \"Ann\"", PlayerTestSupport.sessionDoc("f1", "Morning Light", 60, tags = PlayerTestSupport.CAROUSEL))
        AppTestSupport.run(rule) {
            PlayerTestSupport.openFromToday(rule, "Morning Light", "f1")
            // The label shows the session starts out not favourited.
            rule.onNodeWithText("Add to favourites").assertExists()
            rule.onNodeWithContentDescription("Favorite Toggle").performClick()
            // Only the presence of fav is checked, not its value.
            assertNotNull(AppTestSupport.doc("user/$UID/en_session/f1")!!.let { (it["client"] as Map<*, *>)["fav"] })

            // The player's back button ends the session (LibraryListsTest reaches the Favorites list itself).
            rule.onNodeWithContentDescription("Back Button").performClick()
            PlayerTestSupport.finish(rule)
        }
    }
}
