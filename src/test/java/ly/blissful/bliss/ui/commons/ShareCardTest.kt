package ly.blissful.bliss.ui.commons

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.core.content.IntentCompat
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.settings.HostActivity
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareCardTest {

    @Before
    fun setUp() {
        // FileProvider keeps its paths per authority in a static cache: drop the previous test's cache dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        SettingsTestSupport.start("\"name\": \"Ann Lee\", \"streakDay\": 4")
    }

    private fun open(shareType: Int): ShareCardActivity {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        ShareCardActivity.start(host, shareType, "test")
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ShareCardActivity::class.java, intent).setup().get().also { AppTestSupport.idle() }
    }

    @Test
    fun `the stats card is built and shared as an image from the FileProvider`() {
        val activity = open(ShareCardActivity.SHARE_STATS_TYPE)
        assertEquals("Great going, Ann!", activity.findViewById<TextView>(R.id.tvEncouragingText)?.text.toString())

        activity.findViewById<android.view.View>(R.id.btnShareOthers)!!.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val image = IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.capitalx.blissfully.FileProvider", image.authority)
        // The provider serves cacheDir/images: the card's image is written there.
        assertTrue(java.io.File(activity.cacheDir, image.path!!).length() > 0)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.app.example/gift-pass"))
    }

    @Test
    fun `the quote card goes to WhatsApp with its image and the gift card without Instagram`() {
        val quote = open(ShareCardActivity.SHARE_QUOTES_TYPE)
        quote.findViewById<android.view.View>(R.id.btnShareWhatsapp)!!.performClick()
        val whatsapp = shadowOf(quote).nextStartedActivity
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals("com.capitalx.blissfully.FileProvider",
            IntentCompat.getParcelableExtra(whatsapp, Intent.EXTRA_STREAM, Uri::class.java)!!.authority)

        val gift = open(ShareCardActivity.SHARE_PRO_GIFT_CARD_TYPE)
        assertEquals(android.view.View.GONE, gift.findViewById<android.view.View>(R.id.groupInstagram)!!.visibility)
    }
}
