/*
 * Lets the user create or edit one reminder Alarm. Its time, type and repeat days are copied into
 * two time pickers, a sleep/meditation radio group and seven day checkboxes, and listeners write
 * every change back into that same Alarm object. One lazily built Alarm is shared by all methods
 * and listeners, so the save button schedules whatever the widgets last wrote into it.
 * onViewCreated fixes the order: the type is applied first, which restyles the screen, then the
 * pickers are filled, listeners attached and only then the day checkboxes set. Deleting goes
 * through a confirmation dialog; saving marks the alarm active, schedules it, logs two analytics
 * events and leaves through onBackPressed.
 */
package ly.blissful.bliss.ui.reminder

import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.startPowerSaverIntent
import ly.blissful.bliss.ui.commons.BaseFragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSetAlarmCompleted
import ly.blissful.bliss.common.deleteAlarm
import ly.blissful.bliss.common.setAlarmForReminder

/**
 * Callers create instances through newInstance, which sets the arguments bundle only when an
 * alarm is passed.
 */
class SetAlarmFragment : BaseFragment() {

    companion object {
        /**
         * Bundle key for the edited alarm; bundleOf throws for values that are not a
         * bundle-storable type such as Parcelable or Serializable.
         */
        private const val KEY_ALARM = "key_alarm"
        /**
         * Without an alarm the arguments stay null, which later makes alarm fall back to a new
         * every-day Alarm and keeps the delete button hidden.
         */
        fun newInstance(alarm: Alarm? = null) = SetAlarmFragment().apply {
            if(alarm != null)
                arguments = bundleOf(KEY_ALARM to alarm)
        }
    }

    /**
     * Resolved once on first access and then mutated in place by the listeners; a missing or
     * non-Alarm argument yields a fresh Alarm repeating on all seven days, with its other fields
     * at the Alarm constructor defaults.
     */
    val alarm: Alarm by lazy{
        arguments?.get(KEY_ALARM) as? Alarm ?: Alarm(
            sunday = true,
            monday = true,
            tuesday = true,
            wednesday = true,
            thursday = true,
            friday = true,
            saturday = true
        )
    }

    /**
     * Null when the fragment is detached or hosted by another activity, so every use goes through
     * a safe call.
     */
    private val alarmActivity: AlarmsActivity?
        get() = activity as? AlarmsActivity

