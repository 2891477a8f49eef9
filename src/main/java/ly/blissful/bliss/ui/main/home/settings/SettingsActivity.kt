/*
 * Hosts the settings screens in one frame, swapping fragments when those screens call the public
 * setters. Back returns to the main settings fragment first. The fragment field mirrors whatever
 * setFragment last placed in the frame, and it is read back from the fragment manager after
 * recreation. Both reminder entries open AlarmsActivity instead of a fragment.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import ly.blissful.bliss.R as CapitalxR
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logInviteEvent
import ly.blissful.bliss.api.analytics.logSettingsClicked
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.reminder.AlarmsActivity
import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity() {

    /**
     * onBackPressed checks this fragment's type to decide whether to leave the activity or go back
     * to the settings list.
     */
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        // Only a fresh start adds SettingsFragment. After recreation, the fragment manager has
        // already restored the frame, so only the field needs refilling.
        if (savedInstanceState == null) {
            setSettingsFragment()
        } else {
            fragment = supportFragmentManager.findFragmentById(CapitalxR.id.frameLayout)
        }

        findViewById<LottieAnimationView>(R.id.lavSettingsActivity)!!.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lavSettingsActivity)!!.visibility = View.GONE
    }

    override fun onBackPressed() {
        hideKeyboard(findViewById<FrameLayout>(R.id.frameLayout))

        // From any sub-screen, back replaces it with a new SettingsFragment. The default back
        // behaviour runs only when the list itself is shown.
        if (fragment is SettingsFragment) {
            super.onBackPressed()
        } else {
            setSettingsFragment()
        }
    }

    private fun setSettingsFragment() {
        setFragment(SettingsFragment())
    }

    fun setFeedbackFragment() {
        setFragment(FeedbackFragment())
    }

    fun setBreathfulnessFragment() {
        setFragment(BreathfulnessFragment())
    }

    fun setRateUsFragment() {
        setFragment(RateUsFragment())
    }

    fun setMeditationReminderFragment() {
        startActivity<AlarmsActivity>()
    }

    fun setSleepReminderFragment() {
        startActivity<AlarmsActivity>()
    }

    fun setShareFragment() {
        logInviteEvent("settings")
        setFragment(ShareFragment())
    }

    fun setPromocodeFragment() {
        setFragment(PromocodeFragment())
    }

    private fun setFragment(fragment: Fragment) {
        this.fragment = fragment

        supportFragmentManager.beginTransaction()
                .replace(CapitalxR.id.frameLayout, fragment)
                .commit()
    }

    companion object {
        fun start(context: Context, source: String) {
            // The source is logged before the activity is launched.
            logSettingsClicked(source)
            context.startActivity<SettingsActivity>()
        }
    }
}
