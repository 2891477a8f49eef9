/*
 * Shows a chatbot greeting screen that builds up in three timed steps: a logo and name header, two
 * lines of intro text, then a right-aligned button. ChatBotIntroScreen holds one visibility flag
 * per part and flips them from a single coroutine, so the parts appear in a fixed order. The three
 * helper composables only draw and keep no state. The button logs a click event before handing
 * control to the caller's onClick.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun ChatBotIntroScreen(onClick: () -> Unit) {
    // Each flag starts false and is set only by the effect below, so every part starts hidden and
    // is never hidden again.
    val headerChatBotVisibility = remember { mutableStateOf(false) }
    val bodyChatBotVisibility = remember { mutableStateOf(false) }
    val footerChatBotVisibility = remember { mutableStateOf(false) }

    // The key is a constant, so the sequence runs once each time this screen enters composition,
    // not on recomposition. Leaving and re-entering restarts it from hidden.
    LaunchedEffect("ChatBotIntroScreen") {
        // The delays add up: the header shows at 500 ms, the body at 1300 ms, and the footer at
        // 2100 ms.
        delay(500)
        headerChatBotVisibility.value = true
        delay(800)
        bodyChatBotVisibility.value = true
        delay(800)
        // The display event is logged only after the full 2.1 s wait, so it is not sent if the
        // screen leaves composition sooner.
        logCustomEvent("chatbot_intro_displayed")
        footerChatBotVisibility.value = true

    }
    // Screen height in dp; for example, an 800dp-high screen gives a 296dp top offset for the
    // header.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp


    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No enter transition is given, so the header uses the AnimatedVisibility default rather
        // than the 1200 ms fade used below.
        AnimatedVisibility(visible = headerChatBotVisibility.value, modifier = Modifier.padding(top = screenHeight * 0.37f)) {
            ChatBotIntroHeader()
        }
        AnimatedVisibility(visible = bodyChatBotVisibility.value, enter = fadeIn(
            animationSpec = tween(durationMillis = 1200)
        )) {
            ChatBotIntroBody()
        }
        // This is the only weighted child, so it takes all the leftover height whatever the 0.25
        // value. That pushes the footer to the bottom edge.
        Spacer(modifier = Modifier.weight(0.25f))
        AnimatedVisibility(visible = footerChatBotVisibility.value, enter = fadeIn(
            animationSpec = tween(durationMillis = 1200)
            )) {
            // The click handler logs its event first and then calls the caller's onClick, so the
            // event is sent before any navigation the caller does.
            ChatBotFooterButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 17.dp, bottom = 80.dp),
                text = "Sounds good",
                onClick = {
                    logCustomEvent("sounds_good_clicked")
                    onClick()
                })
        }
    }


}

@Composable
fun ChatBotIntroBody() {
    // A start of 72dp equals the header's 17dp padding plus the 48dp logo plus the 7dp text gap,
    // so the body lines up under the name.
    Column(
        modifier = Modifier
            .padding(start = 72.dp, top = 24.dp, end = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "I am here to help you personalise your Urban Health journey!",
            style = UrbanHealthTypography.xLargeSemibold.copy(lineHeight = 28.sp)
        )
        Text(
            "Let's begin with a few questions to get to know you better.",
            style = UrbanHealthTypography.xLargeSemibold.copy(lineHeight = 28.sp),
            modifier = Modifier
                .padding(top = 8.dp)
        )
    }
}

@Composable
fun ChatBotIntroHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = "Logo",
            modifier = Modifier
                .size(48.dp)
        )
        Text(
            "Hi I'm Joy",
            modifier = Modifier.padding(start = 7.dp),
            style = UrbanHealthTypography.h7ExtraBold
        )
    }
}

@Composable
fun ChatBotFooterButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    // Arrangement.End places the button against the right edge inside the width the caller passes
    // in.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        CompositionLocalProvider {
            // Clip comes before background and clickable, so both the fill and the touch area keep
            // the 30dp rounded corners. The 120dp minimum width lets longer labels grow the pill.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(30.dp))
                    .height(48.dp)
                    .defaultMinSize(minWidth = 120.dp)
                    .background(
                        color = UrbanHealthColors.green7
                    )
                    .clickable(onClick),
                contentAlignment = Alignment.TopStart
            ) {
                // Align Center overrides the Box's TopStart alignment for this label.
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 16.dp),
                    color = UrbanHealthColors.black0,
                    style = UrbanHealthTypography.h10Bold
                )
            }
        }


    }

}
