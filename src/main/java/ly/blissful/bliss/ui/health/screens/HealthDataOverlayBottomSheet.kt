/*
 * Shows a bottom sheet that asks the user to let the app draw over other apps, with instructions,
 * two setting images and an Allow button. Tapping Allow opens the system overlay-permission screen
 * for this package through an activity-result launcher. When the user comes back, the launcher
 * callback checks canDrawOverlays again. It stores the result in local state and as the user
 * property "is_background_fetch_enabled", then closes the sheet through onCloseClick. The cross
 * button calls onCloseClick directly and does not touch the permission or the property.
 */
package ly.blissful.bliss.ui.health.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.canDrawOverlays
import ly.blissful.bliss.common.getScreenHeight
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CrossButtonWithBackground
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthDataOverlayBottomSheet(modifier: Modifier = Modifier, onCloseClick: () -> Unit) {
    val configuration = LocalConfiguration.current
    // The image size scales with the screen: width is 65% of the screen width and height is 23% of
    // the screen height, taken as dp. For example, a screen height of 800 gives 800 × 0.23 =
    // 184.dp.
    val imageWidth = getScreenWidth(configuration) * 0.65f
    val imageHeight = (getScreenHeight(configuration) * 0.23f).dp
    val context = LocalContext.current
    // This is seeded from the permission at first composition. remember keeps it across
    // recompositions, so only the launcher callback refreshes it afterwards.
    val backgroundUpdateSwitchState = remember {
        mutableStateOf(canDrawOverlays(context))
    }
    // The callback ignores the returned result code and checks the permission itself, so the
    // stored property matches the user's actual choice whether they granted it or not. The sheet
    // closes after every return from settings.
    val startForResult =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            backgroundUpdateSwitchState.value = canDrawOverlays(context)
            setUserProperty("is_background_fetch_enabled", canDrawOverlays(context))
            onCloseClick()
        }

    // This container takes 90% of the available height. The same 5% top-corner shape is used for
    // the background, the border and the clip, so all content is cut to one rounded outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.9f)
            .background(
                color = Color.Black,
                shape = RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            )
            .border(
                1.dp,
                UrbanHealthColors.gray3,
                RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            )
            .clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)),
        contentAlignment = Alignment.TopStart
    ) {
        // The column scrolls vertically so the fixed-size images and the button stay reachable
        // when the sheet is shorter than its content.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A white bar, 140 by 5 dp with rounded ends, centred at the top of the sheet.
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(30.dp),
                    )
                    .clipToBounds()
                    .width(140.dp)
                    .height(5.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                CrossButtonWithBackground(modifier = Modifier.padding(end = 16.dp)) {
                    // Closing here skips the launcher callback, so neither the state nor the user
                    // property is updated.
                    onCloseClick()
                }
            }
            Text(
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 8.dp),
                text = "Allow display over other apps\nfor uninterrupted health insights",
                style = UrbanHealthTypography.h9Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = "Go to settings > display over other apps\n> Urban Health > allow.",
                modifier = Modifier.padding(horizontal = 17.dp),
                style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray15),
                textAlign = TextAlign.Center
            )
            // Padding is applied after size, so the 44.dp top padding sits inside the fixed size
            // and shrinks the drawn image instead of adding space around it.
            Image(
                painter = painterResource(id = R.drawable.image_display_over_setting),
                contentDescription = "Display over setting",
                modifier = Modifier
                    .size(imageWidth, imageHeight)
                    .padding(top = 44.dp),
            )
            // This shows the same setting with the switch turned on, after the unchecked image, as
            // the result to aim for.
            Image(
                painter = painterResource(id = R.drawable.image_display_over_setting_checked),
                contentDescription = "Display over setting Checked",
                modifier = Modifier
                    .size(imageWidth, imageHeight)
                    .padding(top = 44.dp),
            )
            // Tapping this launches the settings screen. The sheet stays open until the user
            // returns and the launcher callback closes it.
            CTAButton(
                modifier = Modifier.padding(horizontal = 45.dp, vertical = 44.dp),
                text = "Allow",
                onClick = {
                    startForResult.launch(getIntentForOverlayPermission(context))
                },
                textColor = Color.Black,
                textStyle = UrbanHealthTypography.h11Bold,
                backgroundColor = UrbanHealthColors.green7
            )
        }
    }
}

// Opens the system screen where this app can be allowed to draw over other apps
private fun getIntentForOverlayPermission(context: Context): Intent {
    // The "package:" URI points the settings screen at this app's own entry, using the running
    // context's package name.
    return Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + context.packageName)
    )
}
