/*
 * Compose pieces for a settings screen: an app-version footer, a logout row, image promo cards,
 * the subscription and account sections, and a column of top cards. Most composables take their
 * click behaviour from the caller, either as lambdas or as calls on SettingsSubscriptionsActions
 * and SettingsAccountActions. TopCardsView is the exception: as an extension on NavHostController
 * it opens a web view, logs analytics and navigates by itself. LogoutCell, BottomImageTextView and
 * ProfileTopCard wrap clickable in Modifier.composed so they can read LocalHapticFeedback and fire
 * a long-press haptic before the handler runs. Flags on RC decide whether the coupon row and the
 * emergency card appear, and no state is held or shared between the composables.
 */
package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.settingsHelper.getAppVersion
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import ly.blissful.bliss.ui.oasis.BlueTextColor as blueTextColor
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.settings.modules.SettingsCellView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logEmergencyResourceClickedEvent
import ly.blissful.bliss.api.analytics.logSettingSubViewEvent
import ly.blissful.bliss.common.openTypeformWebView
import ly.blissful.bliss.common.settingsHelper.TypeFormType
import ly.blissful.bliss.common.settingsHelper.getUrlFromTypeFormType
import ly.blissful.bliss.ui.main.settings.controller.navigateToEmergencyResourceScreen
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.unit.sp

/**
 * Centred footer text showing whatever string getAppVersion returns; the caller's modifier decides
 * where it sits and how wide it is.
 */
@Composable
fun BottomView(modifier: Modifier) {
    val context = LocalContext.current
    // Not wrapped in remember, so getAppVersion runs again on every recomposition of this
    // composable.
    val appVersion = getAppVersion(context)
    Text(
        text = appVersion,
        modifier = modifier,
        color = colorLabel2,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.para5
    )
}

/**
 * Tappable logout row: white-tinted icon, label and grey chevron, with a haptic tick before
 * onClick runs.
 */
@Composable
fun LogoutCell(onClick: () -> Unit) {
    Box(
        // Click that gives haptic feedback before running the handler
        Modifier.composed {
            val feedback = LocalHapticFeedback.current
            clickable {
                // Order matters: the haptic is issued first, then the handler, so the feel of the
                // tap does not depend on what onClick does.
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Padding is uneven, with 10 dp above and 20 dp below, so the row sits higher in its own
        // space than it would with symmetric padding.
        Row(
            modifier = Modifier
                .padding(
                    start = 22.dp,
                    top = 10.dp,
                    end = 22.dp,
                    bottom = 20.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logout),
                contentDescription = "Log out",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
            // weight(1f) hands the label whatever width is left after the icon and chevron, which
            // pushes the chevron to the trailing edge.
            Text(
                text = stringResource(id = R.string.log_out_text),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 22.dp),
                style = UrbanHealthTypography.largeSemibold,
            )
            // No size modifier here, so the chevron is drawn at the drawable's own intrinsic size.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right_black),
                contentDescription = "chevron",
                colorFilter = ColorFilter.tint(UrbanHealthColors.gray12),
            )
        }
    }
}



