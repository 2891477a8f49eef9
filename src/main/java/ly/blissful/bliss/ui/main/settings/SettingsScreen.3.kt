package ly.blissful.bliss.ui.main.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.settings.modules.SettingsCellView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Renders the subscription card; every row click is passed on to actions.
 */
@Composable
fun SettingsSubscriptionView(
    actions: SettingsSubscriptionsActions,
) {
    // Padding comes before background, so the 16dp acts as an outer margin and the gray rounded
    // card is drawn only inside it.
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(
                color = UrbanHealthColors.gray2,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        // Inner padding keeps the title and rows off the card's rounded edges.
        Column(
            Modifier.padding(start = 24.dp, top = 18.dp, end = 10.dp, bottom = 18.dp)
        ) {
            Text(
                stringResource(R.string.payment_and_subscription),
                Modifier.padding(bottom = 10.dp),
                style = UrbanHealthTypography.largeSemibold,
                textAlign = TextAlign.Start
            )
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
            // The redeem-coupon row is emitted only while RC.hideRedeemCouponCode is false; the
            // other two rows are always shown.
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
