/*
 * Writes a value with commit, which stores it before returning. It then checks that
 * deleteSharedPrefs reports success and that a file reopened under the same name no longer holds
 * the value.
 */
package app.prefs

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `a preferences file is deleted with its values`() {
        val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        prefs.edit().putString("token", "t-1").commit()
        // holder.prefs reads the same stored value as the preferences it wraps.
        val holder = PrefsHolder(prefs, setOf("token"))
        assertEquals("t-1", holder.prefs.getString("token", null))

        assertTrue(deleteSharedPrefs(context, "session"))
        assertNull(context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null))
    }
}
