package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

// Draws a tappable card with a background image, a heading, a description
// and a button-style label.
@Composable
fun ImageCard(
    id: Int,
    heading: String,
    description: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // The constraints give the card a height of half its available width, a 2:1 ratio; a
    // 360dp-wide slot yields a 180dp-tall card.
    BoxWithConstraints {
        // The clip comes before clickable, so the touch ripple stays inside the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxWidth / 2)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
        ) {
            Image(
                painter = painterResource(id = id),
                contentDescription = heading,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 24.dp, end = 0.dp, top = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With 24dp start padding and 108dp end padding, text gets the width minus
                    // 132dp; a 360dp card leaves 228dp.
                    Text(
                        text = heading,
                        style = UrbanHealthTypography.bodyBold,
                        color = Color.White,
                        lineHeight = 24.sp,
                        modifier = Modifier.padding(end = 108.dp)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = description,
                        style = UrbanHealthTypography.smallRegular,
                        color = Color.White,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(top = 4.dp, end = 108.dp)
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The background is set before padding, so the white pill covers the padding
                    // around the label.
                    Text(
                        text = buttonText,
                        style = UrbanHealthTypography.bodyBold,
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .background(Color.White, RoundedCornerShape(24.dp))
                            .padding(horizontal = 24.dp, vertical = 8.dp)
                    )
                }
            }
        }
    }
}
