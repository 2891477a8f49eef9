/*
 * Callbacks that DefaultWeekSwitcher invokes when its back or forward chevron is tapped.
 */
package ly.blissful.bliss.ui.commons.composables.calendar.widgets

interface WeekSwitcherActions {

    fun onNextWeekClicked()
    fun onPreviousWeekClicked()
}