    /**
     * Null until onViewCreated assigns it; the setter restyles the screen through
     * changeAccentColor, which calls requireView and so throws if this is assigned before the view
     * exists.
     */
    var isSleep: Boolean? = null
        set(value) {
            field = value
            changeAccentColor(isSleep)
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_alarm_b, container, false)
    }

    /**
     * Reports the back press as handled even when the host is not an AlarmsActivity and nothing is
     * opened.
     */
    override fun handleOnBackPress(): Boolean {
        alarmActivity?.openAlarmsListFragment()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigning here runs changeAccentColor before setTimePicker, so the time it copies
        // between the pickers is overwritten at once by the alarm's own time; any type other than
        // type_sleep, onboarding included, starts in meditation mode.
        isSleep = alarm.alarmType == "type_sleep"
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Exact alarms need an explicit user grant from Android 12 on
            val manager = context?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // If the alarm service cannot be obtained, the permission dialog is skipped.
            if(manager != null && !manager.canScheduleExactAlarms()) {
                getPermissionForAndroid12()
            }
        }
        // Pickers are filled before listeners exist, so this does not write back into alarm; the
        // checkboxes are set after setListeners, so their listeners fire for each day whose state
        // differs from the layout's initial one and also set that day's text colour.
        setTimePicker()
        setListeners()
        setDaysRepeatingState()
        context?.let { startPowerSaverIntent(it) }
        showDeleteButton()
        hideThemeSwitcher()
    }

    /**
     * Shows a custom-view dialog about exact alarms; Yes opens the system screen for the
     * REQUEST_SCHEDULE_EXACT_ALARM action and leaves the dialog showing, while No only dismisses
     * it.
     */
    private fun getPermissionForAndroid12() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            var di: DialogInterface? = null
            val builder: AlertBuilder<DialogInterface>? = context?.alert {  }
            val view: View = View.inflate(context, R.layout.dialog_alert_alarm_permission, null)
            builder?.customView = view
            // The handle returned by show is what the No button dismisses.
            di = builder?.show()
            view.findViewById<Button>(R.id.btYes)!!.setOnClickListener{
                startActivity(Intent().apply{
                    this.action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
                })
            }
            view.findViewById<Button>(R.id.btNo)!!.setOnClickListener{
                di?.dismiss()
            }
        }
    }

    /**
     * INVISIBLE keeps the radio group's layout space, so the screen does not shift; onboarding
     * alarms therefore cannot be switched between sleep and meditation.
     */
    private fun hideThemeSwitcher() {
        if(alarm.alarmType == "type_onboarding")
            requireView().findViewById<RadioGroup>(R.id.rgReminderType)!!.visibility = View.INVISIBLE
    }

    /**
     * Both pickers get the same time, so whichever one changeAccentColor shows starts on the
     * alarm's time, e.g. hour 21 and minute 5 appear as 21:05 on both; API 23 and later use
     * hour/minute, older releases currentHour/currentMinute.
     */
    private fun setTimePicker() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.hour = alarm.hour
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.minute = alarm.minute
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.hour = alarm.hour
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.minute = alarm.minute
        } else {
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentHour =  alarm.hour
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentMinute = alarm.minute
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentHour = alarm.hour
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentMinute = alarm.minute
        }
    }

    /**
     * Each box mirrors one weekday flag of alarm; the listeners attached in setListeners keep the
     * mapping in the other direction.
     */
    private fun setDaysRepeatingState() {
        requireView().findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm)!!.isChecked = alarm.sunday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm)!!.isChecked = alarm.monday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm)!!.isChecked = alarm.tuesday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm)!!.isChecked = alarm.wednesday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm)!!.isChecked = alarm.thursday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm)!!.isChecked = alarm.friday
        requireView().findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm)!!.isChecked = alarm.saturday
    }

    /** Switches the editor between a sleep and a meditation alarm. */
    fun setSleep(isSleep: Boolean) = changeAccentColor(isSleep)

    /**
     * Shows one picker, hides the other and moves the time across, so switching type keeps the
     * chosen time: meditation at 06:45 switched to sleep sets the sleep picker to 06:45, whose
     * listener writes 6 and 45 into alarm. true selects sleep; false and null both take the
     * meditation branch. Called through setSleep it leaves isSleep unchanged.
     */
    private fun changeAccentColor(isSleep: Boolean?) {
        if(isSleep == true){
            requireView().findViewById<Group>(R.id.groupDays)!!.visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(R.id.rbSleepSetAlarm)!!.isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbMeditationSetAlarm)!!.setTextColor(Color.BLACK)
            requireView().findViewById<RadioButton>(R.id.rbSleepSetAlarm)!!.setTextColor(Color.WHITE)
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.visibility = View.VISIBLE
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.visibility = View.INVISIBLE
            context?.let {
                requireView().findViewById<Button>(R.id.btnSaveSetAlarm)!!.backgroundTintList = ContextCompat.getColorStateList(it, R.color.sleep_color_blue)
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.hour = requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.hour
                requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.minute = requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.minute
            } else {
                requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentHour = requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentHour
                requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentMinute = requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentMinute
            }
            // type_onboarding survives both branches, so an onboarding alarm keeps its type
            // whichever style is shown.
            alarm.alarmType = if(alarm.alarmType != "type_onboarding")
                "type_sleep" else "type_onboarding"
        }
        else{
            // The day flags in alarm are left as they are while hidden, so a meditation alarm is
            // saved with whatever days were last set.
            requireView().findViewById<Group>(R.id.groupDays)!!.visibility = View.INVISIBLE
            requireView().findViewById<RadioButton>(R.id.rbMeditationSetAlarm)!!.isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbMeditationSetAlarm)!!.setTextColor(Color.WHITE)
            requireView().findViewById<RadioButton>(R.id.rbSleepSetAlarm)!!.setTextColor(Color.BLACK)
            requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.visibility = View.INVISIBLE
            requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.visibility = View.VISIBLE
            context?.let {
                requireView().findViewById<Button>(R.id.btnSaveSetAlarm)!!.backgroundTintList = ContextCompat.getColorStateList(it, R.color.primaryColorOrange)
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.hour = requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.hour
                requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.minute = requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.minute
            } else {
                requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentHour = requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentHour
                requireView().findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.currentMinute = requireView().findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.currentMinute
            }
            alarm.alarmType = if(alarm.alarmType != "type_onboarding")
                "type_meditation" else "type_onboarding"
        }
        // Holds a drawable resource id, sleep or meditation style, applied below as the background
        // of all seven day checkboxes.
        val color = if (isSleep ==  true) R.drawable.bg_cb_sleep else R.drawable.bg_cb_meditation
        context?.let{
            requireView().findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm)!!.background = ContextCompat.getDrawable(it, color)
            requireView().findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm)!!.background = ContextCompat.getDrawable(it, color)
        }
    }

    /**
     * An Alarm in the arguments means an existing alarm is being edited, and only then is deleting
     * offered.
     */
    private fun showDeleteButton(){
        if(arguments?.get(KEY_ALARM) is Alarm)
            requireView().findViewById<ImageView>(R.id.ivDeleteButtonSetAlarm)!!.visibility = View.VISIBLE
        else
            requireView().findViewById<ImageView>(R.id.ivDeleteButtonSetAlarm)!!.visibility = View.INVISIBLE
    }
}

