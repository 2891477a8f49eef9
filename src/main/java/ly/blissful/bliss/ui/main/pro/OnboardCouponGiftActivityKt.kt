/*
 * Draws a full-screen message telling the user a 14-day trial was unlocked, and asks
 * OnboardCouponViewModel to apply the gift coupon. The screen gets the view model, starts the
 * coupon request, and then lays out a centred column of gift image, headings and body text between
 * two equal-weight spacers. Its only button finishes the hosting activity, so the composition's
 * context must be an Activity.
 */
@file:JvmName("OnboardCouponGiftActivityKt")

package ly.blissful.bliss.ui.main.pro

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.CTAButtonTextColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorDarkBackground as colorDarkBackground
import ly.blissful.bliss.ui.oasis.UnselectedRadioButtonBg as unselectedRadioButtonBg

@Composable
fun OnboardCouponGiftScreen() {
    // viewModel() returns the instance scoped to the hosting activity, so the same view model
    // survives recomposition.
    val viewModel = viewModel<OnboardCouponViewModel>()
    viewModel.applyGiftCoupon()
    // The cast throws if the screen is composed under a context that is not an Activity;
    // OnboardCouponGiftActivity provides one.
    val activity = LocalContext.current as Activity
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorDarkBackground),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // This spacer and the one after the body text both have weight 1f, so leftover height is
        // split evenly above and below the content. The button then sits under the lower spacer.
        Spacer(modifier = Modifier.weight(1f))

        Image(painter = painterResource(id = R.drawable.ic_onboard_gift), contentDescription = "gift", modifier = Modifier
            .size(110.dp))

        Text(text = "A gift for you", modifier = Modifier
            .padding(vertical = 25.dp), style = UrbanHealthTypography.display, color = Color.White)

        Text(text = "We have unlocked Urban Health for you", modifier = Modifier
            .padding(horizontal = 60.dp, vertical = 14.dp), style = UrbanHealthTypography.para3, color = Color.White, textAlign = TextAlign.Center)


        // Padding before clip and background sits outside the pill, and padding after them sits
        // inside it. This gives a 30dp-rounded badge with 20dp by 8dp of inner space.
        Text(text = "14 days for FREE",
            modifier = Modifier
                .padding(vertical = 40.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(unselectedRadioButtonBg)
                .padding(horizontal = 20.dp, vertical = 8.dp), style = UrbanHealthTypography.title2, color = Color.White
        )

        Text(text = "Since it’s a gift, we won’t ask for your credit card. For the next 14 days, experience it to the fullest.",
            modifier = Modifier.padding(horizontal = 30.dp), style = UrbanHealthTypography.para3, color = Color.White, textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.weight(1f))

            // Tapping finishes the activity, which returns the user to whatever launched the gift
            // screen.
            CTAButton(modifier = Modifier
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 54.dp), text = "Great! Take me in", onClick = { activity.finish() },
                textColor = CTAButtonTextColor, backgroundColor = Color.White)

    }
}
