/*
 * Builds the screen where the user enters the six-digit code after giving an email or phone
 * number. On first composition it logs analytics and calls the view model's createAccount, which
 * also starts a 30-second resend countdown. The screen keeps five remembered MutableState values:
 * the code, the error text, the loading flag, the success flag and the seconds. These are handed
 * to the helper functions and AuthenticationState callbacks, which change them from outside the
 * composable. A code reaches the view model through verifyOtpOnFirebase, either when six
 * characters are typed or when continue is tapped; success ends in handleSuccess and failure
 * brings the form back in an error state.
 */
package ly.blissful.bliss.ui.onboarding.auth

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.analytics.logSignupSuccessfulEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.loading.CompleteCircleAnimation
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.viewModel.AuthMethod
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel

/**
 * Swaps between the verifying animation and the entry form depending on isLoading, and wires back,
 * edit, resend and submit to the helpers below.
 */
@Composable
fun VerifyOtpScreen(
    onboardViewModel: DeferredOnboardControllerViewModel,
    actions: VerifyOtpScreenActions
) {
    // An empty string means no error; any non-blank value turns the filled boxes red and shows the
    // incorrect-code message.
    val otpError = remember { mutableStateOf("") }
    // The cast requires the screen to be hosted in an Activity context; any other context throws
    // ClassCastException here.
    val activity = (LocalContext.current as Activity)
    val otp = remember { mutableStateOf("") }
    val isAuthSuccessful = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // Countdown in whole seconds; resending is only possible once it reaches 0.
    val seconds = remember { mutableStateOf(30) }
    // The scope belongs to this composition, so a running countdown coroutine is cancelled when
    // the screen leaves it.
    val coroutineScope = rememberCoroutineScope()


    // A constant key makes this run once per entry into composition, not on recompositions.
    LaunchedEffect("VerifyOtpScreen") {
        if (ApplicationCache.authMethod == AuthMethod.LOGIN) logCustomEvent("login_initiated")

        logCustomEventWithOneProperty(
            "otp_screen_shown",
            "type",
            if (onboardViewModel.isEmail()) "email" else "phone"
        )

        // First request for a code; seconds is still 30 here, so createAccount counts down from 30
        // without resetting.
        createAccount(
            coroutineScope,
            onboardViewModel,
            activity,
            seconds,
            isLoading,
            otpError,
            isAuthSuccessful
        )
    }

    val handleOnBackPress = { actions.onBack() }

    // Always enabled, so system back goes through the same actions.onBack path as the back icon
    // and the Edit link.
    BackHandler(true) {
        handleOnBackPress()
    }

    val type =
        if (onboardViewModel.isEmail()) stringResource(id = R.string.txt_email) else stringResource(
            id = R.string.txt_phone_number
        )

    // While loading, the whole form is replaced; the animation receives the state objects
    // themselves, so later changes to isLoading or isAuthSuccessful reach it without rebuilding
    // this branch.
    if (isLoading.value) {
        CompleteCircleAnimation(
            modifier = Modifier,
            loading = isLoading,
            centerText = stringResource(R.string.txt_verifying, type),
            isAuthSuccessful = isAuthSuccessful,
            onComplete = {}
        )
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BackIconButton(modifier = Modifier.padding(top = 36.dp), size = 20.dp) { handleOnBackPress() }
            VerifyText(
                onboardViewModel.isEmail(),
                onboardViewModel.getPhoneNumberOrEmail(),
                onEditClicked = { handleOnBackPress() }
            )
            // The lambda only fires from submitOtp, that is once the field holds exactly six
            // characters.
            AutoDetectOtpView(otp, otpError) {
                logCustomEventWithOneProperty(
                    "otp_entered",
                    "type",
                    if (onboardViewModel.isEmail()) "email" else "phone"
                )

                verifyOtpOnFirebase(
                    isLoading,
                    onboardViewModel,
                    otpError,
                    isAuthSuccessful,
                    it
                )
            }




            // Resend reuses createAccount; the link is tappable only at 0 seconds, so each resend
            // also restarts the countdown at 30.
            SendAgainText(onboardViewModel.isEmail(), seconds) {
                createAccount(
                    coroutineScope,
                    onboardViewModel,
                    activity,
                    seconds,
                    isLoading,
                    otpError,
                    isAuthSuccessful
                )
            }

            Spacer(modifier = Modifier.weight(1f))


            // The button shows for any non-blank input, so unlike auto-submit it can send a code
            // shorter than six characters.
            if (otp.value.isNotBlank()) {
                val text = stringResource(R.string.text_continue);
                CTAButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .padding(top = 40.dp),
                    text = text,
                    onClick = {
                        verifyOtpOnFirebase(
                            isLoading,
                            onboardViewModel,
                            otpError,
                            isAuthSuccessful,
                            otp.value
                        )
                    },
                    backgroundColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    textColor = UrbanHealthColors.green7
                )
            }

        }
    }
}

/**
 * Shared success path for both sending and verifying; the success flag is set first because the
 * loading animation reads it.
 */
