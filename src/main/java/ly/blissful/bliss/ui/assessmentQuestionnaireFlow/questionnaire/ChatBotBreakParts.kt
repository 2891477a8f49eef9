/*
 * Gives the break screens one shared source for the bot's text style, the slide distance and the
 * Okay button, so all the break screens look alike.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

// The pieces of the chat-bot break screens: the text of a bot message (with and without the
// logo), the slide distance of the message list and the Okay button that moves on.

/** The bot's line above a question shown again after the break screen. */
internal const val chatBotBreakAfterPHQ4Try = "Let's continue with the next question."

/** Pixels below its place from which the break message list slides in. */
internal const val chatBotBreakSlideOffset = 300

/**
 * Draws the message in large regular black text. It draws no logo itself, so it renders exactly
 * like chatBotMessageText.
 */
@Composable
internal fun chatBotMessageWithLogoText(text: String) {
    Text(text = text, style = UrbanHealthTypography.largeRegular, color = UrbanHealthColors.black100)
}

@Composable
internal fun chatBotMessageText(text: String) {
    Text(text = text, style = UrbanHealthTypography.largeRegular, color = UrbanHealthColors.black100)
}

/**
 * The Okay button only calls actions.onNext, so whatever follows the break is decided by the
 * actions object.
 */
@Composable
internal fun chatBotBreakOkayButton(actions: AssessmentQuestionnaireScreenActions) {
    // The 80dp bottom padding lifts the button clear of the bottom edge, and 17dp of padding
    // insets it on both sides.
    ChatBotFooterButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 80.dp)
            .padding(horizontal = 17.dp),
        text = "Okay",
        onClick = { actions.onNext() }
    )
}
