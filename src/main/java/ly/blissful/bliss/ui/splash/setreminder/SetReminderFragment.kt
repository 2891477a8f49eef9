/*
 * Reads the time picker only when the button is pressed and passes that time to the shared
 * SplashViewModel. It then advances the onboarding stage.
 */
package ly.blissful.bliss.ui.splash.setreminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashViewModel

/** Onboarding reminder stage: sets the daily reminder at the picked time and moves on to the congrats stage. */
class SetReminderFragment : BaseFragment() {

    /**
     * Scoping to the activity makes the stage change reach the same SplashViewModel that the other
     * onboarding fragments use.
     */
    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SplashViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_set_reminder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnSetReminder)!!.setOnClickListener {
            val picker = view.findViewById<TimePicker>(R.id.tpReminder)!!
            // TimePicker.hour is always in 24-hour form. A picked 9:30 PM therefore becomes
            // setReminder(21, 30), even when the picker displays 12-hour time.
            splashViewModel.setReminder(picker.hour, picker.minute)
            splashViewModel.updateOnBoardingStage(SplashViewModel.CONGRATS_STAGE, "reminder")
        }
    }
}
