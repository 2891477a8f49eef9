/*
 * Runs an onboarding step where the user picks a health insurance provider from a searchable
 * bottom sheet, confirms the pick, sees an eligibility message and then moves on. InsuranceScreen
 * holds the shared state: search text, the chosen name, the two button flags and the sheet state.
 * It also restarts the view model search whenever the search text changes and rebuilds the result
 * list from the observed FirestoreState. Picking an item in the sheet fills the read-only field
 * from getSavedInsuranceModel, shows the Confirm button and closes the sheet. The button then
 * shows the coupon card on its first tap and calls actions.onNextClicked on its second.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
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
import ly.blissful.bliss.api.analytics.logViewInsuranceOnBoardingScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.getDummyInsuranceModel
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.common.getSavedInsuranceModel
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground02305A as blueBackground02305A
import ly.blissful.bliss.ui.oasis.BlueColor0360B5 as blueColor0360B5
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.LightGreen84EBB5Color as lightGreen84EBB5Color
import ly.blissful.bliss.ui.oasis.WhiteEBEBEBColor as whiteEBEBEBColor
import ly.blissful.bliss.ui.onboarding.viewModel.InsuranceViewModel
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceSearchScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceBaseScreenActions

@Composable
fun InsuranceScreen(actions: InsuranceScreenActions) {
    // Disabled, so it never takes the back press; back presses are handled by the enabled handler
    // inside InsuranceScreenUI.
    BackHandler(enabled = false) {
        actions.onBackClicked()
    }

    val insuranceViewModel = viewModel<InsuranceViewModel>()
    val showContinueButton = remember { mutableStateOf(false) }
    val continueClicked = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val currentText = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    val loadingState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Plain remembered list, not snapshot state, so changing it does not itself cause
    // recomposition; new contents appear because the observed LiveData change recomposes this
    // function. It holds one default InsuranceModel until the first Success or Failed state
    // arrives.
    val searchResult = remember { mutableListOf(InsuranceModel()) }
    // Keyed on the search text, so the search restarts on each change, and once on first
    // composition with the empty string.
    LaunchedEffect(searchText.value) {
        insuranceViewModel.search(searchText.value)
    }
    // Runs on every recomposition, so while the state stays Success the list is rebuilt each time;
    // clearing first keeps entries from piling up as duplicates.
    insuranceViewModel.insuranceList.observeAsState().value.apply {
        when (this@apply) {
            is FirestoreState.Success -> {
                loadingState.value = false
                searchResult.clear()
                // The dummy entry is put first only for blank text, such as "" or "  ". For
                // example, data [B, A] with blank text gives [dummy, A, B], while the search "a"
                // gives [A, B].
                if (searchText.value.isBlank()) searchResult.add(0, getDummyInsuranceModel())
                searchResult.addAll(this@apply.data.sortedBy { it.name })
            }
            is FirestoreState.Loading -> {
                loadingState.value = true
            }
            is FirestoreState.Failed -> {
                loadingState.value = false
                // On failure the list becomes empty and the loading flag turns off, so the sheet
                // shows no results.
                searchResult.clear()
            }
            // Before the LiveData has any value, nothing changes and the list keeps its initial
            // default item.
            null -> {}
        }
    }
    ModalBottomSheetLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent),
        sheetContent = {
            InsuranceBottomSheetContent(
                loading = loadingState, searchText, focusRequester, searchResult,
                object : InsuranceSearchScreenActions {
                    override fun onCloseClicked() {
                        hideKeyBoardAndCloseBottomSheet(
                            coroutineScope, keyboardController, modalSheetState,
                        )
                    }

                    override fun onItemClick() {
                        // The shown name is lowercased and then passed through capitalizeWords, so
                        // a name like "BLUE SHIELD" is shown with only its word starts in
                        // capitals.
                        currentText.value =
                            getSavedInsuranceModel()?.name?.lowercase()
                                ?.capitalizeWords().toString()
                        showContinueButton.value = true
                        // Resetting this flag after a new pick hides the coupon card and turns the
                        // button label back to "Confirm".
                        continueClicked.value = false
                        hideKeyBoardAndCloseBottomSheet(
                            coroutineScope, keyboardController, modalSheetState,
                        )
                    }
                })
        },
        sheetState = modalSheetState,
    ) {
        InsuranceScreenUI(
            currentText, coroutineScope, modalSheetState, showContinueButton, continueClicked,
            object : InsuranceBaseScreenActions {
                override fun onBackClicked() {
                    actions.onBackClicked()
                }

                // Logs the chosen provider's name before navigating, so the event records the
                // final pick.
                override fun onContinueClicked() {
                    logViewInsuranceOnBoardingScreen(
                        "Insurance",
                        getSavedInsuranceModel()?.name.toString(),
                    )
                    actions.onNextClicked()
                }
            },
        )
    }
}

/**
 * The keyboard is hidden before the sheet slides away. Both steps run in a coroutine because
 * ModalBottomSheetState.hide suspends until the animation ends, and the keyboard controller may be
 * null.
 */
