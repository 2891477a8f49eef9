/*
 * Thin composable wrappers for the coach profile list. The header builds a CoachProfileItemContent
 * with a trailing 0 and draws it in the caller's LazyItemScope. Session rows are handed to
 * RowCoachSession. The two click helpers return composable Modifier extensions for the caller to
 * apply, each reading LocalHapticFeedback while composing. isFollower is passed through unchanged,
 * so the follow callback receives the same state object the screen holds.
 */
package ly.blissful.bliss.ui.commons.profile.creator

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.session.RowCoachSession

/**
 * The coach profile header item (CoachProfileItemContent).
 */
@Composable
fun LazyItemScope.CoachProfileHeader(
    coach: Coach,
    isFollower: MutableState<Boolean>,
    likedSessionList: List<Session>,
    courseList: List<Course>,
    actions: CoachProfileActions,
    context: Context,
    navController: NavHostController,
    showLock: Boolean
) = CoachProfileItemContent(
    coach, isFollower, likedSessionList, courseList, actions, context, navController, showLock, 0
).run { this@CoachProfileHeader.Content() }

/**
 * One row of the coach's sessions; a tap goes to onSessionClicked with the lock flag.
 */
@Composable
fun CoachProfileSession(session: Session, showLock: Boolean, actions: CoachProfileActions) =
    RowCoachSession({ actions.onSessionClicked(it, showLock) }, session, showLock)

/**
 * Click (with a long-press haptic) that opens the coach's website.
 */
internal fun CoachProfileWebsiteClick(actions: CoachProfileActions, coach: Coach): @Composable Modifier.() -> Modifier = {
    clickable(onClick = WebsiteClickAction(LocalHapticFeedback.current, actions, coach))
}

/**
 * Click (with a long-press haptic) on the follow button.
 */
internal fun CoachProfileFollowClick(
    actions: CoachProfileActions,
    coach: Coach,
    isFollower: MutableState<Boolean>
): @Composable Modifier.() -> Modifier = {
    val haptic = LocalHapticFeedback.current
    clickable {
        // The haptic handle is captured during composition because LocalHapticFeedback.current
        // cannot be read inside the plain click lambda. The long-press pattern plays before the
        // action runs.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // isFollower is handed over as the MutableState itself, so onFollowClicked can change it
        // and readers of that state recompose without this code knowing the new value.
        actions.onFollowClicked(coach, isFollower)
    }
}
