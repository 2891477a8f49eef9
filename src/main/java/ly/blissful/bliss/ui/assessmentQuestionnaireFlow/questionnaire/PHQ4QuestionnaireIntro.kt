/*
 * Shows the questionnaire intro as a chat: a toolbar, a bot greeting and a footer button. Tapping
 * the button hides it, shows a user reply bubble and calls onClick one second later.
 * PHQ4QuestionnaireIntro owns one MutableState<Boolean> and passes it to the body. When it is true
 * the footer button is visible; when it is false the button is gone and the reply bubble appears.
 * ChatBotMessage builds each bubble from its MessageType, which sets the side, the leading element
 * and the square bottom corner through two private helpers.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun PHQ4QuestionnaireIntro(onClick: () -> Unit) {
    // The key is a constant, so the event is logged once when this composable enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = "PHQ4QuestionnaireScreen") {
        logCustomEventWithOneProperty("questionnaire_screen_displayed", "source", "introduction")
    }

    // One state object drives both the footer's visibility here and the reply bubble in the body,
    // so both change in the same recomposition.
    val showChatBotFooter = remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        ChatBotToolbar()
        PHQ4QuestionnaireIntroBody(showChatBotFooter = showChatBotFooter)

        // The weighted spacer takes all leftover height in the Column, which pins the footer
        // button to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // What problems button
        AnimatedVisibility(visible = showChatBotFooter.value, enter = fadeIn(tween(1200))) {
            ChatBotFooterButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 17.dp, bottom = 80.dp),
                text = "What Problems?",
                onClick = {
                    logCustomEvent("show_problems_clicked")
                    showChatBotFooter.value = false
                    coroutineScope.launch {
                        // The one-second wait lets the reply bubble show before onClick runs. The
                        // scope belongs to this composition, so if the screen leaves composition
                        // during the wait, the coroutine is cancelled and onClick is never called.
                        delay(1_000)
                        onClick.invoke()
                    }
                }
            )
        }
    }
}

@Composable
fun PHQ4QuestionnaireIntroBody(showChatBotFooter: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 120.dp)
    ) {
        ChatBotMessage(
            messageType = MessageType.BOT_WITH_LOGO,
            content = {
                Text(
                    text = "Hey, it's Joy.\nLet's see which problem you're facing",
                    style = UrbanHealthTypography.largeRegular,
                    color = UrbanHealthColors.black100
                )
            }
        )
        // The user reply appears only after the footer button has set the shared flag to false.
        if (!showChatBotFooter.value) {
            Spacer(modifier = Modifier.height(16.dp))
            ChatBotMessage(
                messageType = MessageType.USER,
                content = {
                    Text(
                        text = "Sure, I'll answer",
                        style = UrbanHealthTypography.largeRegular,
                        color = UrbanHealthColors.blue100
                    )
                }
            )
        }
    }
}

@Composable
fun ChatBotMessage(
    messageType: MessageType,
    content: @Composable () -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = if (messageType == MessageType.USER) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // USER gets a weighted spacer that pushes the bubble to the right edge. BOT gets a fixed
        // 51 dp indent with no logo. BOT_WITH_LOGO puts the logo tile and an 8 dp gap before the
        // bubble.
        when(messageType) {
            MessageType.USER -> {
                Spacer(modifier = Modifier.weight(1f))
            }
            MessageType.BOT -> {
                Spacer(modifier = Modifier.width(51.dp))
            }
            MessageType.BOT_WITH_LOGO -> {
                LogoWithBg()
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        // Intrinsic sizing makes the bubble as wide as its content's widest line instead of
        // filling the row. The 16 dp padding comes after the background, so it insets the text
        // inside the coloured shape.
        Box(
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .height(IntrinsicSize.Min)
                .background(
                    color = if (messageType == MessageType.USER) UrbanHealthColors.white100 else UrbanHealthColors.gray2,
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = getBottomEndPadding(messageType),
                        bottomStart = getBottomStartRadius(messageType)
                    )
                )
                .padding(16.dp)
        ) {
            content()
        }
    }
}

/**
 * Gives the bottom-start corner radius. Only BOT_WITH_LOGO gets 0 dp, which squares the corner
 * beside the logo tile.
 */
private fun getBottomStartRadius(type: MessageType): Dp {
    return when(type) {
        MessageType.USER -> 16.dp
        MessageType.BOT -> 16.dp
        MessageType.BOT_WITH_LOGO -> 0.dp
    }
}


/**
 * Despite its name, this returns the bottom-end corner radius. USER gets 0 dp, so its square
 * corner sits on the right, where its bubble is aligned.
 */
private fun getBottomEndPadding(type: MessageType): Dp {
    return when (type) {
        MessageType.USER -> 0.dp
        MessageType.BOT -> 16.dp
        MessageType.BOT_WITH_LOGO -> 16.dp
    }
}

@Composable
fun LogoWithBg() {
    // The 8 dp padding on each side around the 24 dp image gives a 40 dp rounded tile, in the same
    // gray as bot bubbles.
    Box(
        modifier = Modifier
            .background(
                color = UrbanHealthColors.gray2,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(8.dp)
    ) {
        Image(painter = painterResource(id = R.drawable.ic_logo), contentDescription = "Logo", modifier = Modifier.size(24.dp))
    }
}

@Composable
fun ChatBotToolbar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(92.dp)
            .background(
                color = UrbanHealthColors.gray2
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding is applied before size, so the 32 dp logo starts 32 dp from the toolbar's left
        // edge.
        Image(painter = painterResource(id = R.drawable.ic_logo), contentDescription = "Logo", modifier = Modifier
            .padding(start = 32.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            .size(32.dp)
        )
        Text(
            text = "Joy",
            modifier = Modifier.padding(start = 16.dp),
            style = UrbanHealthTypography.xLargeSemibold
        )
    }
}
