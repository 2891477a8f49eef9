/*
 * Shows one review card: the review text from a string resource sits above a row holding the
 * reviewer's image, name and five star icons pushed to the far end. The caller's modifier is
 * applied first, then the card adds full width, rounded clipping and its background colour.
 */
package ly.blissful.bliss.ui.commons.composables.review

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.UnselectedRadioButtonBg as unselectedRadioButtonBg

@Composable
fun ReviewRow(
    modifier: Modifier,
    userImageRes: Int,
    userName: String,
    reviewStringRes: Int
) {
    // Clipping comes before background so that the colour fills only the 6 dp rounded shape; in
    // the other order the corners would be painted square.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(unselectedRadioButtonBg)
    ) {
        Text(
            text = stringResource(reviewStringRes),
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            style = UrbanHealthTypography.caption1,
        )
        // The top padding is small because the review text above already has 16 dp of padding
        // below it.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(userImageRes),
                contentDescription = "Reviewing user",
                modifier = Modifier
                    .padding(end = 7.dp)
                    .size(36.dp)
            )
            Text(
                text = userName,
                color = Color.White,
                style = UrbanHealthTypography.caption1,
            )
            // The weighted Spacer takes all width left after the image and name, which pushes the
            // stars to the end edge.
            Spacer(modifier = Modifier.weight(1f))
            // Always draws five stars, as the count does not depend on any parameter.
            repeat(5) {
                Image(
                    painter = painterResource(R.drawable.ic_star_yellow),
                    contentDescription = "",
                    modifier = Modifier
                        .size(13.dp)
                )
            }
        }
    }
}