/**
 * Asks for confirmation before removing alarm; Yes dismisses the dialog, passes the alarm to
 * deleteAlarm and then calls onBackPressed, while No only dismisses.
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
    di?.customView = view
    // The shown dialog, not the builder, is what both buttons dismiss.
    val customDi = di?.show()

    view.findViewById<Button>(R.id.btYes)!!.setOnClickListener {
        customDi?.dismiss()
        deleteAlarm(alarm)
        // Runs after deleteAlarm returns, so the screen is left only once the delete call has been
        // made.
        onBackPressed()
    }

    view.findViewById<Button>(R.id.btNo)!!.setOnClickListener {
        customDi?.dismiss()
    }
}

/**
 * Must run after the view is created, since every lookup dereferences view with !!; each listener
 * writes into the shared alarm, so saving needs no further read of the widgets.
 */
fun SetAlarmFragment.setListeners() {
    view!!.findViewById<ImageView>(R.id.ivBackButtonSetAlarm)!!.setOnClickListener {
        onBackPressed()
    }

    view!!.findViewById<ImageView>(R.id.ivDeleteButtonSetAlarm)!!.setOnClickListener {
        showDeleteConfirmationDialog(alarm)
    }

    // active is set before setAlarmForReminder receives the alarm, and the logs read the type and
    // time after any type switch or picker change the user made.
    view!!.findViewById<Button>(R.id.btnSaveSetAlarm)!!.setOnClickListener {
        alarm.active = true
        setAlarmForReminder(alarm)
        logSetAlarmCompleted(alarm.alarmType)
        logReminderSet(alarm.hour, alarm.minute, "reminder_screen")
        onBackPressed()
    }

    // Only the two known radio ids are handled; any other id leaves the screen as it is.
    view!!.findViewById<RadioGroup>(R.id.rgReminderType)!!.setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            ly.blissful.bliss.R.id.rbMeditationSetAlarm -> {
                setSleep(false)
            }
            ly.blissful.bliss.R.id.rbSleepSetAlarm -> {
                setSleep(true)
            }
        }
    }

    // Both pickers write the same alarm fields, so whichever changed last wins; TimePicker reports
    // hours as 0-23, so 7:30 PM arrives as hour 19, minute 30.
    view!!.findViewById<TimePicker>(R.id.timepickerSleepSetAlarm)!!.setOnTimeChangedListener { _, hour, minute ->
        alarm.hour = hour
        alarm.minute = minute
    }

    // The time copy in changeAccentColor also fires this listener when it sets the meditation
    // picker.
    view!!.findViewById<TimePicker>(R.id.timepickerMeditationSetAlarm)!!.setOnTimeChangedListener { _, hour, minute ->
        alarm.hour = hour
        alarm.minute = minute
    }

    // Each day listener colours its own label white when checked and black when not, then stores
    // the flag; the other six days follow the same pattern.
    view!!.findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbSundayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.sunday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbMondayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.monday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbTuesdayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.tuesday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbWednesdayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.wednesday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbThursdayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.thursday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbFridayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        alarm.friday = isChecked
    }
    view!!.findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm)!!.setOnCheckedChangeListener { _, isChecked ->
        view!!.findViewById<AppCompatCheckBox>(R.id.cbSaturdayAlarm)!!.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        // Saturday is the last of the seven day flags that the save button passes along inside
        // alarm.
        alarm.saturday = isChecked
    }
}
