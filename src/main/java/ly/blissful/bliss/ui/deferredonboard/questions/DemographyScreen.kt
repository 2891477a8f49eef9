/*
 * Shows an onboarding question that asks for an age bracket and a gender, and saves both into the
 * onboarding view model once both are chosen. DemographyScreen subscribes to the view model's
 * user-details stream and seeds two remembered selection states from it. It passes those states
 * and an action object into DemographyUI, which draws the tiles. Each tile tap writes its
 * selection state and then calls back, and both selection callbacks go through saveAndContinue,
 * which advances only when both values are valid. Back navigation only moves the view model's
 * stage to Question5's stage and saves nothing.
 */
package ly.blissful.bliss.ui.deferredonboard.questions

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.analytics.logSelectedAge
import ly.blissful.bliss.api.analytics.logSelectedGender
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.SelectedRadioButtonBg as selectedRadioButtonBg
import ly.blissful.bliss.ui.theme.UnselectedRadioButtonBg as unselectedRadioButtonBg
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

@Composable
fun DemographyScreen(
    step: Int = 6,
    model: DeferredOnboardControllerViewModel = viewModel(),
    actions: DemographyScreenActions
) {
    // Until the observable emits, the state holds FirebaseInitializer.currentUserDetails, and each
    // later emission recomposes the screen with the new value.
    val state = model.userDetailsObs.subscribeAsState(initial = FirebaseInitializer.currentUserDetails)
    // Because remember has no keys, these initializers run once while the screen stays in
    // composition, so later emissions from the details stream never overwrite what the user has
    // picked.
    val ageSelected = remember { mutableStateOf(state.value.age) }
    val genderSelected = remember { mutableStateOf(state.value.gender) }

    DemographyUI(
        details = state.value,
        step = step,
        ageSelected = ageSelected,
        genderSelected = genderSelected,
        actions = object : DemographyUIActions {
            // Both selection callbacks run the same check, so order doesn't matter: tapping "30s"
            // with no gender yet does nothing, and a later tap on "Male" advances with age 30 and
            // gender "male".
            override fun onAgeSelected() {
                saveAndContinue(
                    model, ageSelected.value, genderSelected.value, actions
                )
            }

            // Setting the stage is the only back action; the current selections are not written to
            // the view model.
            override fun onBackClicked() {
                model.stage = OnboardScreen.Question5.stage
            }

            override fun onGenderSelected() {
                saveAndContinue(
                    model, ageSelected.value, genderSelected.value, actions
                )
            }

        }
    )
}

/**
 * Every parameter has a default (empty details, age 10, empty gender, no-op actions), so it can be
 * called with no arguments.
 */
