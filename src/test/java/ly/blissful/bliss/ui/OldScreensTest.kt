/*
 * Starts each older Activity or Fragment screen directly under Robolectric and checks its first
 * views or its first action. open builds an intent with the given extras, runs the activity to its
 * resumed state and runs the looper, and it records the controller so that close can destroy every
 * activity after the test. Before each test, seed signs in a user with two gift cards; tests that
 * need other data seed again, replacing that. Fragment screens are placed into a HostActivity's
 * content with commitNow.
 */
package ly.blissful.bliss.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ly.blissful.bliss.AppTestSupport
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.followFollowing.FollowerAndFollowingActivity
import ly.blissful.bliss.ui.commons.followFollowing.FollowerFollowingActivity
import ly.blissful.bliss.ui.commons.profile.EditProfileActivity
import ly.blissful.bliss.ui.commons.profile.LifeImpactedActivity
import ly.blissful.bliss.ui.main.home.GiftCardActivity
import ly.blissful.bliss.ui.main.home.HomeFragmentV2
import ly.blissful.bliss.ui.main.settings.HostActivity
import ly.blissful.bliss.ui.main.pro.BillingFragment
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity
import ly.blissful.bliss.ui.main.settings.SettingsTestSupport
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionContentServer
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.ui.commons.WebViewActivity
import ly.blissful.bliss.ui.commons.player.video.YoutubePlayerActivity
import ly.blissful.bliss.ui.main.breathe.BreatheActivity
import ly.blissful.bliss.ui.main.home.settings.SettingsActivity
import ly.blissful.bliss.ui.main.home.settings.SettingsFragment
import ly.blissful.bliss.ui.reminder.AlarmsActivity
import ly.blissful.bliss.ui.splash.SplashFragment
import ly.blissful.bliss.ui.splash.allset.AllSetFragment
import ly.blissful.bliss.ui.splash.sessionrecommendation.SessionRecommendationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The older Activity and Fragment screens open and show their first views. No running navigation starts them (only
 * older Fragments or nothing do), so each test starts its screen directly; every screen opened is closed at the end.
 */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    /**
     * Every controller open created in this test, destroyed by close afterwards.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Runs the main looper's pending work, including work that setup or a click posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Extras go through bundleOf, so values must be types a Bundle accepts (the YouTube test
     * passes a Session). The controller is recorded before setup, so close still reaches it if
     * setup throws.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), cls).putExtras(bundleOf(*extras))
        return Robolectric.buildActivity(cls, intent).also { opened += it }.setup().also { idle() }
    }

    /**
     * Skips activities already destroyed, such as the one the YouTube test destroys itself, since
     * destroying twice would fail.
     */
    @After
    fun close() {
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        idle()
    }

    /**
     * Two gift cards with order 1 and 2; the gift card test counts exactly these two.
     */
    @Before
    fun seed() {
        SettingsTestSupport.start(
            "\"name\": \"Ann\"",
            "\"admin_dashboard_config/giftCards/cards/c1\": {\"order\": 1, \"dbUrl\": \"http://127.0.0.1/c1.png\"}",
            "\"admin_dashboard_config/giftCards/cards/c2\": {\"order\": 2, \"dbUrl\": \"http://127.0.0.1/c2.png\"}"
        )
    }

    @Test
    fun `settings opens on the settings list`() {
        val activity = open(SettingsActivity::class.java).get()
        // The lav view is expected to be hidden once the settings list has loaded.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lavSettingsActivity)!!.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frameLayout) is SettingsFragment)
        assertNotNull(activity.findViewById<View>(R.id.btUnlockUnlimitedAccess))
    }

    @Test
    fun `alarms opens on the list of reminders`() {
        val activity = open(AlarmsActivity::class.java).get()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rvAllAlarms))
        assertNotNull(activity.findViewById<View>(R.id.fabAddNewAlarm))
    }

    @Test
    fun `web view loads the url it is given`() {
        // The URL is passed under the extra key web_url, and the shadow WebView reports the last
        // URL given to loadUrl.
        val activity = open(WebViewActivity::class.java, "web_url" to "http://127.0.0.1/terms").get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals("http://127.0.0.1/terms", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `breathe closes from its back arrow`() {
        val activity = open(BreatheActivity::class.java).get()
        activity.findViewById<View>(R.id.ivBack)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `gift card lists the cards with one indicator tab each`() {
        val activity = open(GiftCardActivity::class.java).get()
        // Two seeded cards give two list items and two indicator tabs.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvGiftCard)!!.adapter!!.itemCount)
        assertEquals(2, activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlIndicator)!!.tabCount)
        assertNotNull(activity.findViewById<View>(R.id.btSendGift))
    }

    @Test
    fun `billing shows the paywall to a user who is not pro`() {
        val activity = open(PlayBillingActivity::class.java).get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flBilling) is BillingFragment)
    }

    @Test
    fun `follower and following opens on the followers page`() {
        // The user id is passed under FollowerFollowingActivity.USER_ID.
        val activity = open(FollowerAndFollowingActivity::class.java, FollowerFollowingActivity.USER_ID to AppTestSupport.UID).get()
        val pager = activity.findViewById<ViewPager>(R.id.vpFollowerAndFollowing)!!
        assertEquals(2, pager.adapter!!.count)
        // The pager has two pages, and the followers page is at index 1, so the screen opens on
        // the second one.
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun `edit profile shows the user's name and gender, and stores another gender picked`() {
        // Seeds again with the stored gender Female, replacing the @Before data, so the spinner
        // has a stored value to show.
        SettingsTestSupport.start("\"name\": \"Ann\"", "\"user/${AppTestSupport.UID}/personalInformation/personalIF\": {\"gender\": \"Female\"}")
        val activity = open(EditProfileActivity::class.java).get()
        assertEquals("Ann", activity.findViewById<android.widget.EditText>(R.id.tvUserName)!!.text.toString())
        val genders = activity.findViewById<android.widget.Spinner>(R.id.genderSpinner)!!
        assertEquals("Female", genders.selectedItem)
        // Index 0 is Male in the spinner; the selection listener writes it to the user document
        // after idle runs.
        genders.setSelection(0)
        idle()
        assertEquals("Male", AppTestSupport.doc("user/${AppTestSupport.UID}")?.get("gender"))
    }

    @Test
    fun `life impacted opens on its two lists`() {
        val activity = open(LifeImpactedActivity::class.java).get()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rvImpactedUser)!!.adapter)
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rvFaq)!!.adapter)
    }

    @Test
    fun `old fragment home opens on its banner and module slots`() {
        val activity = open(HostActivity::class.java).get()
        // HostActivity only provides the container; commitNow attaches HomeFragmentV2 at once so
        // its view exists.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragmentV2()).commitNow()
        idle()
        val home = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!
        assertNotNull(home.requireView().findViewById<View>(R.id.clUnlock))
        assertNotNull(home.requireView().findViewById<View>(R.id.flH))
    }

    @Test
    fun `youtube player opens on its player and records the session as completed when closed`() {
        // A video session with hlsHolder vid1 and a length of 1 minute 30 seconds.
        val session = Session("s1", SessionServer(content = SessionContentServer(hlsHolder = "vid1", min = 1, sec = 30)))
        val controller = open(YoutubePlayerActivity::class.java, "key_youtube" to session)
        assertTrue(controller.get().findViewById<View>(R.id.ypv) is com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView)
        // Destroyed by the test itself, since the completed state is recorded on close; close
        // later skips this controller.
        controller.pause().stop().destroy()
        // The activity object can still be read after destroy, and its session holds the state
        // written on close.
        assertEquals("completed session", controller.get().session.sessionLocal.sessionState)
    }

    @Test
    fun `old splash shows the onboarding stage of the signed-in user and moves on from it`() {
        // Seeds onboarding stage 450 and a minimum version code of 1 for the signed-in user before
        // the splash fragment starts.
        SettingsTestSupport.start(
            "\"name\": \"Ann\"",
            "\"user/${AppTestSupport.UID}/onBoarding/onBoardingStage\": {\"stage\": 450}",
            "\"admin_dashboard_config/minimumVersionCode\": {\"versionCode\": 1}"
        )
        val controller = open(HostActivity::class.java)
        val splash = SplashFragment()
        controller.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, splash).commitNow()
        idle()
        // For the seeded stage the splash shows AllSetFragment in its child frame.
        assertTrue(splash.childFragmentManager.findFragmentById(R.id.splashFrame) is AllSetFragment)
        // The button swaps the child frame to SessionRecommendationFragment, whose courses list is
        // checked next.
        splash.requireView().findViewById<View>(R.id.btnShowFirstSession)!!.performClick()
        idle()
        assertTrue(splash.childFragmentManager.findFragmentById(R.id.splashFrame) is SessionRecommendationFragment)
        assertNotNull(splash.requireView().findViewById<View>(R.id.llCourses))
    }
}
