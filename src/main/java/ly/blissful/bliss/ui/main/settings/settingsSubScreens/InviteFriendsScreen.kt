/*
 * Builds a scrollable black invite screen: a header image with a gradient overlay, a back button
 * and a title, then a two-line blurb and three outlined share buttons. The three buttons differ
 * only in colors, icon, label and the SocialMediaType they pass, with the captured context, to
 * SettingsHelperUtil.shareReferral. Because the composable is an extension on NavHostController,
 * the back button calls navigateUp on the receiver directly. The only state is the remembered
 * scroll position, which survives recomposition.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.common.settingsHelper.SettingsHelperUtil
import ly.blissful.bliss.common.settingsHelper.SocialMediaType
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.oasis.CoachBackgroundBorderColor as coachBackgroundBorderColor
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.GreenWhatsappColor as greenWhatsappColor
import ly.blissful.bliss.ui.oasis.InviteFriendsBackgroundGradient as inviteFriendsBackgroundGradient
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * As an extension receiver, the NavHostController is in scope without a parameter, so navigateUp
 * inside the click lambda acts on whichever controller invoked this screen.
 */
@Composable
fun NavHostController.InviteFriendsScreen() {

    // Read during composition because the click lambdas run later, outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box draws its children in order, so the gradient column is layered on top of the image
        // within the same fixed 290dp header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(290.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the drawable to cover the whole box while keeping its aspect ratio,
            // trimming any overflow; the null contentDescription marks it as decorative for
            // accessibility services.
            Image(
                modifier = Modifier
                    .fillMaxSize(),
                painter = painterResource(id = R.drawable.invite_friends_wine),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // SpaceBetween places the back button at the top of the header and the title at the
            // bottom, with the gradient drawn across the full header over the image.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth().background(inviteFriendsBackgroundGradient),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // align(Start) overrides the column's centered alignment for this child only,
                // pinning the button to the left edge.
                BackIconButton(
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = 25.dp),
                    onClick = { navigateUp() },
                    size = 20.dp,
                )
                Text(
                    text = "Invite Friends !",
                    style = UrbanHealthTypography.title1,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }

        // maxLines = 2 matches the explicit line break; on narrow screens, any text that wraps
        // beyond two lines is clipped.
        Text(
            text = "Invite friends and spark a change.\nHave a calmer life, together.",
            modifier = Modifier.padding(horizontal = 48.dp, vertical = 16.dp),
            style = UrbanHealthTypography.para2,
            color = colorLabel2,
            textAlign = TextAlign.Center,
            maxLines = 2
        )

        Spacer(modifier = Modifier.weight(1f))

        // The padding comes after height(60.dp), so it is taken from inside the 60dp. This leaves
        // 60 - 12 = 48dp of height and the full width minus 2 × 17 = 34dp for the button itself.
        CustomOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(top = 12.dp)
                .padding(horizontal = 17.dp),
            borderColor = greenWhatsappColor,
            textColor = greenWhatsappColor,
            icDrawable = R.drawable.ic_whatsapp_lite,
            text = "Whatsapp"
        ) { SettingsHelperUtil.shareReferral(context, SocialMediaType.WHATSAPP) }

        // This button uses the same layout as the WhatsApp one and differs only in its styling and
        // in passing SocialMediaType.MESSAGE.
        CustomOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(top = 12.dp)
                .padding(horizontal = 17.dp),
            borderColor = coachBackgroundBorderColor,
            textColor = coachBackgroundBorderColor,
            icDrawable = R.drawable.ic_message,
            text = "Text Message"
        ) { SettingsHelperUtil.shareReferral(context, SocialMediaType.MESSAGE) }
        // This is the catch-all option: it passes SocialMediaType.OTHER and null for the icon,
        // unlike the two buttons above.
        CustomOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(top = 12.dp)
                .padding(horizontal = 17.dp),
            borderColor = Color.White,
            textColor = Color.White,
            icDrawable = null,
            text = "More options"
        ) { SettingsHelperUtil.shareReferral(context, SocialMediaType.OTHER) }
        Spacer(modifier = Modifier.weight(1f))
    }

}
