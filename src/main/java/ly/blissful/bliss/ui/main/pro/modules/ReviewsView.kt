/*
 * Renders a centered white heading above three stacked review rows, each drawn by ReviewRow from a
 * drawable, a display name and a review string resource.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.review.ReviewRow
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

@Composable
fun ReviewsView(modifier: Modifier) {
    // The caller's modifier comes first in the chain, so its own size or padding constraints wrap
    // the full-width, 32dp-padded column rather than being overridden by it.
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 220dp width cap makes the centered heading wrap onto several short lines instead of
        // spanning the whole padded column.
        Text(
            "Here are some of the transformational reviews",
            modifier = Modifier.width(220.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanYogiTypography.title1
        )
        // The first row takes 32dp of top padding to set it apart from the heading, while the rows
        // after it use 24dp.
        ReviewRow(
            modifier = Modifier.padding(top = 32.dp),
            userImageRes = R.drawable.review_user,
            userName = "Clara Venn",
            reviewStringRes = R.string.user_review_1,

            )
        ReviewRow(
            modifier = Modifier.padding(top = 24.dp),
            userImageRes = R.drawable.review_user_2,
            userName = "Tomas Reed",
            reviewStringRes = R.string.user_review_2
        )
        ReviewRow(
            modifier = Modifier.padding(top = 24.dp),
            userImageRes = R.drawable.review_user_3,
            userName = "Nadia Holt",
            reviewStringRes = R.string.user_review_3
        )
    }
}
