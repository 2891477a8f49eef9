/*
 * Builds an insurance-provider step of deferred onboarding in Compose: a read-only field opens a
 * modal bottom sheet for searching providers, and the main area shows a Confirm/Continue button
 * and a success banner. InsuranceScreen creates all the shared state (search query, displayed
 * selection, loading flag, provider list, button flags) and hands the same MutableState instances
 * to both the sheet content and InsuranceScreenUI, so a change made on one side shows on the
 * other. Each change of the query reruns the view model's search, and the observed FirestoreState
 * is turned into the loading flag and the list. The button needs two taps: the first reveals the
 * success banner, the second calls the parent's continue action.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.dummyInsuranceModel
import ly.blissful.bliss.common.savedInsuranceModel
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.deferredonboard.viewModel.InsuranceViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground02305A as blueBackground02305A
import ly.blissful.bliss.ui.oasis.BlueColor0360B5 as blueColor0360B5
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.LightGreen84EBB5Color as lightGreen84EBB5Color
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor

@Composable
private fun InsuranceCouponSuccessUI() {
    Box(
        modifier = Modifier
            .padding(bottom = 40.dp)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background is drawn with the rounded shape, the clip keeps child content inside the
        // same 12dp corners, and the border is drawn last so it sits on top of both.
        Row(
            modifier = Modifier
                .background(
                    color = blueBackground02305A,
                    shape = RoundedCornerShape(12.dp),
                )
                .clip(RoundedCornerShape(12.dp))
                .border(
                    BorderStroke(0.5.dp, blueColor0360B5),
                    shape = RoundedCornerShape(12.dp),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // Size is applied before padding, so the padding eats into the fixed 56dp box: the
                // icon gets 56 - 16 - 16 = 24dp of width and 56 - 28 = 28dp of height.
                Image(
                    modifier = Modifier
                        .size(56.dp)
                        .padding(top = 28.dp)
                        .padding(horizontal = 16.dp),
                    painter = painterResource(id = R.drawable.ic_icon_success),
                    contentDescription = "Success Icon",
                )
            }
            Column(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Congratulations!",
                    color = Color.White,
                    style = UrbanHealthTypography.title1,
                )
                // When savedInsuranceModel is null, dummyInsuranceModel decides the text instead.
                Text(
                    text = getWeekText(savedInsuranceModel ?: dummyInsuranceModel),
                    color = Color.White,
                    style = UrbanHealthTypography.button2,
                )
            }
        }
    }
}

private fun getWeekText(model: InsuranceModel): String {
    // Only an id of exactly "-1" yields the 4-week message; every other id, including an empty
    // one, yields 14 weeks, and that string ends with a newline.
    return if (model.id == "-1") "You are eligible for 4 weeks of Urban Health premium subscription."
    else "You are eligible for 14 weeks of Urban Health premium subscription.\n"
}

@Composable
fun InsuranceScreen(
    actions: InsuranceScreenActions,
) {
    // Goes straight to the parent's back action; the handler inside InsuranceScreenUI also logs an
    // analytics event first.
    BackHandler {
        actions.onBackClicked()
    }
    val insuranceViewModel: InsuranceViewModel = viewModel()
    // Turned on through the sheet's actions and read by InsuranceScreenUI to decide whether the
    // button appears at all.
    val showContinueButton = remember {
        mutableStateOf(false)
    }
    val continueButtonClicked = remember {
        mutableStateOf(false)
    }
    // Search query typed in the sheet; it keys the LaunchedEffect below.
    val text = remember {
        mutableStateOf("")
    }

    // Text shown in the read-only field on the main screen, kept apart from the query so typing
    // does not change the displayed selection.
    val currentText = remember {
        mutableStateOf("")
    }

    val focusRequester = remember { FocusRequester() }

    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val loading = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // A plain remembered list, seeded with one default InsuranceModel, that is refilled in place
    // during composition; the same instance is passed to the sheet.
    val listOfInsurance = remember {
        mutableListOf<InsuranceModel>(InsuranceModel())
    }

    // Keyed on the query, so every new value cancels the previous effect and starts a fresh
    // search; on first composition it runs once with the empty string.
    LaunchedEffect(text.value) {
        insuranceViewModel.search(text.value)
    }

    // observeAsState has no initial value here, so the first composition sees null and takes the
    // else branch, leaving loading false and the seeded list as is.
    when (val state =
        insuranceViewModel.insuranceList.observeAsState().value) {
        is FirestoreState.Loading -> {
            loading.value = true
        }

        is FirestoreState.Success -> {
            loading.value = false
            listOfInsurance.clear()
            // A blank query puts dummyInsuranceModel first, ahead of the sorted results: results
            // named "B", "A" with query "" give [dummy, A, B], while query "a" gives only the
            // sorted results.
            if (text.value.isBlank()) {
                listOfInsurance.add(0, dummyInsuranceModel)
            }
            listOfInsurance.addAll(state.data.sortedBy { it.name })
        }

        is FirestoreState.Failed -> {
            loading.value = false
            // A failed search empties the list, so the sheet has nothing to show.
            listOfInsurance.clear()
        }

        else -> {}
    }


    val modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.Transparent)

    // The main screen is the layout's content, and the sheet slides over it when bottomSheetState
    // is shown.
    ModalBottomSheetLayout(
        sheetContent = {
            InsuranceBottomSheetContent(
                isLoading = loading,
                searchText = text,
                focusRequester = focusRequester,
                list = listOfInsurance,
                actions = InsuranceSearchScreenActionsImpl(
                    coroutineScope = coroutineScope,
                    keyboardController = keyboardController,
                    bottomSheetState = bottomSheetState,
                    currentText = currentText,
                    showContinueButton = showContinueButton,
                    continueClicked = continueButtonClicked,
                ),
            )
        },
        modifier = modifier,
        sheetState = bottomSheetState,
    ) {
        // The parent's actions are wrapped before reaching the UI, so back and continue taps go
        // through InsuranceBaseScreenActionsImpl.
        InsuranceScreenUI(
            currentText = currentText,
            coroutineScope = coroutineScope,
            bottomSheetState = bottomSheetState,
            showContinueButton = showContinueButton,
            continueClicked = continueButtonClicked,
            actions = InsuranceBaseScreenActionsImpl(parentActions = actions)
        )
    }
}

/**
 * Launched in the given scope because hiding the sheet is a suspending animation; the keyboard is
 * hidden first, and a null controller skips only that step.
 */
