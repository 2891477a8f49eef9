package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logEmergencyResourceClickedEvent
import ly.blissful.bliss.api.analytics.logSettingSubViewEvent
import ly.blissful.bliss.common.openTypeformWebView
import ly.blissful.bliss.common.settingsHelper.TypeFormType
import ly.blissful.bliss.common.settingsHelper.getUrlFromTypeFormType
import ly.blissful.bliss.ui.main.settings.controller.navigateToEmergencyResourceScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

// Cards at the head of the settings screen: report an issue, and emergency
// resources for the US audience only.
@Composable
fun NavHostController.TopCardsView(){
    // The context is read here because onClick lambdas run outside composition and cannot read
    // LocalContext.
    val context = LocalContext.current
    Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {

        ProfileTopCard(
                id = R.drawable.ic_report_icon,
                description = "Report Issue",
                textToDisplay = "Report an issue",
                onClick ={
                    openTypeformWebView(context, getUrlFromTypeFormType(TypeFormType.REPORT_ISSUE))
                    logSettingSubViewEvent("reportAnIssue")
                }
        )

        // The spacer sits inside the check, so non-US users get no gap below the single card.
        if(RC.isUSAudience()) {
            Spacer(modifier = Modifier.height(16.dp))
            // Inside the Column lambda, plain this would be the ColumnScope, so the navigation
            // call names this@TopCardsView to pass the NavHostController.
            ProfileTopCard(
                id = R.drawable.ic_emergency_icon,
                description = "Emergency Resource",
                textToDisplay = "Emergency resources",
                onClick = {
                    logSettingSubViewEvent("emergencyResource")
                    logEmergencyResourceClickedEvent("profile")
                    navigateToEmergencyResourceScreen(this@TopCardsView)
                }
            )
        }
    }
}

@Composable
fun ProfileTopCard(id: Int,description:String,textToDisplay:String, modifier:Modifier = Modifier,onClick:()->Unit){
    // Order matters: clip comes before background and clickable so the fill and ripple follow the
    // rounded corners, and clickable comes before padding so the padded area also takes taps.
    Row(
            modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(UrbanHealthColors.gray2)
                    // Click with haptic feedback
                    .composed {
                        // LocalHapticFeedback.current can only be read during composition, so
                        // composed wraps the clickable to reach it from inside a modifier chain.
                        val feedback = LocalHapticFeedback.current
                        clickable {
                            // Feedback fires before onClick, so it still plays when onClick
                            // navigates away or opens another screen.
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

        Spacer(modifier= Modifier.width(13.dp))

        Text(
                text = textToDisplay,
                style = UrbanHealthTypography.largeSemibold
        )
        // The weighted spacer takes the leftover width, which pins the chevron to the right edge
        // whatever the text length.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
                painter = painterResource(id = R.drawable.ic_right_chevron_big),
                contentDescription = "Right Chevron",
                modifier = Modifier.size(16.dp),
                tint = UrbanHealthColors.gray12
        )
    }
}
