package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.settings.modules.SettingsCellView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

// Draws the "connect with us" card: a rounded, tinted panel holding a heading
// and three tappable rows for contact, feedback and Instagram.
@Composable
fun SettingsConnectWithUsView(actions: SettingsConnectWithUsActions) {
    // Padding comes before background, so the 16 dp side and 8 dp top and bottom gaps stay outside
    // the tinted rounded panel. Swapping the two would tint the gaps as well.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(UrbanHealthColors.gray2, shape = RoundedCornerShape(14.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This padding sits inside the panel, keeping the heading and rows 24 dp from the left
        // edge but only 10 dp from the right.
        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 18.dp, end = 10.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.connect_with_us),
                modifier = Modifier.padding(bottom = 10.dp),
                style = UrbanHealthTypography.largeSemibold,
                textAlign = TextAlign.Start
            )

            // Each row calls its own bound member of actions when tapped, and the rows appear in
            // the order written.
            SettingsCellView(Modifier, R.drawable.ic_contact_us, stringResource(R.string.contact_us), false, actions::onContactUsClicked)
            SettingsCellView(Modifier, R.drawable.ic_share_feedback, stringResource(R.string.level_up_experience), false, actions::onShareFeedbackClicked)
            SettingsCellView(Modifier, R.drawable.ic_instagram, stringResource(R.string.follow_us_on_instagram), false, actions::onFollowOnInstagramClicked)
        }
    }
}