internal fun hideKeyBoardAndCloseBottomSheet(
    coroutineScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    bottomSheetState: ModalBottomSheetState,
) {
    coroutineScope.launch {
        keyboardController?.hide()
        bottomSheetState.hide()
    }
}

@Composable
private fun InsuranceScreenUI(
    currentText: MutableState<String>,
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    showContinueButton: MutableState<Boolean>,
    continueClicked: MutableState<Boolean>,
    actions: InsuranceBaseScreenActions,
) {
    BackHandler(enabled = true) {
        // Logs the back event under the screen name "Insurance" before handing back navigation to
        // the actions.
        logBackClickedEvent(screen = "Insurance")
        actions.onBackClicked()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 22.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon's click calls onBackClicked directly, without the logBackClickedEvent call
            // made by the system back handler above.
            BackIconButton(
                screenName = "Insurance",
                padding = 20.dp,
                onClick = {
                    actions.onBackClicked()
                },
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            InsuranceTopInfoUI(
                currentText = currentText,
                scope = coroutineScope,
                sheetState = bottomSheetState,
            )
            // Bottom arrangement pins the banner and button to the lower edge of the remaining
            // space.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Bottom,
            ) {
                // The banner appears only after the first tap has set continueClicked.
                if (continueClicked.value) {

                    InsuranceCouponSuccessUI()
                }
                if (showContinueButton.value) {
                    // Reads "Confirm" until the first tap and "Continue" after it.
                    val buttonText = if (continueClicked.value) "Continue" else "Confirm"
                    CTAButton(
                        modifier = Modifier.padding(vertical = 16.dp),
                        text = buttonText,
                        onClick = {
                            if (continueClicked.value.not()) {
                                continueClicked.value = true
                            } else {
                                actions.onContinueClicked()
                            }
                        },
                        textColor = Color.Black,
                        textStyle = UrbanHealthTypography.headline,
                        backGroundColor = lightGreen84EBB5Color,
                    )
                }
            }
        }
    }
}

@Composable
private fun InsuranceTopInfoUI(
    currentText: MutableState<String>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = "Please select your health insurance provider",
            color = Color.White,
            style = UrbanHealthTypography.title1,
        )
        Text(
            modifier = Modifier.padding(top = 12.dp),
            color = whiteEBEBEBColor,
            text = "This information would be kept confidential. Check if you are eligible for free access to Urban Health.",
            style = UrbanHealthTypography.para3,
        )

        // Input is disabled, so the field only displays currentText; changing it happens through
        // the sheet.
        DefaultTextField(
            modifier = Modifier.padding(top = 40.dp),
            textFieldState = currentText,
            placeHolderText = "Select your insurance",
            clearButtonState = "Select your insurance",
            disableInput = true,
            showDropDownIcon = true,
            dropDownIcon = R.drawable.ic_chevron_down,
            editOnClick = {
                scope.launch {
                    // Toggles the sheet, hiding it when visible and showing it otherwise; both
                    // calls suspend, hence the launch in the passed scope.
                    if (sheetState.isVisible) sheetState.hide() else sheetState.show()
                }
            },
        )
    }
}
