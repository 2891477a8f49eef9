/*
 * Inflates a layout whose button opens a dialog built around a time-picker layout. Confirming in
 * that dialog turns the picked hour and minute into an Alarm, schedules it, logs it with the
 * end_wrapper source, shows a toast and closes the dialog. The fragment stores nothing between
 * taps, and each tap builds a fresh dialog.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment

/**
 * The end wrapper's reminder module: picks a time in the alarm dialog and sets a daily meditation
 * reminder for it.
 */
class EndWrapperAlarmFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_end_wrapper_alarm, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // This button is the only way into the reminder dialog.
        requireView().findViewById<TextView>(R.id.tvSetReminderEndWrapper)!!.setOnClickListener { showReminderDialog() }
    }

    private fun showReminderDialog() {
        // The layout is inflated with no parent; the dialog hosts it through setView.
        val layout = View.inflate(requireContext(), R.layout.layout_alarm_dialog, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(layout).create()
        // A transparent window background lets the layout's own background show instead of the
        // dialog's default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The picker is read only when confirm is tapped, so the last time scrolled to is used.
        // TimePicker.hour is in the 24-hour range 0 to 23.
        layout.findViewById<TextView>(R.id.tvSetReminder)!!.setOnClickListener {
            val picker = layout.findViewById<TimePicker>(R.id.timePicker)!!
            // The type string is fixed for this module, so every reminder set here has the same
            // type.
            val alarm = Alarm(hour = picker.hour, minute = picker.minute, dailyReminder = true, type = "type_meditation")
            setAlarmForReminder(alarm)
            logReminderSet(alarm.hour, alarm.minute, "end_wrapper")
            toast(getString(R.string.reminder_set))
            dialog.dismiss()
        }
        dialog.show()
    }
}
