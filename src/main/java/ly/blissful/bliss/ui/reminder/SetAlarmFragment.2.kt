package ly.blissful.bliss.ui.reminder

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatCheckBox
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSetAlarmCompleted
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.deleteAlarm
import ly.blissful.bliss.common.setAlarmForReminder
import org.jetbrains.anko.alert

/**
 * Asks for confirmation before deleting; Yes deletes the alarm and leaves the screen, No only
 * closes the dialog.
 */
private fun SetAlarmFragment.showDeleteConfirmationDialog(
    alarm: Alarm,
) {
    val di =
        context?.alert {
        }

    val view =
        View.inflate(
            context,
            R.layout.dialog_delete_alarm_confimation,
            null,
        )
    di?.setCustomView(view)
    // The buttons live in the custom view, so the shown dialog is kept to dismiss it from their
    // handlers.
    val customDi = di?.show()

    view.findViewById<Button>(R.id.btYes).setOnClickListener {
        // The dialog is closed before deleting and leaving the screen, so it is not left open over
        // a departing screen.
        customDi?.dismiss()
        deleteAlarm(alarm)
        onBackPressed()
    }

    view.findViewById<Button>(R.id.btNo).setOnClickListener {
        customDi?.dismiss()
    }
}

fun SetAlarmFragment.setListeners() {
    // Every lookup uses view!!, so this must run only once the fragment's view exists.
    view!!.findViewById<ImageView>(R.id.ivBackButtonSetAlarm).setOnClickListener {
        onBackPressed()
    }

    view!!.findViewById<ImageView>(R.id.ivDeleteButtonSetAlarm).setOnClickListener {
        showDeleteConfirmationDialog(alarm)
    }

    view!!.findViewById<Button>(R.id.btnSaveSetAlarm).setOnClickListener {
        // The alarm is marked active before setAlarmForReminder receives it.
        alarm.setActive(true)
        setAlarmForReminder(alarm)
        logSetAlarmCompleted(alarm.alarmType)
        logReminderSet(alarm.hour, alarm.minute, "reminder_screen")
        onBackPressed()
    }

    view!!.findViewById<RadioGroup>(R.id.rgReminderType).setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            // Checked ids other than these two leave the sleep setting unchanged.
            ly.blissful.bliss.R.id.rbMeditationSetAlarm -> {
                setSleep(false)
            }
            ly.blissful.bliss.R.id.rbSleepSetAlarm -> {
                setSleep(true)
            }
        }
    }

    // Both pickers write the same fields, so whichever changed last sets the time; an untouched
    // picker leaves the previous values.
    view!!.findViewById<TimePicker>(R.id.timepickerSleepSetAlarm).setOnTimeChangedListener { _, hour, minute ->
        alarm.hour = hour
        alarm.minute = minute
    }

    view!!.findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm).setOnTimeChangedListener { _, hour, minute ->
        alarm.hour = hour
        alarm.minute = minute
    }

    // White text marks a checked day and black an unchecked one, and the day flag follows the box.
    view!!.findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setSunday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setMonday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setTuesday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setWednesday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setThursday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setFriday(isChecked)
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm).setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm).setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.setSaturday(isChecked)
    }
}
