/*
 * Binds a list of Alarm objects into rows of the row_alarm layout. Each row shows the 12-hour
 * time, an AM/PM marker, the repeat days and a sleep or meditation label, and is coloured by
 * whether the alarm is active and by its type. The hosting AlarmsListFragment is held as owner and
 * entered with run, so its getString and alarmActivity can be reached from binding code. Toggling
 * a row's switch writes the new state back into that Alarm and passes it to setAlarmForReminder.
 * Tapping the row asks the activity to open the edit screen for that alarm.
 */
package ly.blissful.bliss.ui.reminder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.AMPM
import ly.blissful.bliss.api.dataModals.convert24hrTo12hr
import ly.blissful.bliss.api.dataModals.repeatedDays
import ly.blissful.bliss.common.setAlarmForReminder

class AlarmAdapter(
    private val owner: AlarmsListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for the rows: getItemCount reads its size and onBindViewHolder indexes it by
     * position, so the list must not shrink between a count and a bind. Reassigning it does not
     * notify the RecyclerView, so a notify call is needed for the rows to change.
     */
    var alarmList: List<Alarm> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.row_alarm, parent, false
            )
        // An anonymous ViewHolder that caches no view references, so every lookup during binding
        // goes through findViewById on itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return alarmList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Marks the holder as not recyclable, so a row whose listeners and colours were set for
        // one alarm is not reused for another. With this, an active alarm whose type matches no
        // branch in changeAccentColor keeps the inflated layout defaults rather than colours left
        // over from an earlier row.
        holder.setIsRecyclable(false)
        alarmList[position]?.let { alarm ->
            owner.run {
                holder.itemView.findViewById<TextView>(R.id.tvAlarmTime)!!.text = alarm.convert24hrTo12hr()
                // Only "type_sleep" gets the sleep label; every other type, including
                // "type_onboarding", is shown as meditation.
                holder.itemView.findViewById<TextView>(R.id.tvAlarmType)!!.text =
                    if (alarm.alarmType == "type_sleep")
                        getString(R.string.sleep)
                    else
                        getString(R.string.meditation)
                holder.itemView.findViewById<TextView>(R.id.tvAMPM)!!.text = alarm.AMPM
                holder.itemView.findViewById<TextView>(R.id.tvDaysRepeatingAlarm)!!.text =
                    alarm.repeatedDays
                // The checked state is set before the listener below is attached, so this
                // assignment does not reach setAlarmForReminder through the new listener.
                holder.itemView.findViewById<SwitchCompat>(R.id.switchAlarmActive)!!.isChecked =
                    alarm.active

                holder.changeAccentColor(alarm)

                // Mutates the same Alarm instance held in alarmList, so the list reflects the
                // toggle without a rebind.
                holder.itemView.findViewById<SwitchCompat>(R.id.switchAlarmActive)!!.setOnCheckedChangeListener { _, isChecked ->
                    alarm.active = isChecked
                    setAlarmForReminder(alarm)
                }

                holder.itemView.setOnClickListener {
                    // alarmActivity is null when the fragment is not attached to an
                    // AlarmsActivity, and in that case the tap does nothing.
                    alarmActivity?.openSetAlarmFragment(alarm)
                }
            }
        }
    }

    /**
     * Chooses the row background, type dot, text colour and switch track by checking two things in
     * order. Inactive alarms are grey whatever their type. Active "type_sleep" alarms use the blue
     * set. Active "type_meditation" or "type_onboarding" alarms use the orange set. Any other
     * active type is left untouched. For example, an inactive sleep alarm gets
     * bg_row_disabled_alarm and grey text, not blue.
     */
    private fun RecyclerView.ViewHolder.changeAccentColor(alarm: Alarm) {
        if (!alarm.active) {
            owner.run {
                itemView.findViewById<ConstraintLayout>(R.id.clAlarmRow)!!.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_row_disabled_alarm)
                itemView.findViewById<ImageView>(R.id.ivAlarmTypeDot)!!.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.cb_circular_unselected)
                itemView.findViewById<TextView>(R.id.tvAMPM)!!.setTextColor(Color.GRAY)
                itemView.findViewById<TextView>(R.id.tvAlarmType)!!.setTextColor(Color.GRAY)
                itemView.findViewById<TextView>(R.id.tvDaysRepeatingAlarm)!!.setTextColor(
                    Color.GRAY
                )
                itemView.findViewById<TextView>(R.id.tvAlarmTime)!!.setTextColor(
                    Color.GRAY
                )

                itemView.findViewById<SwitchCompat>(R.id.switchAlarmActive)!!.trackDrawable =
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.switch_disabled_track_selector
                    )
            }
        } else {

            if (alarm.alarmType == "type_sleep") {
                owner.run {
                    itemView.findViewById<ConstraintLayout>(R.id.clAlarmRow)!!.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_row_sleep_alarm)
                    itemView.findViewById<ImageView>(R.id.ivAlarmTypeDot)!!.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.cb_circular_sleep_selected
                        )
                    itemView.findViewById<TextView>(R.id.tvAMPM)!!.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.sleep_color_blue
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvAlarmType)!!.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.sleep_color_blue
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvDaysRepeatingAlarm)!!.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.sleep_color_blue
                        )
                    )
                    itemView.findViewById<TextView>(R.id.tvAlarmTime)!!.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.sleep_color_blue
                        )
                    )

                    itemView.findViewById<SwitchCompat>(R.id.switchAlarmActive)!!.trackDrawable =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.switch_sleep_track_selector
                        )
                }
            } else if (alarm.alarmType == "type_meditation" || alarm.alarmType == "type_onboarding") {
                owner.run {
                    itemView.findViewById<ConstraintLayout>(R.id.clAlarmRow)!!.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.bg_row_meditation_alarm
                        )
                    itemView.findViewById<ImageView>(R.id.ivAlarmTypeDot)!!.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.cb_circular_meditation_selected
                        )
                    itemView.findViewById<TextView>(R.id.tvAMPM)!!.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.primaryColorOrange)
                    )
                    itemView.findViewById<TextView>(R.id.tvAlarmType)!!.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.primaryColorOrange)
                    )
                    itemView.findViewById<TextView>(R.id.tvDaysRepeatingAlarm)!!
                        .setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.primaryColorOrange)
                        )
                    itemView.findViewById<TextView>(R.id.tvAlarmTime)!!.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.primaryColorOrange)
                    )

                    itemView.findViewById<SwitchCompat>(R.id.switchAlarmActive)!!.trackDrawable =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.switch_meditation_track_selector
                        )
                }
            }
        }
    }
}