private fun hideKeyBoardAndCloseBottomSheet(
    coroutineScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    modalSheetState: ModalBottomSheetState,
) {
    coroutineScope.launch {
        keyboardController?.hide()
        modalSheetState.hide()
    }
}

@Composable
private fun InsuranceScreenUI(
    currentText: MutableState<String>, coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState, showContinueButton: MutableState<Boolean>,
    continueClicked: MutableState<Boolean>, actions: InsuranceBaseScreenActions,
) {
    // This enabled handler logs the back event and then calls onBackClicked. The BackIconButton
    // below calls onBackClicked directly instead.
    BackHandler(enabled = true) {
        logBackClickedEvent("Insurance")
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
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 22.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BackIconButton(source = "Insurance", size = 20.dp) {
                actions.onBackClicked()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            InsuranceTopInfoUI(currentText, coroutineScope, modalSheetState)
            // Bottom arrangement pins the coupon card and the button to the bottom, below the top
            // info block.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // The coupon card appears only after the first tap on the button.
                if (continueClicked.value) {
                    InsuranceCouponSuccessUI()
                }
                // The button stays hidden until an item has been picked in the sheet. The state
                // goes from no button, to "Confirm", to the coupon card with "Continue", and then
                // to onContinueClicked.
                if (showContinueButton.value) {
                    CTAButton(
                        modifier = Modifier.padding(vertical = 16.dp),
                        text = if (continueClicked.value)
                            "Continue"
                        else "Confirm",
                        // First tap confirms and shows the coupon, second tap moves on
                        onClick = {
                            if (!continueClicked.value) {
                                continueClicked.value = true
                            } else actions.onContinueClicked()
                        },
                        textColor = Color.Black,
                        textStyle = UrbanHealthTypography.headline,
                        backgroundColor = lightGreen84EBB5Color,
                    )
                }
            }
        }
    }
}

@Composable
private fun InsuranceCouponSuccessUI() {
    Box(
        modifier = Modifier
            .padding(bottom = 40.dp)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    )
    {
        // Modifier order matters here: the background is painted in the rounded shape, the clip
        // then trims anything drawn later, and the border is drawn last with the same 12dp
        // corners, so the edges match.
        Row(
            modifier = Modifier
                .background(
                    color = blueBackground02305A,
                    shape = RoundedCornerShape(12.dp),
                )
                .clip(RoundedCornerShape(12.dp))
                .border(
                    border = BorderStroke(0.5.dp, blueColor0360B5),
                    shape = RoundedCornerShape(12.dp),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // Padding applied after size shrinks the drawing area inside the 56dp box: the
                // width is 56 - 16 - 16 = 24dp and the height is 56 - 28 = 28dp, and the icon is
                // scaled into that space.
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_success),
                    contentDescription = "Success Icon",
                    modifier = Modifier
                        .size(56.dp)
                        .padding(top = 28.dp)
                        .padding(horizontal = 16.dp),
                )
            }
            Column(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .padding(vertical = 20.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "Congratulations!",
                    color = Color.White,
                    style = UrbanHealthTypography.title1,
                )
                // If getSavedInsuranceModel returns null, the dummy model's text is shown instead.
                Text(
                    text = getSavedInsuranceModel()?.getWeekText() ?: getDummyInsuranceModel().getWeekText(),
                    color = Color.White,
                    style = UrbanHealthTypography.button2,
                )
            }
        }
    }
}

/**
 * The wording depends only on id: the id "-1" gives the 4-week text and any other id gives the
 * 14-week text.
 */
private fun InsuranceModel.getWeekText(): String {
    return if (id == "-1") {
        "You are eligible for 4 weeks of Quiet Grove premium subscription."
    } else {
        "You are eligible for 14 weeks of Quiet Grove premium subscription.\n"
    }
}

@Composable
private fun InsuranceTopInfoUI(
    currentText: MutableState<String>,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Please select your health insurance provider",
            color = Color.White,
            style = UrbanHealthTypography.title1,
        )
        Text(
            text = "This information would be kept confidential. Check if you are eligible for free access to Quiet Grove.",
            modifier = Modifier.padding(top = 12.dp),
            color = whiteEBEBEBColor,
            style = UrbanHealthTypography.para3,
        )
        // Read-only, so the user cannot type here; the value changes only when an item is picked
        // in the sheet, and the trailing chevron opens the sheet.
        DefaultTextField(
            modifier = Modifier.padding(top = 40.dp),
            currentText = currentText,
            hint = "Select your insurance",
            labelText = "Select your insurance",
            readOnly = true,
            trailingIcon = R.drawable.ic_chevron_down,
            showTrailingIcon = true,
            onTrailingIconClicked = {
                coroutineScope.launch {
                    // Toggles the sheet: it hides the sheet if it is visible and shows it
                    // otherwise. Both calls suspend during the animation, which is why they run in
                    // the launched coroutine.
                    if (modalSheetState.isVisible) {
                        modalSheetState.hide()
                    } else {
                        modalSheetState.show()
                    }
                }
            },
        )
    }
}
