/*
 * Handles the "No" choice on the emotion card stack. It swipes the top resting card left, stores
 * the order of its zero-weight option as the answer, logs the view with "No", then advances the
 * step counter.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import ly.blissful.bliss.api.analytics.logViewedEmotionScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState

suspend fun bottomActionButtonsNoAction(
    states: List<Pair<QuestionModel, SwipeableCardState>>?,
    step: MutableState<Int?>
) {
    // Top-most card that is still resting in place; looked up once, before the swipe moves it
    val current = states?.reversed()?.firstOrNull {
        it.second.offset.value == Offset(
            0f,
            0f
        )
    }
    current?.second?.swipe(Direction.Left)
    // `first` throws if the options list exists but no option has weightage 0. A null options list
    // leaves answer null.
    current?.first?.answer =
        current?.first?.options?.first { option -> option.weightage == 0 }?.order

    logViewedEmotionScreen(
        current?.first?.title.toString(),
        "No"
    )
    step.value = step.value?.plus(1)
}
