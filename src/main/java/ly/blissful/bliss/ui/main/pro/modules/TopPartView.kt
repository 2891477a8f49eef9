/*
 * Builds the header of the paywall screen. It shows a cropped backdrop image under a gradient, a
 * close button, and one of three headline layouts, chosen by the variant and the
 * RC.showPaywall14July flag. TopPart keeps a remembered flag that controls a confirmation dialog.
 * The close button either sets that flag, when showCancelPopup is true, or calls onBackClicked
 * directly. The dialog's buttons clear the flag before calling onSubscribe("popupScreen") or
 * onBackClicked.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButton
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.main.pro.PaywallActions
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.PaywallGradient as paywallGradient
import ly.blissful.bliss.ui.oasis.SkyBlueColor as skyBlueColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The default actions object has empty methods, so a caller that omits actions gets buttons that
 * only change the dialog flag.
 */
@Composable
fun TopPart(
    modifier: Modifier = Modifier,
    variant: PaywallVariant,
    introductoryPrice: String?,
    showCancelPopup: Boolean,
    actions: PaywallActions = object : PaywallActions {
        override fun onBackClicked() {}
        override fun onSubscribe(source: String) {}
    },
) {
    // top1 and top2 feed only the last headline branch. For MONTHLY_AND_YEARLY they give "Unlock "
    // and "Premium". For any other variant with trialDays 7 they give "Try " and ", (7) days for
    // free".
    val top1 = if (variant == PaywallVariant.MONTHLY_AND_YEARLY) "Unlock " else "Try "
    val top2 = if (variant == PaywallVariant.MONTHLY_AND_YEARLY) "Premium" else ", (${RC.trialDays}) days for free"
    // This fixed height bounds the Box, which gives the weighted spacers below a finite amount of
    // space to fill.
    val height = if (variant == PaywallVariant.MONTHLY_AND_YEARLY) 200.dp else 250.dp
    // remember keeps the flag across recompositions. It starts false, so the dialog appears only
    // after the close button sets it.
    val openDialog = remember { mutableStateOf(false) }
    // Both callbacks reset the flag before acting, so the dialog leaves the composition on the
    // next recomposition whichever button is pressed.
    if(openDialog.value){
        CustomAlertDialog(
            title = stringResource(R.string.are_you_sure),
            text = stringResource(R.string.you_can_give_a_try, RC.trialDays.toInt()),
            buttontext1 = stringResource(R.string.try_for_free_text),
            buttontext2 = stringResource(R.string.decline_text),
            openDialog = openDialog, onConfirmation = {
                openDialog.value = false
                actions.onSubscribe("popupScreen")
            }, onCancel = {
                openDialog.value = false
                actions.onBackClicked()
            })
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Children are drawn in order: image, then gradient overlay, then the content column. The
        // gradient therefore tints the image and the text stays on top.
        Box(Modifier
            .fillMaxWidth()
            .height(height), contentAlignment = Alignment.TopStart) {
            // Background Image
            Image(
                painter = painterResource(R.drawable.paywall_backdrop),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // An empty Spacer filling the Box serves only as the surface that paints the gradient
            // over the backdrop.
            Spacer(modifier = Modifier
                .fillMaxSize()
                .background(paywallGradient))

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Close Icon
                CrossButton(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 20.dp, top = 25.dp),
                    onClick = {
                       if(showCancelPopup){
                           // With showCancelPopup, leaving is routed through the dialog, where
                           // only the decline button calls onBackClicked. Without it, closing goes
                           // straight back.
                           openDialog.value = true
                       }else{
                           actions.onBackClicked()
                       }
                    }
                )

                // Each of the three layouts begins with a weight(1f) spacer. The spacer takes the
                // column height left after the other children, pushing the headline to the bottom
                // of the fixed-height Box.
                if (variant == PaywallVariant.DOLLAR_A_MONTH) {
                    Spacer(Modifier.weight(1f))
                    // introductoryPrice is passed through toString() as the argument for the
                    // try_for_30_days string.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 30.dp)
                            .padding(bottom = 14.dp),
                        text = stringResource(R.string.try_for_30_days, introductoryPrice.toString()),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.title1,
                    )

                    // The 40dp bottom padding keeps the small print clear of the Box's lower edge.
                    Text(
                        text = stringResource(R.string.only_new_user),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 40.dp),
                        color = colorBlue4,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.para3,
                    )
                } else {
                    // When this flag is set, non-DOLLAR_A_MONTH variants get a two-colour title
                    // row, the star row, and a bordered trial-days pill instead of the single
                    // urban_health_text line.
                    if(RC.showPaywall14July) {
                        Spacer(Modifier.weight(1f))

                        Row(horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically){
                            Text(
                                text = stringResource(R.string.unlock_urban),
                                color = Color.White,
                                style = UrbanHealthTypography.title1,
                            )
                            // A plain Text(" ") separates the two title parts, since they are
                            // separate Text composables with different colours.
                            Text(" ")
                            Text(
                                text = stringResource(R.string.prime_text),
                                color = skyBlueColor,
                                style = UrbanHealthTypography.title1,
                            )
                        }
                        MillionsOfUsersView(modifier = Modifier.padding(top = 4.dp))
                        // The border is drawn after the top padding, so it hugs the pill and
                        // leaves the 16dp gap above it outside the outline.
                        Box(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .border(BorderStroke(1.dp, color = Color.White), RoundedCornerShape(24.dp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                stringResource(R.string.try_days_for_free, RC.trialDays),
                                modifier = Modifier.padding(12.dp),
                                color = Color.White,
                                style = UrbanHealthTypography.para3,
                            )
                        }

                    }else {
                        Spacer(Modifier.weight(1f))

                        // urban_health_text receives top1 and top2 as its two format arguments, so
                        // its wording depends on the variant.
                        Text(
                            text = stringResource(R.string.urban_health_text, top1, top2),
                            color = Color.White,
                            style = UrbanHealthTypography.para3,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The modifier has no default and goes only to the Row. The 14dp star and the 4dp-padded text keep
 * fixed sizes inside it.
 */
@Composable
fun MillionsOfUsersView(
    modifier: Modifier
) {
    Row(modifier=modifier, horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(R.drawable.ic_star_yellow),
            contentDescription = "Star Button",
            modifier = Modifier.size(14.dp)
        )
        Text(
            text = stringResource(R.string.million_of_user),
            modifier = Modifier.padding(start = 4.dp),
            color = Color.White,
            style = UrbanHealthTypography.para3,
        )
    }

}
