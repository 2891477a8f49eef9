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

/**
 * Stateless: draws a fixed card of three account rows and passes every click to actions, so the
 * caller decides what each row does.
 */
@Composable
fun SettingsAccountView(
    actions: SettingsAccountActions
) {
    // Padding is applied before background, so the 16dp/8dp acts as an outer margin and the
    // rounded gray card is drawn only inside it. Swapping the order would paint the margin gray
    // too.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(UrbanHealthColors.gray2, RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This padding sits inside the card, keeping the title and rows clear of its rounded
        // edges.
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
            // Rows show in the order they are declared here.
            SettingsCellView(
                modifier = Modifier,
                private_drawable = R.drawable.ic_edit_profile,
                txtString = stringResource(R.string.edit_profile),
                isSwitchEnabled = false,
                onClickFunction = { actions.onEditProfileClicked() }
            )
            SettingsCellView(
                modifier = Modifier,
                private_drawable = R.drawable.ic_mindful_reminder,
                txtString = stringResource(R.string.mindfulness_reminder),
                isSwitchEnabled = false,
                onClickFunction = { actions.onMindfulReminderClicked() }
            )
            SettingsCellView(
                modifier = Modifier,
                private_drawable = R.drawable.ic_bedtime_reminder,
                txtString = stringResource(R.string.bedtime_reminder),
                isSwitchEnabled = false,
                onClickFunction = { actions.onBedtimeReminderClicked() }
            )
        }
    }
}
