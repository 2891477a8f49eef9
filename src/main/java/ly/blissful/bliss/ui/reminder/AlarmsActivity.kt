/*
 * Hosts the reminder screens in a single frameLayout container. It starts on the alarm list and
 * swaps to the set-alarm screen, either for a new alarm (null) or for an existing one.
 */
package ly.blissful.bliss.ui.reminder

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.hideKeyboard
import ly.blissful.bliss.ui.commons.BaseActivity

class AlarmsActivity : BaseActivity() {

    fun openAlarmsListFragment() {
        setFragment(AlarmsListFragment())
    }

    fun openSetAlarmFragment(alarm: Alarm? = null) {
        setFragment(SetAlarmFragment.newInstance(alarm))
    }

    /**
     * Uses replace without adding to the back stack, so the fragment shown before is discarded
     * rather than kept for back navigation.
     */
    private fun setFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction().replace(
                ly.blissful.bliss.R.id.frameLayout,
                fragment
            ).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarms)

        // On recreation the fragment manager restores the current fragment, so adding the list
        // again would stack a second copy.
        if (savedInstanceState == null) {
            openAlarmsListFragment()
        }
    }

    override fun onBackPressed() {
        // Close the soft keyboard before leaving the screen.
        hideKeyboard(findViewById<FrameLayout>(R.id.frameLayout))
        super.onBackPressed()
    }
}
