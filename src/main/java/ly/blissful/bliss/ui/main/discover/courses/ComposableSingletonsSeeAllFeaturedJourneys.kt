/*
 * Keeps two composable lambdas for lazy list items as shared object fields: a heading block for a
 * courses list and a 24 dp vertical spacer.
 */
package ly.blissful.bliss.ui.main.discover.courses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

internal object ComposableSingletonsSeeAllFeaturedJourneys {
    /**
     * Header item: a white title above a gray subtitle, aligned to the top start, with 17 dp of
     * end padding and 16 dp below to keep it apart from the next item.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Column(
            Modifier.padding(end = 17.dp, bottom = 16.dp),
            Arrangement.Top,
            Alignment.Start,
        ) {
            Text(
                "Courses",
                color = Color.White,
                style = UrbanHealthTypography.h8Bold
            )
            // The positional arguments fill modifier and then color, so the subtitle sits 5 dp
            // below the title and is drawn in gray15.
            Text(
                "Learn effective and easy to-do techniques for developing long-term relief from anxiety.",
                Modifier.padding(top = 5.dp),
                UrbanHealthColors.gray15,
                style = UrbanHealthTypography.h12Regular,
                textAlign = TextAlign.Start
            )
        }
    }

    /**
     * Emits a 24 dp vertical gap when placed as its own lazy list item.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