private fun handleSuccess(
    isAuthSuccessful: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    otpError: MutableState<String>
) {
    isAuthSuccessful.value = true


    val type = if (model.isEmail()) "email" else "phone"
    logCustomEventWithOneProperty(
        "verification_successful",
        "type",
        type
    )

    // Only signups record the source property; logins skip both this and the block below.
    if (ApplicationCache.authMethod == AuthMethod.SIGNUP)
        setUserProperty("source", if (model.isEmail()) "email" else "phone")

    if (ApplicationCache.authMethod == AuthMethod.SIGNUP) {
        logSignupSuccessfulEvent()
        model.setUserNameAndAge()

    }
    // The error is cleared only when the model invokes this callback, not immediately.
    model.getOnboardingStage {
        otpError.value = ""
    }
}

/**
 * Starts or continues the resend countdown, then asks the view model to create the account,
 * mapping its callbacks onto the screen state.
 */
private fun createAccount(
    coroutineScope: CoroutineScope,
    onboardViewModel: DeferredOnboardControllerViewModel,
    activity: Activity,
    seconds: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    otpError: MutableState<String>,
    isAuthSuccessful: MutableState<Boolean>
) {
    coroutineScope.launch {
        // A countdown that has finished is restarted; one still running keeps its current value.
        if (seconds.value <= 0) {
            seconds.value = 30
        }
        // Ticks once per second, e.g. 30 reaches 0 after about 30 seconds, at which point
        // SendAgainText reveals the Send Again link.
        while (seconds.value > 0) {
            delay(1000L)
            seconds.value = (seconds.value - 1)
        }
    }

    // The callbacks change Compose state, so each change triggers recomposition of the screen.
    onboardViewModel.createAccount(activity, object : AuthenticationState {
        override fun onError(error: Exception) {
            isLoading.value = false
            logCustomEventWithOneProperty(
                "incorrect_code",
                "type",
                if (onboardViewModel.isEmail()) "email" else "phone"
            )
            // A null message becomes the string "null", which is non-blank and so still shows the
            // error state.
            otpError.value = error.message.toString()
        }

        override fun onSuccess() {
            handleSuccess(isAuthSuccessful, onboardViewModel, otpError)
        }

        override fun onCodeSent() {
            otpError.value = ""

        }

    })
}

/**
 * Submits a typed code; it is used by both auto-submit and the continue button.
 */
private fun verifyOtpOnFirebase(
    isLoading: MutableState<Boolean>,
    onboardViewModel: DeferredOnboardControllerViewModel,
    otpError: MutableState<String>,
    isAuthSuccessful: MutableState<Boolean>,
    otp: String
) {
    // Set before the call so the form is replaced by the verifying animation straight away, and so
    // it stays hidden until onError resets it.
    isLoading.value = true
    logCustomEventWithSourceAndTwoValues(
        "continue_clicked",
        "source",
        "OTP Verification",
        "type",
        if (onboardViewModel.isEmail()) "email" else "phone"
    )

    // Either result arrives through these callbacks: onError brings the form back with the error,
    // and onSuccess hands over to handleSuccess.
    onboardViewModel.verifyOtp(otp, object : AuthenticationState {
        override fun onError(error: Exception) {
            logCustomEventWithOneProperty(
                "incorrect_code",
                "type",
                if (onboardViewModel.isEmail()) "email" else "phone"
            )
            isLoading.value = false
            // As in createAccount, a null message still yields a non-blank error.
            otpError.value = error.message.toString()
        }

        override fun onSuccess() {
            handleSuccess(isAuthSuccessful, onboardViewModel, otpError)
        }

        override fun onCodeSent() {
            otpError.value = ""
        }
    })

}

/**
 * Handles a tap on Send Again and does nothing while the countdown is above zero.
 */
private fun sendAgainOnClick(
    haptic: HapticFeedback,
    seconds: MutableState<Int>,
    isEmail: Boolean,
    onResendClicked: () -> Unit
) {
    // This guard repeats the check SendAgainText uses to show the link, so a tap during the
    // countdown does nothing.
    if (seconds.value > 0) return;
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    logCustomEventWithOneProperty(
        "send_again_clicked",
        "type",
        if (isEmail) "email" else "phone"
    )
    onResendClicked.invoke()
}

/**
 * The countdown row is always shown, reading "0 seconds" once finished; the resend row appears
 * only when seconds is 0 or less.
 */
@Composable
fun SendAgainText(isEmail: Boolean, seconds: MutableState<Int>, onResendClicked: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Request resend in ",
                style = UrbanHealthTypography.bodyRegular
            )



            Text(
                text = "${seconds.value} seconds",
                style = UrbanHealthTypography.h10Bold
            )
        }

        if (seconds.value <= 0) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Haven't receive the code? ",
                    style = UrbanHealthTypography.bodyRegular
                )



                Text(
                    text = "Send Again",
                    style = UrbanHealthTypography.bodyRegular.copy(
                        color = if (seconds.value <= 0) UrbanHealthColors.green7 else Color.White
                    ), // Timer text color
                    modifier = Modifier
                        .composed {
                            // composed lets the modifier read LocalHapticFeedback, which needs a
                            // composable context.
                            val hapticFeedback = LocalHapticFeedback.current

                            this.clickable(onClick = {
                                sendAgainOnClick(hapticFeedback, seconds, isEmail, onResendClicked)
                            })
                        }

                )


            }
        }
    }
}