// Card with a background image, a heading, a sub-heading and a button text; a tap gives
// haptic feedback and runs the click action.
@Composable
fun BottomImageTextView(
    modifier: Modifier = Modifier,
    background: Int = R.drawable.we_are_here,
    heading: String = stringResource(R.string.we_are_here),
    subHeading: String = stringResource(R.string.chat_with_coaches_text),
    buttonText: String = stringResource(R.string.chat_with_coach),
    onClick: () -> Unit = {},
) {
    // Modifier order shapes the result: the 16/8 dp padding comes first, so it acts as an outer
    // margin that is neither rounded nor clickable, while IntrinsicSize.Min takes the box height
    // from its children's minimum intrinsic heights instead of letting it grow freely.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(Color.Transparent, RoundedCornerShape(12.dp))
            .height(IntrinsicSize.Min)
            .composed {
                val feedback = LocalHapticFeedback.current
                clickable {
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The empty content description marks the background as decorative, and Crop scales it to
        // cover the full width, trimming any overflow inside the 12 dp rounded clip.
        Image(
            painter = painterResource(id = background),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 108 dp end padding on the heading and sub-heading makes both wrap early and
            // leaves a band on the trailing side of the image free of text.
            Text(
                text = heading,
                modifier = Modifier.padding(end = 108.dp),
                color = Color.White,
                style = UrbanHealthTypography.title3
            )
            Text(
                text = subHeading,
                modifier = Modifier.padding(end = 108.dp, top = 4.dp),
                color = Color.White,
                style = UrbanHealthTypography.para3
            )
            // The first padding is an outer 16 dp gap above and below the white pill, and the
            // second sits inside the pill around the label; the label has no click of its own, so
            // a tap anywhere on the card triggers onClick.
            Text(
                text = buttonText,
                color = blueTextColor,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.para3
            )
        }
    }
}



/**
 * Grey rounded card titled payment and subscription, holding up to three rows that each forward a
 * tap to a single method on actions.
 */
@Composable
fun SettingsSubscriptionView(
    actions: SettingsSubscriptionsActions,
) {
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(
                color = UrbanHealthColors.gray2,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        Column(
            Modifier.padding(start = 24.dp, top = 18.dp, end = 10.dp, bottom = 18.dp)
        ) {
            Text(
                stringResource(R.string.payment_and_subscription),
                Modifier.padding(bottom = 10.dp),
                style = UrbanHealthTypography.largeSemibold,
                textAlign = TextAlign.Start
            )
            // Arguments are positional: modifier, icon, label, then false for the parameter that
            // SettingsAccountView passes by name as isBlueTextColor, then the click lambda.
            SettingsCellView(
                Modifier,
                R.drawable.ic_my_subscriptions,
                stringResource(id = R.string.my_subscription),
                false,
                { actions.onMySubscriptionsClicked() }
            )
            SettingsCellView(
                Modifier,
                R.drawable.ic_baseline_settings_backup_restore_24,
                stringResource(id = R.string.restore_purchase),
                false,
                { actions.onRestorePurchaseClicked() }
            )
            // When RC.hideRedeemCouponCode is true the coupon row is left out entirely, so the
            // card shows only the two rows above.
            if (!RC.hideRedeemCouponCode) {
                SettingsCellView(
                    Modifier,
                    R.drawable.ic_restore_coupon,
                    stringResource(id = R.string.redeem_coupon),
                    false,
                    { actions.onRedeemCouponClicked() }
                )
            }
        }
    }
}



/**
 * Same card layout as the subscription section, with three fixed rows that forward taps to edit
 * profile, mindfulness reminder and bedtime reminder on actions.
 */
@Composable
fun SettingsAccountView(
    actions: SettingsAccountActions
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(UrbanHealthColors.gray2, RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .padding(start = 24.dp, end = 10.dp, top = 18.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .padding(bottom = 10.dp),
                text = stringResource(R.string.account_txt),
                textAlign = TextAlign.Start,
                style = UrbanHealthTypography.largeSemibold
            )
            SettingsCellView(
                modifier = Modifier,
                id = R.drawable.ic_edit_profile,
                text = stringResource(R.string.edit_profile),
                isBlueTextColor = false,
                onClick = { actions.onEditProfileClicked() }
            )
            SettingsCellView(
                modifier = Modifier,
                id = R.drawable.ic_mindful_reminder,
                text = stringResource(R.string.mindfulness_reminder),
                isBlueTextColor = false,
                onClick = { actions.onMindfulReminderClicked() }
            )
            SettingsCellView(
                modifier = Modifier,
                id = R.drawable.ic_bedtime_reminder,
                text = stringResource(R.string.bedtime_reminder),
                isBlueTextColor = false,
                onClick = { actions.onBedtimeReminderClicked() }
            )
        }
    }
}



