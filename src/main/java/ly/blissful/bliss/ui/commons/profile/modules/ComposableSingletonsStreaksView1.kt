/*
 * Wraps DefaultHeader in a stored composable value with the shape a calendar header slot takes:
 * displayed month, current month and actions.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.runtime.Composable
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeActions
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultHeader
import org.threeten.bp.YearMonth

/**
 * The three arguments go to DefaultHeader unchanged and in the same order.
 */
internal val streaksCalendarHeader: @Composable (YearMonth, YearMonth, CalposeActions) -> Unit =
    { month, todayMonth, actions ->
        DefaultHeader(
            month,
            todayMonth,
            actions
        )
    }
