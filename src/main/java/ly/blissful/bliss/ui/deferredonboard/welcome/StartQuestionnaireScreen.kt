/*
 * Shows a welcome screen that congratulates the user and offers a button to begin the
 * questionnaire. The public composable wires the private, stateless UI to its outside world. Back
 * clicks are passed to the caller's actions. Next clicks log an analytics event and move the
 * shared onboarding view model to the first question's stage. The UI itself only renders text and
 * buttons, and sends both the system back press and the on-screen back button to one callback.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import ly.blissful.bliss.api.analytics.logClickedLetsDoIt
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.commons.composables.buttons.WrappedCTAButton
import ly.blissful.bliss.ui.deferredonboard.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.theme.CTAButtonTextColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

/**
 * Defaults let the screen be called with no arguments: viewModel() gives the instance held by the
 * nearest ViewModelStoreOwner, and the default actions ignore back clicks.
 */
@Composable
fun StartQuestionnaireScreen(
    model: DeferredOnboardControllerViewModel = viewModel(),
    actions: StartQuestionnaireScreenActions = object : StartQuestionnaireScreenActions {
        override fun onBackClicked() {
        }
    }
) {
    StartQuestionnaireUI(
        actions = object : StartQuestionnaireUIActions {
            override fun onBackClicked() {
                actions.onBackClicked()
            }

            override fun onNextClicked() {
                // The click is logged before the stage changes, so it is recorded even if the
                // stage change replaces this screen.
                logClickedLetsDoIt()
                model.setStage(OnboardScreen.Question1.stage)
            }
        }
    )
}

/**
 * Stateless layout; its default actions do nothing, so it renders on its own.
 */
@Composable
private fun StartQuestionnaireUI(
    actions: StartQuestionnaireUIActions = object : StartQuestionnaireUIActions {
        override fun onBackClicked() {
        }

        override fun onNextClicked() {
        }
    }
) {
    // Sends the system back press to the same callback as the on-screen back button.
    BackHandler {
        actions.onBackClicked()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        BackButton("onboard.start.questionnaire", onClick = {
            actions.onBackClicked()
        })
        Column(
            Modifier
                .padding(horizontal = 32.dp)
        ) {
            // This weight matches the one above the button, so each gets half of the leftover
            // height: with 200dp free, 100dp sits above the text and 100dp below it.
            Spacer(modifier = Modifier.weight(0.2f))
            Text(
                text = "Congratulations! 🎉",
                modifier = Modifier.padding(end = 30.dp),
                color = Color.White,
                style = UrbanYogiTypography.para1
            )
            Text(
                text = "on taking the first step towards a happier life!",
                modifier = Modifier.padding(top = 12.dp, end = 30.dp),
                color = Color.White,
                style = UrbanYogiTypography.para1
            )
            Text(
                text = "Let’s personalise the experience for you. It will just take 30 seconds :)",
                modifier = Modifier.padding(top = 60.dp, end = 30.dp),
                color = Color.White,
                style = UrbanYogiTypography.para1
            )
            Spacer(modifier = Modifier.weight(0.2f))
            // Centred horizontally and kept 42dp above the bottom edge.
            WrappedCTAButton(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = 42.dp),
                text = "Let's do it!",
                onClickHandler = {
                    actions.onNextClicked()
                },
                textColor = CTAButtonTextColor,
                backgroundColor = Color.White
            )
        }
    }
}
