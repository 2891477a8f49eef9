/*
 * Builds the onboarding screen that previews three upcoming steps and offers a Start button.
 * OnBoardingExpectationsScreen stacks a heading, a subheading and three IndividualActionsItem
 * cards in a scrolling column. It overlays UnlockPlanButtonView at the bottom of the same Box, so
 * the button stays in place while the cards scroll beneath it. Tapping the button just calls the
 * onContinueClicked lambda supplied by the caller, and the screen keeps no state beyond the
 * remembered scroll position.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueColor0360B5 as blueColor0360B5
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.OnBoardingIndividualExpectationGradient as onBoardingIndividualExpectationGradient

@Composable
fun OnBoardingExpectationsScreen(
    onContinueClicked: () -> Unit,
) {
    // Modifiers apply in order: the 24dp horizontal padding comes before background, so the dark
    // fill covers only the inner area and this Box leaves the outer 24dp strips unpainted.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
            .background(darkBackgroundColor)
    ) {
        // rememberScrollState keeps the scroll offset across recompositions; since this Column is
        // the Box's first child and the button its second, the button is drawn on top of the
        // column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                modifier = Modifier.padding(top = 32.dp),
                text = "Personalize your Urban Health Journey",
                style = UrbanHealthTypography.headline.copy(fontSize = 28.sp),
                color = Color.White
            )
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = "Get started with a few steps.",
                style = UrbanHealthTypography.subHeadline.copy(fontSize = 16.sp),
                color = Color.White
            )
            IndividualActionsItem(
                title = "Fill out quick questionaire",
                subTitle = "This will only take one minute.",
                iconId = R.drawable.ic_icon_question
            )
            IndividualActionsItem(
                title = "See your results",
                subTitle = "Get insights based on your answers and apple health.",
                iconId = R.drawable.ic_icon_results
            )
            IndividualActionsItem(
                title = "Start your journey",
                subTitle = "With a personalized plan supported by your personal care coach.",
                iconId = R.drawable.ic_icon_treatment
            )
        }
        // Aligned to BottomCenter, this sits over the scrolling Column; the 0.2 alpha background
        // lets content show through faintly, and because padding follows background the tinted
        // band also spans the 16dp above and below.
        UnlockPlanButtonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(darkBackgroundColor.copy(alpha = 0.2f))
                .padding(vertical = 16.dp),
            buttonText = "Start",
            onContinueClick = { onContinueClicked() }
        )
    }
}

@Composable
fun IndividualActionsItem(
    title: String,
    subTitle: String,
    iconId: Int
) {
    // Top padding comes first so the 16dp gap lies outside the card and spaces consecutive cards;
    // the gradient, clip and 0.5dp border share a 12dp corner radius so their outlines coincide.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(
                brush = onBoardingIndividualExpectationGradient,
                shape = RoundedCornerShape(12.dp),
            )
            .clip(RoundedCornerShape(12.dp))
            .border(
                border = BorderStroke(
                    width = 0.5.dp,
                    color = blueColor0360B5
                ),
                shape = RoundedCornerShape(12.dp)
            ),
    ) {
        // This padding is inside the card, giving 16dp at the sides and 32dp above and below the
        // icon and text.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every card passes the same contentDescription string, whichever icon id it shows.
            Image(
                painter = painterResource(id = iconId),
                contentDescription = "IndividualActionsItem"
            )
            // The 16dp start padding separates the text from the icon, and the subtitle sits 8dp
            // below the title.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = UrbanHealthTypography.title1,
                    color = Color.White
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = subTitle,
                    style = UrbanHealthTypography.para3,
                    color = Color.White
                )
            }
        }
    }
}
