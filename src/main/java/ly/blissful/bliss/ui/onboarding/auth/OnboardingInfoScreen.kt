/*
 * Collects a first name, last name and date of birth during onboarding, logging analytics events
 * as each field is filled, then saves the values to the view model before moving on.
 * OnboardingInfoScreen owns the text states, focus requesters and a native date picker dialog, and
 * passes them to OnboardingInfoScreenUI, which stacks a header, a body of three fields and a
 * footer. The footer shows the Confirm button only when all three values are non-blank; otherwise
 * it shows a login link and privacy text. Confirm goes through a wrapper action that stores the
 * info on the view model first and then calls the caller's onNext.
 */
package ly.blissful.bliss.ui.onboarding.auth

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.commons.composables.ripple.clickableWithoutRipple
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.common.PrivacyPolicyText
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel

@Composable
fun OnboardingInfoScreen(
    onboardViewModel: DeferredOnboardControllerViewModel,
    actions: OnboardingInfoScreenActions
) {
    // The focus requesters are remembered so the same instances survive recomposition; the first
    // field's IME action uses the last-name requester to move focus forward.
    val firstNameFocusRequester = remember { FocusRequester() }
    val lastNameFocusRequester = remember { FocusRequester() }
    val dobFocusRequester = remember { FocusRequester() }
    // This flips to true the first time the date picker reports a choice, and the LaunchedEffect
    // keyed on it reacts to that change.
    val dobClicked = remember { mutableStateOf(false) }
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val dob = remember { mutableStateOf("") }
    // This is not remembered, so each recomposition creates a new Calendar, and the dialog built
    // in the same pass writes into that instance.
    val selectedDateCalendar = Calendar.getInstance()
    val context = LocalContext.current
    // The picker opens on today's day and month but in 1990; because Calendar is lenient, a
    // leap-day today rolls over to the next valid day in that year.
    val defaultCalendar = Calendar.getInstance()
    defaultCalendar.time = Date()
    defaultCalendar.set(Calendar.YEAR, 1990)

    val year = defaultCalendar.get(Calendar.YEAR)
    val month = defaultCalendar.get(Calendar.MONTH)
    val day = defaultCalendar.get(Calendar.DAY_OF_MONTH)

    // This is recomputed on every recomposition because it reads all three states, so the footer
    // switches as soon as the last field is filled or cleared.
    val canShowConfirmButton =
        firstName.value.isNotBlank() && lastName.value.isNotBlank() && dob.value.isNotBlank()

    // An empty enabled handler consumes the system back press, so back does nothing on this
    // screen.
    BackHandler(true) {}

    // The effect reruns only when dobClicked changes, so the last name is logged once, after the
    // first picker choice; later choices set it to true again and do not relaunch the effect.
    LaunchedEffect(dobClicked.value) {
        if (dobClicked.value) {
            logCustomEventWithOneProperty("lastname_entered", "value", lastName.value)
        }
    }

    // A constant key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect("OnboardingInfoScreen") {
        logCustomEventWithOneProperty("viewed_onboarding_screen", "source", "signUpScreen")
    }

    // dob popup ui initialisation
    val mDatePickerDialog = DatePickerDialog(
        context,
        { _: DatePicker, mYear: Int, mMonth: Int, mDayOfMonth: Int ->
                dobClicked.value = true
                // Only year, month and day are overwritten, so the hour and minute stay at the
                // time the Calendar was created.
                selectedDateCalendar.set(Calendar.YEAR, mYear)
                selectedDateCalendar.set(Calendar.MONTH, mMonth)
                selectedDateCalendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth)
                // A future date shows a toast and leaves dob unchanged, for example picking a day
                // next year; today passes because its stored time is earlier than the new Date
                // created here.
                if (selectedDateCalendar.time.after(Date())) {
                    toast("Please select a valid date of birth")
                } else {
                    // displaying the dob in string format
                    dob.value =
                        DateTimeUtils.run { selectedDateCalendar.time.getCustomFormattedDate() }.toString()
                    // The same event is logged again by the date field's focus listener when it
                    // loses focus with a value.
                    logCustomEventWithOneProperty("dob_entered", "value", dob.value)
                }
            }, year, month, day
    )

    // The actions are wrapped so that onNext can save the entered values before the caller's
    // navigation runs; onBack and onLogin pass straight through.
    OnboardingInfoScreenUI(
        object : OnboardingInfoScreenActions {
            override fun onBack() {
                actions.onBack()
            }

            override fun onNext() {
                // The save must come before actions.onNext so the view model already holds the
                // name and date when the next screen takes over.
                onboardViewModel.setUserOnboardInfo(
                    firstName.value,
                    lastName.value,
                    dob.value
                )
                actions.onNext()
            }

            override fun onLogin() {
                actions.onLogin()
            }

        }, firstNameFocusRequester, lastNameFocusRequester, dobFocusRequester,
        firstName, lastName, dob, canShowConfirmButton, mDatePickerDialog
    )
}

