package ly.blissful.bliss.ui.commons.composables.calendar.model

/**
 * What the calendar's header (and a horizontal swipe) does to move between months. The calendar
 * shows whatever month its caller passes, so these callbacks are where the caller changes it.
 */
data class CalposeActions(
    val onPreviousClicked: () -> Unit,
    val onNextClicked: () -> Unit
)
