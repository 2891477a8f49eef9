/*
 * Fills a calendar cell that has no visible day with a blank, gray-styled DefaultDay that takes
 * one seventh of the row.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeDate
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultDay
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The 4dp padding is applied before fillMaxWidth, so it comes out of the cell's weighted width.
 * The 1/7 weight keeps this blank cell as wide as a labelled one.
 */
internal val streaksEmptyDay: @Composable RowScope.(CalposeDate) -> Unit = { dayDate ->
    DefaultDay(
        "",
        Modifier.padding(4.dp).fillMaxWidth().weight(1f / 7),
        UrbanHealthTypography.para3,
        Color.Gray
    )
}