@Composable
fun OnboardingInfoScreenUI(
    actions: OnboardingInfoScreenActions,
    firstNameFocusRequester: FocusRequester,
    lastNameFocusRequester: FocusRequester,
    dobFocusRequester: FocusRequester,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    dob: MutableState<String>,
    canShowConfirmButton: Boolean,
    mDatePickerDialog: DatePickerDialog,
) {
    // The keyboard controller can be null, which is why every use goes through a safe call.
    val controller = LocalSoftwareKeyboardController.current

    // A tap on any empty part of the screen hides the keyboard without a ripple, and the scroll
    // lets the form fit on short screens.
    Column(
        modifier = Modifier
            .background(UrbanHealthColors.Gray1)
            .fillMaxSize()
            .clickableWithoutRipple { controller?.hide() }
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .verticalScroll(rememberScrollState())
    ) {
        OnboardingInfoScreenHeader()
        OnboardingInfoScreenBody(
            Modifier,
            firstNameFocusRequester,
            lastNameFocusRequester,
            dobFocusRequester,
            firstName,
            lastName,
            dob,
            mDatePickerDialog
        )
        // The weight gives the footer the column's leftover height, and the footer's Bottom
        // arrangement places its content at the bottom of that space.
        OnboardingInfoScreenFooter(
            Modifier.weight(1f), actions, canShowConfirmButton
        )
    }
}

@Composable
fun OnboardingInfoScreenFooter(
    modifier: Modifier,
    actions: OnboardingInfoScreenActions,
    canShowConfirmButton: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom
    ) {
        // canShowConfirmButton is true only when all three values are non-blank; until then, the
        // login link and privacy text show instead.
        if (canShowConfirmButton) {
            CTAButton(
                Modifier.padding(vertical = 30.dp),
                "Confirm",
                {
                    // The event is logged before onNext, and onNext is the wrapper that saves the
                    // info to the view model and then navigates.
                    logCustomEvent("confirm_clicked")
                    actions.onNext()
                },
                Color.Black,
                UrbanHealthTypography.H10Bold,
                UrbanHealthColors.Green7
            )
        } else {
            Row(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        // The source property tells this login tap apart from login entries on
                        // other screens.
                        logCustomEventWithOneProperty(
                            "login_clicked",
                            "source",
                            "sign_up"
                        )
                        actions.onLogin()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Already have an account?  ",
                    color = Color.White,
                    style = UrbanHealthTypography.BodyRegular,
                )

                Text(
                    text = "Log in",
                    color = UrbanHealthColors.Green7,
                    style = UrbanHealthTypography.BodyBold,
                )
            }
            PrivacyPolicyText(
                Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

@Composable
fun OnboardingInfoScreenBody(
    modifier: Modifier,
    firstNameFocusRequester: FocusRequester,
    lastNameFocusRequester: FocusRequester,
    dobFocusRequester: FocusRequester,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    dob: MutableState<String>,
    mDatePickerDialog: DatePickerDialog,
) {
    val controller = LocalSoftwareKeyboardController.current
    // Being remembered here, the flag limits signup_initiated to one event while the body stays
    // composed.
    val signupInitiated = remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DefaultTextField(
            Modifier
                .onFocusChanged { focusState ->
                    if (!focusState.hasFocus && firstName.value.isNotBlank()) {
                        logCustomEventWithOneProperty(
                            "firstname_entered",
                            "value",
                            firstName.value
                        )
                    }
                    // The first time the first-name field gains focus counts as the start of
                    // signup.
                    if (focusState.hasFocus && !signupInitiated.value) {
                        signupInitiated.value = true
                        logCustomEvent("signup_initiated")
                    }
                }
                .padding(top = 26.dp),
            firstName,
            "Your first name",
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            onImeActionPerformed = { lastNameFocusRequester.requestFocus() },
            focusRequester = firstNameFocusRequester,
            labelText = "First name",
            showTrailingIcon = true,
            onTrailingIconClicked = {}
        )
        DefaultTextField(
            Modifier
                .padding(top = 26.dp),
            lastName,
            "Last name",
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            onImeActionPerformed = { controller?.hide() },
            focusRequester = lastNameFocusRequester,
            labelText = "Last name",
            showTrailingIcon = true,
            onTrailingIconClicked = {}
        )
        DefaultTextField(
            Modifier
                .onFocusChanged { focusState ->
                    if (!focusState.hasFocus && dob.value.isNotBlank()) {
                        logCustomEventWithOneProperty("dob_entered", "value", dob.value)
                    }
                }
                .padding(top = 26.dp),
            dob,
            "Date of birth",
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            onImeActionPerformed = { controller?.hide() },
            focusRequester = dobFocusRequester,
            labelText = "Date of birth",
            showTrailingIcon = true,
            readOnly = true,
            onTrailingIconClicked = {
                controller?.hide()
                mDatePickerDialog.show()
            }
        )
        // The trailing newline adds an empty line of spacing below the hint.
        Text(
            text = "Your age info help us to create a precise mental health plan.\n",
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth(),
            style = UrbanHealthTypography.TinyRegular.copy(
                color = UrbanHealthColors.Gray11
            ),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun OnboardingInfoScreenHeader() {
    // The spacer pushes the title down from the top of the screen, beyond the column's own
    // padding.
    Spacer(Modifier.height(28.dp))
    Text(
        text = "Welcome to Urban Health",
        color = Color.White,
        style = UrbanHealthTypography.H10Bold,
    )
    Text(
        text = "Create your account to generate personalised anxiety relief plan and autosave your progress.",
        modifier = Modifier.padding(top = 14.dp),
        color = UrbanHealthColors.Gray14,
        style = UrbanHealthTypography.H11Regular,
    )
}
