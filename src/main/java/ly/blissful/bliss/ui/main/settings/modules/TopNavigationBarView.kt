/*
 * Draws a 64dp-tall bar with a back button at the start and a white heading. The row's 30dp top
 * padding leaves 34dp, in which the button and heading are centred vertically. The caller's
 * modifier is applied only to the row.
 */
package ly.blissful.bliss.ui.main.settings.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun TopNavigationBarView(
    modifier: Modifier,
    heading: String,
    onBackClick: () -> (Unit)
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(top = 30.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BackIconButton(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(20.dp),
            onClick = {
                onBackClick()
            }
        )

        // The free width is split 1 : 1.45 between the two spacers, which places the heading left
        // of centre. For example, 245dp of free space gives 100dp before the heading and 145dp
        // after it.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = heading,
            color = Color.White,
            style = UrbanHealthTypography.smallRegular
        )
        Spacer(modifier = Modifier.weight(1.45f))
    }
}