// Cards at the head of the settings screen: report an issue, and emergency
// resources for the US audience only.
@Composable
fun NavHostController.TopCardsView(){
    // Context is read here during composition because the onClick lambdas run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {

        // On tap the typeform URL for REPORT_ISSUE opens in a web view first, and only then is the
        // reportAnIssue sub-view event logged.
        ProfileTopCard(
                id = R.drawable.ic_report_icon,
                description = "Report Issue",
                textToDisplay = "Report an issue",
                onClick ={
                    openTypeformWebView(context, getUrlFromTypeFormType(TypeFormType.REPORT_ISSUE))
                    logSettingSubViewEvent("reportAnIssue")
                }
        )

        // The spacer sits inside the condition, so when RC.isUSAudience() is false no 16 dp gap is
        // left below the report card.
        if(RC.isUSAudience()) {
            Spacer(modifier = Modifier.height(16.dp))
            // On tap two analytics events are logged before navigating; this@TopCardsView names
            // the NavHostController receiver explicitly, because inside the Column content a bare
            // this would refer to the ColumnScope instead.
            ProfileTopCard(
                id = R.drawable.ic_emergency_icon,
                description = "Emergency Resource",
                textToDisplay = "Emergency resources",
                onClick = {
                    logSettingSubViewEvent("emergencyResource")
                    logEmergencyResourceClickedEvent("profile")
                    this@TopCardsView.navigateToEmergencyResourceScreen()
                }
            )
        }
    }
}

/**
 * Full-width grey rounded row with a white icon, a label and a grey chevron; tapping gives haptic
 * feedback, then runs onClick.
 */
@Composable
fun ProfileTopCard(id: Int,description:String,textToDisplay:String, modifier:Modifier = Modifier,onClick:()->Unit){
    // Modifier order is deliberate: clip comes before background so the fill is rounded, clickable
    // comes after clip so its ripple stays inside the shape, and padding comes last so the padded
    // area still responds to taps.
    Row(
            modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(UrbanHealthColors.gray2)
                    // Click with haptic feedback
                    .composed {
                        val feedback = LocalHapticFeedback.current
                        clickable {
                            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            onClick()
                        }
                    }
                    .padding(start = 24.dp, top = 17.dp, end = 10.dp, bottom = 17.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
    ) {
        Icon(
                painter = painterResource(id = id),
                contentDescription = description,
                modifier = Modifier.size(20.dp),
                tint = Color.White
        )

        // 13 dp gap between the 20 dp icon and the label.
        Spacer(modifier= Modifier.width(13.dp))

        Text(
                text = textToDisplay,
                style = UrbanHealthTypography.largeSemibold
        )
        // The weighted spacer soaks up the free width, pinning the chevron to the trailing edge
        // however short the label is.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
                painter = painterResource(id = R.drawable.ic_right_chevron_big),
                contentDescription = "Right Chevron",
                modifier = Modifier.size(16.dp),
                tint = UrbanHealthColors.gray12
        )
    }
}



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
    // BoxWithConstraints exposes maxWidth so the card height can be derived from it: on a 360 dp
    // wide slot the card is 180 dp tall, giving a 2:1 card.
    BoxWithConstraints {
        // Unlike the other cards in this file, the click here is a plain clickable with no haptic
        // feedback, and the caller's onClick is passed straight in.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxWidth / 2)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
        ) {
            // FillBounds stretches the image to exactly the card's size, scaling width and height
            // separately, so an image that is not 2:1 is distorted rather than cropped.
            Image(
                painter = painterResource(id = id),
                contentDescription = heading,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Box(modifier = Modifier.fillMaxSize()) {
                // SpaceEvenly spreads any spare height of the fixed-height card evenly around the
                // texts and spacers, so the gaps grow on wide cards and shrink on narrow ones.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 24.dp, end = 0.dp, top = 15.dp, bottom = 15.dp),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                    // As in BottomImageTextView, the 108 dp end padding keeps the heading and
                    // description wrapping short of the trailing part of the image.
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
                    // The button-style label is black text on a white pill with padding inside the
                    // pill; it is not clickable by itself, and taps go to the whole card.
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
