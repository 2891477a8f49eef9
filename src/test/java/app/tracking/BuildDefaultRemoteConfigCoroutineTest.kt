/*
 * The builder is called as a suspending function. appId comes from the SDK config when given and
 * otherwise falls back to the package name. enabled follows sdkEnabled, which defaults to true.
 */
package app.tracking

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evdarex.attribution.internal.core.Config as SdkConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildDefaultRemoteConfigCoroutineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `the default remote config takes the app id, or the package name, and the enabled flag`() = runBlocking {
        val named = BuildDefaultRemoteConfigCoroutine(SdkConfig("key", "http://localhost", appId = "app-1", sdkEnabled = false), context)()
        assertEquals("app-1", named.appId)
        assertFalse(named.enabled)

        // With only the two positional arguments, both appId and sdkEnabled take their defaults.
        val unnamed = BuildDefaultRemoteConfigCoroutine(SdkConfig("key", "http://localhost"), context)()
        assertEquals(context.packageName, unnamed.appId)
        assertEquals(true, unnamed.enabled)
    }
}