@Composable
private fun DemographyUI(
    details: UserDetails = UserDetails(),
    step: Int = 6,
    ageSelected: MutableState<Long> = mutableStateOf(10L),
    genderSelected: MutableState<String> = mutableStateOf(""),
    actions: DemographyUIActions = object : DemographyUIActions {
        override fun onAgeSelected() {
        }

        override fun onBackClicked() {
        }

        override fun onGenderSelected() {
        }

    }
) {
    // The system back gesture and the on-screen BackButton both go through onBackClicked, so they
    // behave the same.
    BackHandler {
        actions.onBackClicked()
    }
    // The two weighted spacers take the leftover height in a 0.2 to 1.0 ratio, so about one sixth
    // of the free space sits above the options and five sixths below.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BackButton("onboard.demography") {
                actions.onBackClicked()
            }

            val top = 40.dp
            TopProgressView(
                Modifier.padding(
                    start = 40.dp,
                    top = top,
                    end = 40.dp,
                    bottom = 48.dp
                ),
                step = step
            )

            Text(
                text = "What\u0027s your age and gender?",
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                color = Color.White,
                style = UrbanYogiTypography.headline,
            )
        }
        Spacer(modifier = Modifier.weight(0.2f))
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Age",
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                color = Color.White,
                style = UrbanYogiTypography.para1
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The six age tiles are split into two rows of three. Each tile's index times ten
                // is the stored age, so "Under 20" is 10, "20s" is 20 and "30s" is 30. The `when`
                // lists all six labels in both rows, so its else branch is never reached.
                for (it in 1..3) {
                    val item = when (it) {
                        1 -> "Under 20"
                        2 -> "20s"
                        3 -> "30s"
                        4 -> "40s"
                        5 -> "50s"
                        6 -> "60+"
                        else -> ""
                    }
                    // A tile is highlighted when its index times ten equals the current selection.
                    // For example, an ageSelected of 30 highlights "30s", and DemographyUI's
                    // default of 10 highlights "Under 20".
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .weight(1f)
                            .height(54.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (it * 10L == ageSelected.value) selectedRadioButtonBg else unselectedRadioButtonBg)
                            .clickable {
                                // The state is written before the callback because saveAndContinue
                                // reads ageSelected.value from the same MutableState that the
                                // outer screen passed in.
                                ageSelected.value = (it * 10).toLong()
                                actions.onAgeSelected()
                            }
                    ) {
                        Text(
                            text = item,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            style = UrbanYogiTypography.button2,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The second row uses indices 4 to 6, which map to "40s" as 40, "50s" as 50 and
                // "60+" as 60.
                for (it in 4..6) {
                    val item = when (it) {
                        1 -> "Under 20"
                        2 -> "20s"
                        3 -> "30s"
                        4 -> "40s"
                        5 -> "50s"
                        6 -> "60+"
                        else -> ""
                    }
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .weight(1f)
                            .height(54.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (it * 10L == ageSelected.value) selectedRadioButtonBg else unselectedRadioButtonBg)
                            .clickable {
                                ageSelected.value = (it * 10).toLong()
                                actions.onAgeSelected()
                            }
                    ) {
                        Text(
                            text = item,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            style = UrbanYogiTypography.button2,
                        )
                    }
                }
            }

            Text(
                text = "Gender",
                modifier = Modifier
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp),
                color = Color.White,
                style = UrbanYogiTypography.para1
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Index 3 falls through to the else branch and becomes "Other".
                for (it in 1..3) {
                    val item = when (it) {
                        1 -> "Female"
                        2 -> "Male"
                        else -> "Other"
                    }
                    // The comparison ignores case, so the stored lowercase "female" still
                    // highlights the "Female" tile.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .weight(1f)
                            .height(54.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (item.contentEquals(genderSelected.value, true)) selectedRadioButtonBg else unselectedRadioButtonBg)
                            .clickable {
                                // Gender is stored lowercased with the current locale, and that
                                // lowercase string is what reaches the view model.
                                genderSelected.value = item.toLowerCase(Locale.current)
                                actions.onGenderSelected()
                            }
                    ) {
                        Text(
                            text = item,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            style = UrbanYogiTypography.button2,
                        )
                    }
                }
            }
        }
        // This heavier spacer pushes the option block up toward the header, as described above the
        // outer Column.
        Spacer(modifier = Modifier.weight(1.0f))
    }
}

/**
 * Commits the answers and advances only when both are valid. It writes age and gender to the view
 * model and logs them before onNextClicked, so the next step already sees the saved values.
 */
private fun saveAndContinue(
    onboardViewModel: DeferredOnboardControllerViewModel,
    age: Long,
    gender: String,
    actions: DemographyScreenActions
) {
    // Every age tile yields 10 or more, so this check blocks only a seeded age below 10 (such as
    // 0) or an empty gender, until the user taps a tile in that group.
    if (gender.isNotEmpty() && age >= 10L) {
        onboardViewModel.age = age
        onboardViewModel.gender = gender
        logSelectedAge(age)
        // Only the logged value is capitalized, for example "female" becomes "Female". The view
        // model keeps the lowercase form.
        logSelectedGender(gender.capitalize())
        actions.onNextClicked()
    }
}
