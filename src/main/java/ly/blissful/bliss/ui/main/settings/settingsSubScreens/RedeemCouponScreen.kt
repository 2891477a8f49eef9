/*
 * Shows a screen where the user enters a coupon code and redeems it through RedeemCouponViewModel,
 * then reacts to the result it reports. The button calls redeemCoupon, and the view model's
 * response LiveData is read as Compose state; Loading, Success and Failed then drive the loader
 * overlay, toasts and analytics. The couponCode state is shared by the text field, the button's
 * click and colour logic, and handleSuccess. Each response value is acted on once, even though
 * composition runs many times.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logPromoApplyStatus
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.pro.modules.PerksView
import ly.blissful.bliss.ui.main.settings.viewModule.RedeemCouponViewModel
import ly.blissful.bliss.ui.main.settings.viewModule.RedeemCouponViewModelFactory
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.HomeGradient as homeGradient
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun NavHostController.RedeemCouponScreen(promoId: String) {

    // Starts from promoId, so a code passed in is prefilled and an empty promoId gives an empty
    // field; it is remembered without a key, so later promoId changes do not reset typed text.
    val couponCode = remember { mutableStateOf(promoId) }
    val showLoader = remember { mutableStateOf(false) }
    val controller = LocalSoftwareKeyboardController.current

    // Keying on promoId gives each distinct promo ID its own view model instance, and the factory
    // receives the same ID.
    val redeemCouponViewModel: RedeemCouponViewModel = viewModel(
        key = promoId,
        factory = RedeemCouponViewModelFactory(promoId)
    )

    // Holds null until the LiveData emits, and null falls through to the else branch below.
    val redeemResponseState = redeemCouponViewModel.response.observeAsState()
    // The flag is recreated as true whenever the observed value changes; recompositions with the
    // same value reuse the flag, which the branches below set to false after acting.
    val isNewResponse = remember(redeemResponseState.value) { mutableStateOf(true) }

    // showLoader is written during composition, so it follows the latest response: true while
    // Loading, false once Success or Failed arrives.
    when (val redeemResponseValue = redeemResponseState.value) {
        is FirestoreState.Success -> {
            showLoader.value = false
            if (isNewResponse.value) {
                isNewResponse.value = false
                // Runs once per new Success value, so its toast and analytics event are not
                // repeated on recomposition.
                handleSuccess(couponCode, promoId, redeemResponseValue)
            }
        }

        is FirestoreState.Failed -> {
            showLoader.value = false
            if (isNewResponse.value) {
                isNewResponse.value = false
                // A failure clears the field and toasts the exception message, or a fixed prompt
                // when the message is null.
                couponCode.value = ""
                toast(redeemResponseValue.exception.message ?: "Please enter coupon")
            }
        }

        is FirestoreState.Loading -> { showLoader.value = true }
        else -> {}
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(homeGradient)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(top = 30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIconButton(Modifier
                    .padding(start = 16.dp)
                    .size(20.dp)) {
                    navigateUp()
                }

                // The spacers split the row's free width 1 : 1.45, so the title sits left of
                // centre; with 245dp free, the left spacer gets 100dp and the right 145dp.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "Redeem Coupon",
                    style = UrbanHealthTypography.para2,
                    color = whiteA87
                )
                Spacer(modifier = Modifier.weight(1.45f))
            }

            Row(modifier = Modifier.padding(top = 52.dp), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Urban",
                    color = Color.White,
                    style = UrbanHealthTypography.para1,
                )
                Text(
                    text = "Premium",
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.title1,
                )
            }

            PerksView(modifier = Modifier.padding(top = 30.dp))

            Text(
                modifier = Modifier.padding(top = 34.dp),
                text = "Enter the code here to activate membership",
                style = UrbanHealthTypography.para3,
                color = colorBlue4,
                textAlign = TextAlign.Center
            )

            // The field is given the MutableState itself, so typing updates couponCode directly;
            // the IME action only hides the keyboard, and the null-safe call skips this when no
            // controller exists.
            DefaultTextField(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                currentText = couponCode,
                hint = "Enter code here",
                keyboardType = KeyboardType.Text,
                onImeActionPerformed = {
                    controller?.hide()
                },
                onTrailingIconClicked = {}
            )

            Spacer(modifier = Modifier.weight(1f))
            CTAButton(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.7f)
                    .padding(bottom = 24.dp),
                text = "Redeem coupon now",
                onClick = {
                    if (couponCode.value.isNotEmpty() && !showLoader.value){
                        redeemCouponViewModel.redeemCoupon(couponCode.value)
                    }
                },
                textStyle = UrbanHealthTypography.button1,
                textColor = if (couponCode.value.isNotEmpty() || showLoader.value) Color.White else colorLabel2,
                backgroundColor = Color.Black
            )
        }
        // Drawn after the Column inside the Box, so the full-size overlay sits on top of the
        // screen content.
        if(showLoader.value){
            LoadingThreeDots(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Composable because stringResource needs a composition. The first parameter is the screen's
 * coupon-text state, used only to log the entered code. The source is "deeplink" when the screen
 * got a non-empty promoId and "from_settings" otherwise, whatever was typed after. Null data does
 * nothing. A status string not listed below is still logged but shows no toast.
 */
@Composable
private fun handleSuccess(redeemCouponViewModel: MutableState<String>, promoId: String, success: FirestoreState.Success<String>) {
    success.data?.let {
        logPromoApplyStatus(it, redeemCouponViewModel.value, if (promoId.isNotEmpty()) "deeplink" else "from_settings")
        when(it){
            "promo_self_generated" -> toast(stringResource(id = R.string.promo_self_generated_error))
            "promo_expired" -> toast(stringResource(id = R.string.promo_expired))
            "promo_applied" -> toast(stringResource(id = R.string.promo_applied))
            "promo_applicable_for_new_users" -> toast(stringResource(id = R.string.promo_applicable_for_new_users))
            "promo_doesnt_exist" -> toast(stringResource(id = R.string.promo_doesnt_exist))
            "promo_already_used" -> toast(stringResource(id = R.string.promo_already_used))
            "failed_to_apply" -> toast(stringResource(id = R.string.failed_to_apply_promo))
        }
    }
}
