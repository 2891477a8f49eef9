/*
 * Draws a static, dark, full-screen page with a back control above a centered heading and a
 * description. A padded column stacks a top row holding the back button over two centered text
 * blocks. The back button pops the back stack through the receiver controller, and the screen
 * holds and reads no state.
 */
package ly.blissful.bliss.ui.health.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor

/**
 * Declaring this as an extension on NavHostController lets the back action call navigateUp on the
 * receiver, so no controller argument is needed.
 */
@Composable
fun NavHostController.HealthConnectPrivacyPolicyScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = darkBackgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Start arrangement keeps the back button at the left edge, even though the column
            // centers its children horizontally.
            Row(
                modifier = Modifier.padding(vertical = 22.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The string and 20.dp are passed to BackIconButton by position, and the trailing
                // lambda calls navigateUp on the receiver controller.
                BackIconButton(
                    Modifier,
                    "Health Integration",
                    20.dp,
                ) { navigateUp() }
            }

            // The heading uses the headline typography, with copy changing only the font size to
            // 24.sp and keeping its other attributes.
            Text(
                text = "Privacy Policy",
                modifier = Modifier.padding(top = 12.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.headline.copy(fontSize = 24.sp)
            )

            // The 16.dp side padding adds to the column's 24.dp, so the body text sits 40.dp from
            // each screen edge.
            Text(
                text = "Urban Health helps its users screen themselves for Anxiety and Depression. Based on the screening we provide self-serve plans, AI assistance and human coaching to help the user reduce their symptoms.",
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                color = whiteEBEBEBColor,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.subHeadline
            )
        }
    }
}
