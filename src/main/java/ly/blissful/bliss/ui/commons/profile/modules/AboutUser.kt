/*
 * Renders a Compose profile header: a title row with a settings gear, then a rounded card showing
 * the user's image, name and an edit prompt. AboutUser holds a remembered image Uri state that
 * starts as null and passes it down through UserImageAndInfoView into TopImageUI. User actions
 * leave only through ProfileUIActions: the gear calls onSettingsClicked, and tapping the card
 * plays a haptic and then calls onEditProfileClicked. A private helper lays out the name, active
 * days and current streak, clamping both counts before formatting them.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.max
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.ui.commons.profile.ProfileUIActions
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.TopImageUI
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun AboutUser(
    userDetails: UserDetails,
    actions: ProfileUIActions,
) {
    // Remembered so the Uri survives recomposition of AboutUser; it starts as null, and the same
    // state object is handed to the card below.
    val uriState = remember {
        mutableStateOf<Uri?>(null)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween puts the title at the start and pushes the gear button to the far end of
        // the 17dp-padded row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .padding(top = 21.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            Text(
                text = "Profile",
                style = UrbanHealthTypography.h6Bold
            )
            IconButton(onClick = { actions.onSettingsClicked() }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_setting_gear),
                    contentDescription = "Setting",
                    tint = Color.White
                )
            }

        }

        // Passing uriState rather than its value lets the card and TopImageUI read and write the
        // state owned here.
        UserImageAndInfoView(actions, uriState, userDetails)

    }
}

@Composable
private fun UserImageAndInfoView(
    actions: ProfileUIActions,
    state: MutableState<Uri?>,
    details: UserDetails,
) {
    // Modifier order matters: the first two paddings act as outer margins outside the gray rounded
    // background, while the last padding insets the content inside it. Moving a padding across
    // background would change which space is tinted.
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(top = 40.dp)
            .padding(horizontal = 17.dp)
            .background(UrbanHealthColors.gray2, RoundedCornerShape(16.dp))
            .clipToBounds()
            .padding(start = 25.dp, top = 18.dp, end = 14.dp, bottom = 21.dp)
            // Click with a long-press haptic before opening the profile editor
            .composed {
                // Reading a CompositionLocal needs a composition scope, which composed provides
                // inside a modifier chain.
                val haptic = LocalHapticFeedback.current
                clickable {
                    // The haptic fires before the callback, so feedback comes even if the edit
                    // action moves to another screen.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    actions.onEditProfileClicked()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The shared Uri state is passed along with a positional false.
            TopImageUI(
                modifier = Modifier,
                imageUri = state, false
            )
            // weight(1f) makes this column take all width left over after the image and chevron,
            // so the chevron stays at the right edge for long or short names.
            Column(
                modifier = Modifier
                    .weight(1.0f)
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = details.name,
                    modifier = Modifier.padding(bottom = 1.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.xLargeBold
                )
                Text(
                    text = "Edit Profile",
                    modifier = Modifier.padding(top = 1.dp),
                    color = UrbanHealthColors.gray11,
                    style = UrbanHealthTypography.smallRegular
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "Edit Profile",
                tint = Color.White
            )
        }
    }
}

/**
 * Stacks the name above two label–value rows; the labels use colorLabel2 and the values are white.
 */
@Composable
private fun ProfileUserDetailsUI(details: UserDetails, context: Context) {
    Text(
        text = details.name,
        color = Color.White,
        style = UrbanHealthTypography.title3,
        textAlign = TextAlign.Start
    )
    Row(
        modifier = Modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = context.getString(R.string.txt_active_days),
            color = colorLabel2,
            style = UrbanHealthTypography.label4,
        )
        // Negative counts are clamped to zero before formatting, so an activeDays of -3 shows as 0
        // and 12 stays 12.
        Text(
            text = stringResource(id = R.string.active_days, max(0, details.activeDays.toInt())),
            modifier = Modifier.padding(start = 6.dp),
            color = Color.White,
            style = UrbanHealthTypography.para4,
        )
    }
    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = context.getString(R.string.current_streak),
            color = colorLabel2,
            style = UrbanHealthTypography.label4,
        )
        // The streak has a floor of one, so a streakDay of 0 or less shows as 1. It is formatted
        // with the same active_days string as the row above.
        Text(
            text = stringResource(
                id = R.string.active_days,
                max(1L, details.streakDay)
            ),
            modifier = Modifier.padding(start = 6.dp),
            color = Color.White,
            style = UrbanHealthTypography.para4,
        )
    }
}
