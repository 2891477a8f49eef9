/*
 * Checks which link shapes yield an id. The query is ignored and percent escapes are decoded. An
 * empty path, a segment followed by a slash, or an escape that decodes to a slash all yield null.
 */
package app.attribution

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkIdExtractorTest {
    private fun id(link: String) = DeeplinkIdExtractor.extractDeeplinkId(Uri.parse(link))

    @Test
    fun `the deeplink id is the single decoded path segment`() {
        assertEquals("spring-sale", id("https://links.localhost/spring-sale?utm_source=mail"))
        assertEquals("a b", id("https://links.localhost/a%20b"))
        assertNull(id("https://links.localhost/"))
        assertNull(id("https://links.localhost/offer/"))
        assertNull(id("https://links.localhost/a%2F"))
    }
}
