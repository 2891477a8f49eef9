/*
 * Collects the user's age and gender during deferred onboarding, stores them on an
 * AssessmentViewModel and moves on only after the model reports that the save succeeded.
 * DemographyScreen holds the state: the selected age label, the gender, a loading flag and which
 * list the bottom sheet shows. It passes this state to DemographyUI, whose read-only fields open
 * one shared modal sheet. Continue runs saveAndContinue, which turns the age label back into a
 * Long and writes both values to the model before updateRecommendationData is called. The observed
 * postRecommendationDataResponse then drives the spinner, the error toast and navigation.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logBackClickedEvent
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logSelectedAge
import ly.blissful.bliss.api.analytics.logSelectedGender
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.common.settingsHelper.ageOptionsLong
import ly.blissful.bliss.common.settingsHelper.ageOptionsOnBoarding
import ly.blissful.bliss.common.settingsHelper.genderOptions
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.bottomSheet.DefaultBottomSheetListSelector
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.BottomSheetType
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The entry composable owns all mutable state for the screen and hands it down, so DemographyUI
 * and the sheet callback write into the same MutableState objects.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DemographyScreen(
    model: AssessmentViewModel = viewModel(),
    actions: DemographyScreenActions = object : DemographyScreenActions {
        override fun onBackClicked() {}
        override fun onNextClicked() {}
    }
) {
    // System back calls actions.onBackClicked directly and does not log logBackClickedEvent,
    // unlike the on-screen back icon.
    BackHandler { actions.onBackClicked() }

    // The flag is set only when the response is Loading, so the Success and error branches below
    // act only after a save was seen in flight, not on a state left from earlier.
    val isLoading = remember { mutableStateOf(false) }
    val ageSelected =
        remember {
            val selectedAge = model.recommendationData.age

            // Map the stored age back to its onboarding label; -1 means no age chosen yet
            mutableStateOf(
                if (selectedAge != -1L) {
                    // This relies on ageOptionsLong and ageOptionsOnBoarding being parallel lists,
                    // where position i in one matches position i in the other.
                    val index = ageOptionsLong.indexOf(selectedAge)
                    ageOptionsOnBoarding[index]
                } else ""
            )
        }
    // A blank stored gender keeps the Continue button hidden until one is picked from the sheet.
    val genderSelected = remember { mutableStateOf(model.recommendationData.gender) }

    // The constant key makes the view event log once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect("DemographyScreen") {
        logViewOnBoardingScreen("ageGenderScreen")
    }
    // This runs on every recomposition, and observeAsState yields null before the first emission,
    // which falls to the else branch.
    when (model.postRecommendationDataResponse.observeAsState().value) {
        is FirestoreState.Success -> {
            if (isLoading.value) {
                // Clearing the flag before navigating means a later recomposition that still sees
                // the same Success does not call onNextClicked a second time.
                isLoading.value = false
                actions.onNextClicked()
            }
        }

        is FirestoreState.Loading -> {
            // While the flag is true, DemographyUI shows a spinner in place of Continue, so the
            // save cannot be started twice.
            isLoading.value = true
        }

        else -> {
            // A null value on first composition is ignored because no save is in progress yet, so
            // the toast appears only for a failed save.
            if (isLoading.value) {
                toast("Something went wrong!")
                isLoading.value = false
            }
        }
    }
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // One sheet serves both pickers, and this value decides which list it shows and which state a
    // pick writes to. It starts on the age list.
    val bottomSheetType = remember { mutableStateOf(BottomSheetType.ageBottomSheet) }
    val coroutineScope = rememberCoroutineScope()
    ModalBottomSheetLayout(sheetContent = {
        DefaultBottomSheetListSelector(
            modifier = Modifier,
            if (bottomSheetType.value == BottomSheetType.ageBottomSheet) ageOptionsOnBoarding else genderOptions
        ) {
            // The type is read when the item is picked, so the choice goes to whichever field last
            // opened the sheet.
            if (bottomSheetType.value == BottomSheetType.ageBottomSheet) {
                ageSelected.value = it
            } else {
                genderSelected.value = it
            }
            // hide() suspends while the sheet animates, so it has to run in a coroutine rather
            // than directly in the click lambda.
            coroutineScope.launch {
                sheetState.hide()
            }
        }
    }, modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight().background(Color.Transparent), sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStartPercent = 5, topEndPercent = 5),
        content = {
            DemographyUI(
                ageSelected = ageSelected,
                genderSelected = genderSelected,
                model = model,
                isLoading = isLoading,
                sheetState = sheetState,
                bottomSheetType = bottomSheetType,
                actions = object : DemographyUIActions {
                    override fun onBackClicked() {
                        logBackClickedEvent("ageGenderScreen")
                        actions.onBackClicked()
                    }

                    override fun onNextClicked() {
                        // The age label is mapped back by position. For example, the label at
                        // index 2 of ageOptionsOnBoarding sends ageOptionsLong[2]. Continue is
                        // only shown once both values are non-blank.
                        saveAndContinue(
                            model,
                            ageOptionsLong[ageOptionsOnBoarding.indexOf(ageSelected.value)],
                            genderSelected.value
                        ) {
                            // This runs only when saveAndContinue accepts the input. Its result
                            // comes back through postRecommendationDataResponse, which is observed
                            // above.
                            model.updateRecommendationData()
                        }
                    }
                }
            )
        })
}

/**
 * Renders the form and writes only to the state objects it receives, so the caller sees every pick
 * and sheet change.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DemographyUI(
    ageSelected: MutableState<String> = mutableStateOf("Below 20"),
    genderSelected: MutableState<String> = mutableStateOf("Male"),
    model: AssessmentViewModel = viewModel(),
    isLoading: MutableState<Boolean> = mutableStateOf(false),
    sheetState: ModalBottomSheetState,
    bottomSheetType: MutableState<BottomSheetType>,
    actions: DemographyUIActions = object : DemographyUIActions {
        override fun onBackClicked() {}
        override fun onNextClicked() {}
    }
) {

    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = UrbanHealthColors.gray1),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 22.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            )
            {
                BackIconButton(Modifier, "ageGenderScreen", 20.dp, onClick = { actions.onBackClicked() })
                // The bar is drawn at 2.5 of 3 steps.
                TopProgressView(step = 2.5f, totalSteps = 3f, height = 0.5.dp)
            }

            Text(
                text = "“Age, gender, and life events can affect your anxiety level.”",
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = Color.White,
                style = UrbanHealthTypography.serifMedium24
            )

            Text(
                text = "Your age and gender will help us to choose precise techniques for your mental health plan.\n",
                modifier = Modifier
                    .padding(top = 68.dp)
                    .padding(horizontal = 16.dp),
                color = UrbanHealthColors.gray14,
                style = UrbanHealthTypography.bodyRegular
            )

            // The field is read-only, so taps go to cta. That sets the sheet's list type before
            // the sheet opens.
            DefaultTextField(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                fieldState = ageSelected,
                hintText = "Select your age",
                heading = "Age",
                enabled = true,
                cta = {
                    bottomSheetType.value = BottomSheetType.ageBottomSheet
                    coroutineScope.launch {
                        // Tapping toggles the sheet. If it is already visible, for example showing
                        // genders, tapping Age hides it even though the type has already switched
                        // to age.
                        if (sheetState.isVisible) sheetState.hide()
                        else
                            sheetState.animateTo(ModalBottomSheetValue.HalfExpanded)
                    }
                },
                readOnly = true,
                trailingIcon = R.drawable.ic_chevron_down
            )
            DefaultTextField(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                fieldState = genderSelected,
                hintText = "Select your gender",
                heading = "Gender",
                enabled = true,
                cta = {
                    bottomSheetType.value = BottomSheetType.genderBottomSheet

                    coroutineScope.launch {
                        if (sheetState.isVisible) sheetState.hide()
                        else
                            sheetState
                                .animateTo(
                                    ModalBottomSheetValue.HalfExpanded
                                )
                    }
                },
                readOnly = true,
                trailingIcon = R.drawable.ic_chevron_down
            )

        }
        // Continue stays hidden until both fields hold a non-blank value.
        if (ageSelected.value.isNotBlank() && genderSelected.value.isNotBlank()) {
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                        .size(48.dp),
                    color = UrbanHealthColors.green7
                )
            } else {
                UnlockPlanButtonView(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    buttonText = "Continue",
                    onContinueClick = { actions.onNextClicked() }
                )
            }
        }
    }
}

/**
 * Validates the chosen values, copies them onto the view model, logs them and only then runs the
 * callback. When the check fails, nothing happens: there is no toast, no logging and no update.
 * For example, an age of 5 returns without calling onContinueClick.
 */
private fun saveAndContinue(
    assessmentViewModel: AssessmentViewModel,
    age: Long,
    gender: String,
    onContinueClick: () -> Unit
) {
    if (gender.isNotEmpty() && age >= 10L) {
        assessmentViewModel.age = age
        assessmentViewModel.gender = gender
        logSelectedAge(age)
        // Only the logged value is capitalized. The model keeps the gender exactly as it was
        // picked.
        logSelectedGender(gender.capitalize())
        logContinueClickedEvent("ageGenderScreen")
        // The callback runs last so that the age and gender are already on the model when
        // updateRecommendationData reads them.
        onContinueClick()
    }
}
