/*
 * Runs the onboarding step where the user creates an account with either an email address or a
 * phone number. CreateAccountScreen owns the shared state: the entered text, the chosen country
 * flag and the bottom-sheet state. It logs analytics once, sets a default country code when a
 * phone number first appears, and wraps CreateAccountScreenUI in a modal sheet that lists
 * countries. The UI reads and writes that same state: its trailing icon either opens the sheet or
 * clears the field, and the view model's answer to the current text decides whether the Create
 * button is drawn. Picking a country in the sheet updates both the view model's code and the flag
 * shown in the field.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.common.isEmailValid
import ly.blissful.bliss.common.isPhoneNumberValid
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.CountryCodeHelper
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel

@Composable
fun CreateAccountScreen(onboardViewModel: DeferredOnboardControllerViewModel, actions: CreateAccountScreenActions) {
    // The field starts from whatever the view model already holds, so returning to this screen
    // keeps the earlier input.
    val emailOrPhoneText = remember { mutableStateOf(onboardViewModel.getPhoneNumberOrEmail()) }
    // Because skipHalfExpanded is true, show() opens the sheet fully expanded rather than stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // An empty flag means no country has been chosen yet; it is both the text shown in the field
    // and the guard for the default below.
    val flagText = remember {
        mutableStateOf("")
    }
    // Flips to true after the first valid email so that email_entered is logged only once while
    // this state is remembered.
    val emailEntered = remember {
        mutableStateOf(false)
    }
    // Runs on every recomposition, not in an effect; the empty-flag check makes the "1" default
    // apply only once. Once a flag exists, this branch is skipped even if the user keeps typing
    // digits.
    if (emailOrPhoneText.value.isPhoneNumberValid() && !emailOrPhoneText.value.isEmailValid() && flagText.value.isEmpty()) {
        onboardViewModel.setCountryCode("1")
        logCustomEvent("phone_entered")
        // The flag comes from looking up the dictionary key whose value is "1", the same code
        // stored in the view model just above.
        flagText.value =
            CountryCodeHelper.flag("${CountryCodeHelper.getKeyFromValue("1", CountryCodeHelper.countryDictionary)}");
    } else if (emailEntered.value.not() && emailOrPhoneText.value.isEmailValid()) {
        // Reached only when the phone branch did not run, for example after a flag was already set
        // or for email-shaped text.
        logCustomEvent("email_entered")
        emailEntered.value = true
    }
    // The key is a constant, so the screen-view event fires when the screen enters composition and
    // not on each recomposition.
    LaunchedEffect(key1 = "CreateAccountScreen") {
        logViewOnBoardingScreen("createAccount")
    }
    // A country chosen in the sheet replaces both the view model's code and the displayed flag,
    // overriding the automatic "1" default.
    ModalBottomSheetLayout(
        sheetContent = {
            CountryListBottomSheet(
                countryDictionary = CountryCodeHelper.countryDictionary,
                onCloseClicked = {
                    coroutineScope.launch { sheetState.hide() }
                },
                onCountrySelected = { country, flag ->
                    onboardViewModel.setCountryCode(country)
                    flagText.value = flag
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }
            )
        },
        sheetState = sheetState,
        content = {
            CreateAccountScreenUI(actions, emailOrPhoneText, onboardViewModel, sheetState, flagText)
        }
    )
}

@Composable
private fun CreateAccountScreenUI(
    actions: CreateAccountScreenActions,
    emailOrPhoneText: MutableState<String>,
    onboardViewModel: DeferredOnboardControllerViewModel,
    sheetState: ModalBottomSheetState,
    flagText: MutableState<String>
) {
    // This scope is separate from the outer one; here it is used only to show the sheet.
    val coroutineScope = rememberCoroutineScope()
    val iconRes = remember { mutableStateOf(R.drawable.ic_cross_icon) }
    // This is recomputed on every recomposition, so the icon and the click behaviour below always
    // follow the current text.
    val isPhoneEntered = emailOrPhoneText.value.isPhoneNumberValid()
    if (isPhoneEntered) {
        iconRes.value = R.drawable.ic_chevron_down
    } else {
        iconRes.value = R.drawable.ic_cross_icon
    }
    // Only the Create button sets this text, and a later successful click clears it again.
    var errorText = remember {
        mutableStateOf("")
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackIconButton(modifier = Modifier.padding(top = 36.dp),
            size = 20.dp,
            onClick = { actions.onBack() })
        Text(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 20.dp)
                .padding(horizontal = 17.dp),
            text = "Create your account",
            style = UrbanHealthTypography.largeBold
        )
        Text(
            modifier = Modifier.padding(horizontal = 17.dp),
            text = "Please provide an email address or phone number to create an account.",
            style = UrbanHealthTypography.h11Regular.copy(color = UrbanHealthColors.gray14)
        )
        DefaultTextField(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .onFocusChanged {
                }
                .padding(top = 26.dp),
            currentText = emailOrPhoneText,
            errorText = errorText.value,
            hint = "Enter email or phone number",
            labelText = "Enter email or phone number",
            showTrailingIcon = emailOrPhoneText.value.isNotBlank(),
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            onImeActionPerformed = {},
            trailingIcon = iconRes.value,
            onTrailingIconClicked = {
                // A phone number opens the country picker, anything else clears the field
                if (isPhoneEntered) {
                    // show() is a suspend call, so it is launched in a coroutine from the click
                    // callback.
                    coroutineScope.launch { sheetState.show() }
                } else {
                    emailOrPhoneText.value = ""
                }
            },
            countryFlag = flagText.value
        )
        // The weighted spacer takes up the remaining height, which pushes the button to the bottom
        // of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Called during composition, so the current text is passed to the view model on every
        // recomposition, and the Boolean it returns controls whether the button is shown.
        if (onboardViewModel.setUserPhoneOrEmail(emailOrPhoneText.value)) {
            CTAButton(
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 24.dp)
                    .padding(horizontal = 17.dp),
                text = "Create",
                backgroundColor = UrbanHealthColors.green7,
                textStyle = UrbanHealthTypography.h10Bold,
                onClick = {
                    if (flagText.value.isBlank() && emailOrPhoneText.value.isPhoneNumberValid()) {
                        // A phone number with no chosen country stops progress here, and no
                        // analytics are logged.
                        errorText.value = "Please select a country code"
                    } else {
                        errorText.value = ""
                        // The type is taken from the same phone check: "phone" if the text passes
                        // it, "email" otherwise.
                        logCustomEventWithSourceAndTwoValues(
                            "continue_clicked",
                            "source",
                            "Create Your Account",
                            "type",
                            if (emailOrPhoneText.value.isPhoneNumberValid()) "phone" else "email",
                        )
                        logCustomEventWithOneProperty(
                            "create_button_clicked",
                            "source",
                            "createAccount"
                        )
                        // Navigation happens only after the error is cleared and both analytics
                        // events have been logged.
                        actions.onNext()
                    }
                }
            )
        }
    }
}
