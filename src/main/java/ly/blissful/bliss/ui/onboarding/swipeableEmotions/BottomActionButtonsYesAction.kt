/*
 * Handles the "Yes" choice, mirroring the "No" handler. It swipes the top resting card right,
 * stores the order of the first option with positive weightage, logs "Yes", and advances the step.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import ly.blissful.bliss.api.analytics.logViewedEmotionScreen
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState

suspend fun bottomActionButtonsYesAction(
    states: List<Pair<QuestionModel, SwipeableCardState>>?,
    step: MutableState<Int?>
) =
    run {
        // Top-most card that is still resting in place; looked up once, before the swipe moves it
        val current = states?.reversed()?.firstOrNull {
            it.second.offset.value == Offset(
                0f,
                0f
            )
        }
        current?.second?.swipe(Direction.Right)
        current?.first?.answer =
            current?.first?.options?.first { option -> option.weightage > 0 }?.order

        // A null title is logged as the text "null".
        logViewedEmotionScreen(
            current?.first?.title.toString(),
            "Yes"
        )
        // A null step stays null. Otherwise step 3 becomes 4, even when no resting card was found.
        step.value = step.value?.plus(1)
    }
