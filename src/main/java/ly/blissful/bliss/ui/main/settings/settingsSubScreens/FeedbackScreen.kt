/*
 * Shows a feedback screen that asks why the user is leaving, offers a list of reasons whose last
 * entry turns into a free-text field when tapped, and submits the chosen reason. The composable
 * keeps three remembered state holders: the selected index, whether the text field is showing, and
 * the typed text. On submit it hands those holders to deleteAccount, which checks that a reason
 * exists, logs it, and then either opens the Play Store subscription page or logs the user out,
 * depending on the feedback type.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logSubmitFeedbackEvent
import ly.blissful.bliss.common.logoutUser
import ly.blissful.bliss.common.settingsHelper.FeedbackType
import ly.blissful.bliss.common.settingsHelper.getFeedbackOptions
import ly.blissful.bliss.common.settingsHelper.headingAndButtonText
import ly.blissful.bliss.common.settingsHelper.openPlayStoreSubscriptionPage
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.main.settings.modules.TopNavigationBarView
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue2 as colorBlue2
import ly.blissful.bliss.ui.oasis.ColorBlue3 as colorBlue3
import ly.blissful.bliss.ui.oasis.ColorFill4 as colorFill4
import ly.blissful.bliss.ui.oasis.HomeGradient as homeGradient

@Composable
fun NavHostController.FeedbackScreen(feedbackType: FeedbackType) {
    // Index of the highlighted option, or -1 when nothing is chosen or the typed reason is in use;
    // deleteAccount relies on this -1 convention.
    val selection = remember { mutableStateOf(-1) }
    // True once the last option has been tapped; it swaps that row's label for a TextField, and
    // tapping any other option swaps it back while inputText keeps what was typed.
    val isEditable = remember { mutableStateOf(false) }
    val inputText = remember { mutableStateOf("") }
    val context = LocalContext.current

    // The pair gives the top bar title first and the submit button label second.
    val (titleText, buttonText) = headingAndButtonText(feedbackType)
    val feedbackList = getFeedbackOptions(feedbackType)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(brush = homeGradient)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopNavigationBarView(Modifier, titleText) {
            navigateUp()
        }

        Spacer(modifier = Modifier.weight(1F))

        Text(
            text = "😕",
            textAlign = TextAlign.Center
        )

        Text(
            text = "But Why?",
            modifier = Modifier
                .padding(top = 12.dp, bottom = 24.dp),
            style = UrbanHealthTypography.title2,
            color = Color.White,
            textAlign = TextAlign.Center
        )

        feedbackList.forEachIndexed { index, s ->
            Box(
                modifier = Modifier
                    .background(
                        color = if (selection.value == index) colorBlue3 else colorFill4,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .fillMaxWidth(0.9f)
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .clickable {
                        // The last entry acts as a write-in slot: with four options, tapping index
                        // 3 shows the text field and resets the selection to -1, while tapping
                        // index 1 sets the selection to 1.
                        if (index == feedbackList.size - 1) {
                            isEditable.value = true
                            selection.value = -1
                        } else {
                            isEditable.value = false
                            selection.value = index
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Because the selection is -1 while this row is editable, its background stays
                // colorFill4 instead of the highlight colour.
                if (isEditable.value && index == feedbackList.size - 1)
                    TextField(
                        value = inputText.value,
                        modifier = Modifier
                            .padding(vertical = 8.dp),
                        textStyle = UrbanHealthTypography.para2.copy(color = Color.White),
                        placeholder = { Text(text = "Write your reason") },
                        onValueChange = { inputText.value = it }
                    )
                else
                    Text(
                        text = s,
                        modifier = Modifier
                            .padding(vertical = 8.dp),
                        style = UrbanHealthTypography.para2,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
            }
            // The padding on an empty Spacer adds a 16dp gap below each option.
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }

        Spacer(modifier = Modifier.weight(1F))

        Box(
            modifier = Modifier
                .background(color = Color.White, shape = RoundedCornerShape(24.dp))
                .fillMaxWidth(0.7f)
                .clickable {
                    // The state holders themselves are passed, not their values, so deleteAccount
                    // reads whatever the selection and text are at the moment of the click.
                    deleteAccount(selection, inputText, feedbackList, feedbackType, context)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = buttonText,
                modifier = Modifier
                    .padding(vertical = 12.dp),
                style = UrbanHealthTypography.button1,
                color = colorBlue2,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(modifier = Modifier.weight(1F))
    }
}

/**
 * Submits the feedback: it rejects an empty choice, resolves the reason text, logs it, and then
 * runs the follow-up action that matches the feedback type.
 */
private fun deleteAccount(
    selection: MutableState<Int>,
    inputText: MutableState<String>,
    feedbackList: List<String>,
    feedbackType: FeedbackType,
    context: Context
) {
    // A selection of -1 means no listed option is chosen, so the typed reason is used.
    if (selection.value == -1 && inputText.value.isBlank())
        // This is reached only when no option is selected and the typed text is empty or only
        // whitespace, so nothing is logged and the screen stays open.
        toast("Please select the reason")
    else {
        // A selection of 2 yields feedbackList[2]; a selection of -1 yields the typed text as
        // entered, without trimming, so a reason like " too costly " keeps its spaces.
        val selectedFeedback = if (selection.value == -1) inputText.value else feedbackList[selection.value]
        // Logging happens before the branch, so the event is recorded on both paths, with the type
        // passed as its toString name.
        logSubmitFeedbackEvent(feedbackType.toString(), selectedFeedback)
        // The two cancel types send the user to the Play Store subscription page, and every other
        // type logs the user out instead.
        if (feedbackType == FeedbackType.CANCEL_SUBSCRIPTION || feedbackType == FeedbackType.CANCEL_TRIAL) {
            openPlayStoreSubscriptionPage(context)
        } else {
            logoutUser()
        }
    }
}
