/*
 * Collects the user's age and gender during onboarding, saves them and then moves on.
 * DemographyScreen holds the state: the chosen age label, the gender, a loading flag and which
 * option list the shared bottom sheet shows. It hands that state to DemographyUI, which draws two
 * read-only fields whose chevrons open the sheet. On Continue, the age label is mapped back to a
 * number and saveAndContinue writes both values to the view model before calling
 * updateRecommendationData. The screen then watches postRecommendationDataResponse: Loading raises
 * the flag, and a later Success calls the caller's onNextClicked.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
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
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.bottomSheet.DefaultBottomSheetListSelector
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.BottomSheetType
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.deferredonboard.screens.DemographyScreenActions
import ly.blissful.bliss.ui.deferredonboard.screens.DemographyUIActions

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DemographyScreen(
    model: AssessmentViewModel = viewModel(),
    actions: DemographyScreenActions = object : DemographyScreenActions {
        override fun onNextClicked() {}
        override fun onBackClicked() {}
    }
){
    // System back goes straight to the caller's handler, so unlike the on-screen back button it
    // logs no back-click event.
    BackHandler(onBack = {actions.onBackClicked()})
    val isLoading = remember {
        mutableStateOf(false)
    }
    val ageSelected = remember {
        val age = model.recommendationData.age
        // An age of -1L means none is stored yet, and the empty label keeps Continue hidden.
        // Otherwise the stored number is turned into its label by position, which relies on
        // ageOptionsLong and ageOptionsOnBoarding being parallel lists. Because this runs inside
        // remember, it reads the model only once.
        mutableStateOf(if(age != -1L) ageOptionsOnBoarding[ageOptionsLong.indexOf(model.recommendationData.age)] else "")
    }
    val genderSelected = remember {
        mutableStateOf(model.recommendationData.gender)
    }
    // The constant key makes the view event log once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = "DemographyScreen",
        block = {logViewOnBoardingScreen("ageGenderScreen")})

    val firestoreState by model.postRecommendationDataResponse.observeAsState()
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    when (firestoreState) {
        is FirestoreState.Loading -> {
            // The flag is set during composition, so the branches below can tell that a response
            // belongs to a request sent from this screen.
            isLoading.value = true
        }

        is FirestoreState.Success -> {
            // The effect is keyed on the state, so it runs once per new Success value. The
            // isLoading check means a Success that was already present when the screen opened does
            // not navigate; only a Success after a Loading does.
            LaunchedEffect(firestoreState) {
                if (isLoading.value) {
                    isLoading.value = false
                    actions.onNextClicked()
                }
            }
        }

        else -> {
            // This branch covers a null value (no response yet) and any non-success state. The
            // toast appears only if a request was in flight, and clearing the flag shows the
            // Continue button again.
            if(isLoading.value) {
                toast("Something went wrong!")
                isLoading.value = false
            }
        }
    }
    // One sheet serves both fields. Each field sets this type before opening the sheet, so the
    // sheet content and the onSelect target always match.
    val bottomSheetType = remember{
        mutableStateOf(BottomSheetType.ageBottomSheet)
    }
    val coroutineScope = rememberCoroutineScope()
    ModalBottomSheetLayout(sheetContent = {
        DefaultBottomSheetListSelector(
            modifier = Modifier,
            optionsList = if (bottomSheetType.value == BottomSheetType.ageBottomSheet) ageOptionsOnBoarding
            else genderOptions,
            onSelect = { selected ->
                if (bottomSheetType.value == BottomSheetType.ageBottomSheet) {
                    // The selected label is stored as it is; the age label is turned into a number
                    // only when Continue is pressed.
                    ageSelected.value = selected
                } else {
                    genderSelected.value = selected
                }
                coroutineScope.launch {
                    // hide() is a suspending animation, so it runs in the remembered scope rather
                    // than directly in the callback.
                    sheetState.hide()
                }
            }
        )

    },
        sheetState = sheetState,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent),
        sheetShape = RoundedCornerShape(5, 5)) {
        DemographyUI(
            ageSelected = ageSelected,
            genderSelected = genderSelected,
            model = model,
            isLoading = isLoading,
            sheetState = sheetState,
            bottomSheetType = bottomSheetType,
            actions = object : DemographyUIActions{
                override fun onNextClicked() {
                    // The age label is looked up by position: the label at index i in
                    // ageOptionsOnBoarding sends ageOptionsLong[i]. Continue is shown only when
                    // both fields are non-blank, so the label is one the sheet offered.
                    saveAndContinue(model,
                        ageOptionsLong[ageOptionsOnBoarding.indexOf(ageSelected.value)],
                        genderSelected.value,
                        onContinueClick = { model.updateRecommendationData() })
                }

                override fun onBackClicked() {
                    // The event is logged before delegating, so it is recorded even if the caller
                    // leaves the screen.
                    logBackClickedEvent("ageGenderScreen")
                    actions.onBackClicked()
                }
            }
        )
    }
}

/**
 * Draws the screen but owns no selection state. Every value it reads or changes comes through the
 * MutableState parameters, so changes show up in DemographyScreen and in the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DemographyUI(
    ageSelected: MutableState<String> = mutableStateOf("Below 20"),
    genderSelected: MutableState<String> = mutableStateOf("Male"),
    model: AssessmentViewModel = viewModel(),
    isLoading: MutableState<Boolean> = mutableStateOf(false),
    sheetState: androidx.compose.material.ModalBottomSheetState,
    bottomSheetType: MutableState<BottomSheetType>,
    actions: DemographyUIActions = object : DemographyUIActions{
        override fun onNextClicked() {}
        override fun onBackClicked() {}
    }
){
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 22.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIconButton(Modifier, "ageGenderScreen", 20.dp) {
                    actions.onBackClicked()
                }
                TopProgressView(Modifier, 2.5f, 3f, 0.5.dp)
            }
            Text(
                text = "“Age, gender, and life events can affect your anxiety level.”",
                modifier = Modifier.padding(horizontal = 16.dp),
                style = UrbanHealthTypography.serifMedium24,
                color = Color.White
            )
            Text(
                text = "Your age and gender will help us to choose precise techniques for your mental health plan.\n",
                modifier = Modifier
                    .padding(top = 68.dp)
                    .padding(horizontal = 16.dp),
                style = UrbanHealthTypography.bodyRegular,
                color = UrbanHealthColors.gray14
            )
            DefaultTextField(
                currentText = ageSelected,
                hint = "Select your age",
                readOnly = true, showTrailingIcon = true,
                labelText = "Age",

                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                trailingIcon = R.drawable.ic_chevron_down,
                onTrailingIconClicked = {
                    bottomSheetType.value = BottomSheetType.ageBottomSheet
                    coroutineScope.launch {
                        // The chevron toggles the sheet: it hides an open sheet and shows a closed
                        // one. The sheet type is set just before, so reopening from the other
                        // field switches the list.
                        if (sheetState.isVisible) sheetState.hide() else sheetState.show()
                    }
                },
            )
            DefaultTextField(
                currentText = genderSelected,
                hint = "Select your gender",
                readOnly = true, showTrailingIcon = true,
                labelText = "Gender",
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                trailingIcon = R.drawable.ic_chevron_down,
                onTrailingIconClicked = {
                    bottomSheetType.value = BottomSheetType.genderBottomSheet
                    coroutineScope.launch {
                        if (sheetState.isVisible) sheetState.hide() else sheetState.show()
                    }
                },
            )
        }
        // The bottom action appears only after both choices are made. While a request is loading,
        // the spinner takes the button's place, so Continue cannot be pressed again until the
        // request ends.
        if (ageSelected.value.isNotBlank() && genderSelected.value.isNotBlank()) {
            if (isLoading.value) CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .size(48.dp),
                color = UrbanHealthColors.green7
            )
            else UnlockPlanButtonView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                "Continue",
                onContinueClick = {
                    actions.onNextClicked()
                }
            )
        }
    }
}


/**
 * Nothing happens unless the gender is non-empty and the age is at least 10. If that check fails,
 * nothing is saved or logged and no request is made. Age and gender are set on the model before
 * onContinueClick, so updateRecommendationData runs with the new values. Capitalising applies only
 * to the logged gender; for example, "female" is logged as "Female" while the model keeps
 * "female".
 */
private fun saveAndContinue(assessmentViewModel: AssessmentViewModel, age: Long, gender: String, onContinueClick: () -> Unit) {
    if(gender.isNotEmpty() && age >= 10) {
        assessmentViewModel.setAge(age)
        assessmentViewModel.setGender(gender)
        logSelectedAge(age)
        logSelectedGender(gender.capitalize())
        logContinueClickedEvent("ageGenderScreen")
        onContinueClick()
    }
}
