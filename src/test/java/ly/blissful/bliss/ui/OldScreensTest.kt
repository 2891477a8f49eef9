package ly.blissful.bliss.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.WebViewActivity
import ly.blissful.bliss.ui.main.breathe.BreatheActivity
import ly.blissful.bliss.ui.main.home.settings.SettingsActivity
import ly.blissful.bliss.ui.main.home.settings.SettingsFragment
import ly.blissful.bliss.ui.reminder.AlarmsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older Activity screens open and show their first views. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `settings opens on the settings list`() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lavSettingsActivity)!!.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frameLayout) is SettingsFragment)
        assertNotNull(activity.findViewById<View>(R.id.btUnlockUnlimitedAccess))
    }

    @Test
    fun `alarms opens on the list of reminders`() {
        val activity = Robolectric.buildActivity(AlarmsActivity::class.java).setup().get()
        idle()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rvAllAlarms))
        assertNotNull(activity.findViewById<View>(R.id.fabAddNewAlarm))
    }

    @Test
    fun `web view loads the url it is given`() {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra("web_url", "http://127.0.0.1/terms")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        idle()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals("http://127.0.0.1/terms", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `breathe closes from its back arrow`() {
        val activity = Robolectric.buildActivity(BreatheActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivBack)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
