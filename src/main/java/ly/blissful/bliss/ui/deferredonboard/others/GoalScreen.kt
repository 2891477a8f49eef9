/*
 * Renders the onboarding step where the user picks a weekly goal from a list. GoalScreen keeps the
 * chosen goal in remembered state and hands it to the stateless GoalUI. GoalUI draws one tappable
 * row per goal and writes the tapped goal back into that state. Both the system back gesture and
 * the on-screen back button move the onboarding view model to the wellbeing score stage. Pressing
 * the arrow logs the goal's text, stores the goal in the view model and only then calls the
 * caller's onNextClicked.
 */
package ly.blissful.bliss.ui.deferredonboard.others

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logSelectedGoal
import ly.blissful.bliss.api.dataModals.OnboardGoal
import ly.blissful.bliss.api.dataModals.defaultOnboardGoalsList
import ly.blissful.bliss.api.dataModals.getIconRes
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.theme.SelectedRadioButtonBg as selectedRadioButtonBg
import ly.blissful.bliss.ui.theme.UnselectedRadioButtonBg as unselectedRadioButtonBg
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

/**
 * Entry point for the goal step: goal seeds the first selection, and of the caller's actions only
 * onNextClicked is ever invoked from this code.
 */
@Composable
fun GoalScreen(
    list: List<OnboardGoal> = defaultOnboardGoalsList,
    goal: OnboardGoal = OnboardGoal(),
    model: DeferredOnboardControllerViewModel = viewModel(),
    actions: GoalScreenActions = object : GoalScreenActions {
        override fun onBackClicked() {}

        override fun onNextClicked() {}
    },
) {
    // remember without keys creates this state once, so goal only sets the first selection; a
    // later goal argument does not replace what the user picked.
    val currentSelectedTag = remember { mutableStateOf(goal) }
    GoalUI(list, currentSelectedTag, object : GoalUIActions {
        // Back returns to the wellbeing score stage
        override fun onBackClicked() {
            model.setStage(OnboardScreen.ShowWellbeingScore.stage)
        }

        override fun onNextClicked() {
            // The goal is logged and saved to the view model before actions.onNextClicked runs, so
            // whatever the caller shows next can already read it from the model.
            logSelectedGoal(currentSelectedTag.value.text)
            model.setGoal(currentSelectedTag.value)
            actions.onNextClicked()
        }
    })
}

/**
 * Draws the screen purely from state and reports clicks through actions, holding no selection of
 * its own.
 */
@Composable
private fun GoalUI(
    list: List<OnboardGoal> = defaultOnboardGoalsList,
    state: MutableState<OnboardGoal> = mutableStateOf(OnboardGoal()),
    actions: GoalUIActions = object : GoalUIActions {
        override fun onBackClicked() {}

        override fun onNextClicked() {}
    }
) {
    // The system back press goes to the same callback as the BackButton below, so both ways of
    // leaving the step behave alike.
    BackHandler {
        actions.onBackClicked()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        BackButton {
            actions.onBackClicked()
        }
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 24.dp, top = 36.dp, end = 24.dp),
            text = "Choose your goal for the week",
            color = Color.White,
            style = UrbanYogiTypography.headline,
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 50.dp),
            text = "You can always change it later in settings",
            color = colorLabel2,
            style = UrbanYogiTypography.para2,
        )
        // As the only weighted child of the Column, the list gets all height left after the texts
        // and the arrow area are measured, and it scrolls when the goals do not fit.
        LazyColumn(
            modifier = Modifier.weight(0.6f)
        ) {
            // One lazy item per goal in list order; no keys are given, so items are tracked by
            // position.
            list.forEach {
                item {
                    // A row is highlighted when its tag equals the selected goal's tag, so goals
                    // that share a tag would light up together.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 8.dp)
                            .fillMaxWidth()
                            .height(54.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(
                                if (it.tag == state.value.tag) {
                                    selectedRadioButtonBg
                                } else {
                                    unselectedRadioButtonBg
                                }
                            )
                            .clickable {
                                // Replacing the state value recomposes the rows that read it,
                                // moving the highlight to the tapped goal.
                                state.value = it
                            }
                    ) {
                        Row(
                            modifier = Modifier.fillMaxHeight(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The drawable id comes from getIconRes on each goal rather than a
                            // fixed resource.
                            Image(
                                painter = painterResource(it.getIconRes()),
                                contentDescription = "Radio button",
                                modifier = Modifier
                                    .padding(start = 32.dp, end = 24.dp)
                            )
                            Text(
                                text = it.text,
                                color = Color.White,
                                style = UrbanYogiTypography.button2
                            )
                        }
                    }
                }
            }
        }
        // The next button only shows once a goal is selected
        if (state.value.tag.isNotEmpty()) {
            // If the initial goal already has a non-empty tag, the arrow appears at once without
            // any tap.
            IconButtonWithBackgroundHalo(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 32.dp, bottom = 42.dp),
                size = 48.dp,
                bgHaloColor = Color.White,
                iconResId = R.drawable.ic_arrow_right,
                contentDescription = "Go Next",
                iconColor = Color.Black,
                haloSize = 16.dp
            ) {
                actions.onNextClicked()
            }
        } else {
            // The Spacer copies the arrow's 48dp size and its 32dp top and 42dp bottom padding, so
            // the list keeps the same height whether or not the arrow is shown.
            Spacer(modifier = Modifier
                .padding(top = 32.dp, bottom = 42.dp)
                .size(48.dp)
            )
        }
    }
}