/**
 * Clear empties both the code and the error, so the boxes return to grey.
 */
private fun autoDetectOnClick(
    haptic: HapticFeedback,
    otp: MutableState<String>,
    otpError: MutableState<String>
) {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    otp.value = "";
    otpError.value = "";
}

/**
 * Submits only on exactly six characters: "12345" does nothing, "123456" clears the error and
 * invokes the callback.
 */
private fun submitOtp(otp: MutableState<String>, otpError: MutableState<String>, onOtpSubmitted: (code: String) -> Unit) {
    if (otp.value.count() == 6) {
        otpError.value = ""
        onOtpSubmitted.invoke(otp.value)
    }
}

@Composable
fun AutoDetectOtpView(
    otp: MutableState<String>,
    otpError: MutableState<String>,
    onOtpSubmitted: (code: String) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            val textFieldValue = otp

            // The field draws no text of its own; decorationBox renders the six boxes from the
            // current value.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = {
                    if (it.length <= 6) {
                        textFieldValue.value = it
                        // Checked after every accepted edit, so the sixth character submits
                        // without a button press.
                        submitOtp(textFieldValue, otpError, onOtpSubmitted)
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                decorationBox = {
                    Row(
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Box i shows character i of the value, or nothing past its end.
                        repeat(6) {
                            SingleOtp(it, textFieldValue.value, otpError)
                            Spacer(modifier = Modifier.width(9.dp))
                        }
                    }
                },
            )
        }

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The fixed message is shown whatever text otpError holds; the weighted spacer keeps
            // Clear pushed to the right when no error shows.
            if (otpError.value.isNotBlank()) {
                Text(
                    text = "Incorrect code, please try again",
                    style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.red7),
                    modifier = Modifier.padding(top = 4.dp)
                )
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }
            if (otp.value.isNotBlank()) {
                Text(
                    text = "Clear",
                    style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.green7),
                    modifier = Modifier.composed {
                        val hapticFeedback = LocalHapticFeedback.current

                        this.clickable(onClick = {
                            autoDetectOnClick(hapticFeedback, otp, otpError)
                        })
                    }
                )
            }
        }
    }

}

/**
 * Draws one code box. The border order is that an empty box is always grey, even with an error,
 * then red on error, otherwise green. Example: with text "12" and index 3, char is "" and the
 * border is grey.
 */
@Composable
private fun SingleOtp(index: Int, text: String, otpError: MutableState<String>) {
    val char = when {
        index >= text.length -> ""
        else -> text[index].toString()
    }

    val borderColor = when {
        char.isEmpty() -> UrbanHealthColors.gray3
        otpError.value.isNotBlank() -> UrbanHealthColors.red7
        else -> UrbanHealthColors.green7
    }

    Box(
        modifier = Modifier
            .background(
                UrbanHealthColors.gray2,
                RoundedCornerShape(
                    16.dp
                )
            )
            .border(
                1.dp,
                borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            .width(40.dp)
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = char,
            style = UrbanHealthTypography.h8Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Gives haptic feedback, logs the tap with a "source" property rather than the "type" used
 * elsewhere, and then calls the callback, which on this screen leads back.
 */
private fun verifyTextOnEdit(haptic: HapticFeedback, isEmail: Boolean, onEditClicked: () -> Unit) {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    logCustomEventWithOneProperty(
        "edit_clicked",
        "source",
        if (isEmail) "email" else "phone"
    )
    onEditClicked.invoke()

}

/**
 * Shows the heading, the instruction and the address or number being confirmed, with an Edit link;
 * the wording switches on isEmail.
 */
@Composable
fun VerifyText(isEmail: Boolean, value: String, onEditClicked: () -> Unit = {}) {
    val text = if (isEmail) "email" else "phone number"

    Column(
        modifier = Modifier.padding(horizontal = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "Confirm your $text",
            modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
            style = UrbanHealthTypography.largeBold
        )

        Text(
            text = "Enter the code we\u2019ve sent to your $text",
            style = UrbanHealthTypography.smallRegular.copy(UrbanHealthColors.gray14)
        )

        Row(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = value,
                style = UrbanHealthTypography.bodyBold
            )

            // clickable is applied before padding, so the 4 dp gap before "Edit" is also tappable.
            Text(
                text = "Edit",
                modifier = Modifier
                    .composed {
                        val haptic = LocalHapticFeedback.current

                        this.clickable(onClick = {
                            verifyTextOnEdit(haptic, isEmail, onEditClicked)
                        })
                    }
                    .padding(start = 4.dp),
                style = UrbanHealthTypography.bodyBold.copy(
                    color = UrbanHealthColors.green7
                )
            )

        }
    }
}
