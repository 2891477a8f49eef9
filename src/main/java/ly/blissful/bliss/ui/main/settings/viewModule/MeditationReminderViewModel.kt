/*
 * When it is created, this view model reads the stored alarms and copies the time and days of one
 * active bedtime alarm and one active meditation alarm into the reminder settings. It reports
 * loading and then success through response.
 */
package ly.blissful.bliss.ui.main.settings.viewModule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Calendar
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.room.alarm.getAllAlarmsFromDb
import ly.blissful.bliss.common.setBedTimeReminderTime
import ly.blissful.bliss.common.setBedtimeReminderDays
import ly.blissful.bliss.common.setMindfulReminderTime
import ly.blissful.bliss.common.setMindfulReminderDays
import ly.blissful.bliss.common.settingsHelper.MeditationReminderHelper
import ly.blissful.bliss.ui.commons.BaseViewModel

class MeditationReminderViewModel:BaseViewModel() {

    private val _response by lazy { MutableLiveData<FirestoreState<Boolean>>() }
    val response: LiveData<FirestoreState<Boolean>> = _response

    init {
        getAllAlarms()
    }
    private fun getAllAlarms() {
        // Loading is set on the calling thread before the coroutine starts, so observers see it
        // before any database result arrives.
        _response.value = FirestoreState.loading()
        viewModelScope.launch {
            getAllAlarmsFromDb().collect {
                // The flags are reset for every list the flow emits, so each emission chooses both
                // alarms again from scratch.
                var isBedTimeSet = false
                var isMindfulSet = false
                // Because the list is sorted by requestCode in descending order, the first active
                // alarm of each type wins. For example, if active sleep alarms have codes 3 and 7,
                // only 7 is used.
                it.sortedByDescending { it.requestCode }.forEach { alarmEntity ->
                    if (alarmEntity.active) {
                        // Only the hour and minute are replaced, so the date, seconds and
                        // milliseconds come from the current moment. The time is stored as the
                        // text of Date.toString().
                        val calendar = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, alarmEntity.hour)
                            set(Calendar.MINUTE, alarmEntity.minute)
                        }
                        if (alarmEntity.alarmType == "type_sleep" && !isBedTimeSet){
                            setBedTimeReminderTime(calendar.time.toString())
                            setBedtimeReminderDays(MeditationReminderHelper.mutableSetOfAlarm(alarmEntity))
                            isBedTimeSet = true
                        }else if (alarmEntity.alarmType == "type_meditation" && !isMindfulSet){
                            setMindfulReminderTime(calendar.time.toString())
                            setMindfulReminderDays(MeditationReminderHelper.mutableSetOfAlarm(alarmEntity))
                            isMindfulSet = true
                        }
                    }
                }
                // Success is posted after every emission, even when no active alarm matched. In
                // that case the stored reminders are left as they were.
                _response.value = FirestoreState.success(true)
            }
        }
    }

}
