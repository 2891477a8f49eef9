/*
 * Builds a fresh AlarmAdapter owned by the receiving fragment on every read.
 */
@file:JvmName("AlarmsListFragmentKt")

package ly.blissful.bliss.ui.reminder

val AlarmsListFragment.getAlarmAdapter
    get() = AlarmAdapter(this)
