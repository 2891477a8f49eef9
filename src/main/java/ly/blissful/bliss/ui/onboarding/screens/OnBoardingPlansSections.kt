/*
 * Every section delegates to a shared composable, so each list item stays a one-line call. The
 * daily-release and sleep rows both use PlanSessionRow, with identical height, padding,
 * background, tag and icon. The footer stacks the spacer and the experts card in a fixed order.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.session.SessionRowItemUI
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardingPlansScreenActions
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground01203C as blueBackground01203C

// The sections of OnBoardingPlansScreen, one list item each: the greeting, the courses, the daily
// release and sleep sessions with their titles and gaps, and the experts card at the end.

@Composable
internal fun OnBoardingPlansHeader(actions: OnBoardingPlansScreenActions) {
    Row(
        modifier = Modifier.padding(top = 22.dp, start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Taps are forwarded to actions.onBackClicked; the other arguments go to BackIconButton as
        // given.
        BackIconButton(Modifier, "OnBoardInsights", 20.dp) { actions.onBackClicked() }
    }
    // The greeting reads userDetails.name when composed and shows it as stored.
    Text(
        "Hi ${userDetails.name},",
        modifier = Modifier.padding(start = 22.dp),
        color = Color.White,
        style = UrbanHealthTypography.headline2
    )
    Text(
        "We got your plan ready.",
        modifier = Modifier.padding(start = 22.dp, top = 8.dp, end = 22.dp),
        color = Color.White,
        style = UrbanHealthTypography.headline2
    )
}

@Composable
internal fun OnBoardingCoursesSection(
    navController: NavHostController,
    courses: FirestoreState<List<Course>>?
) {
    // A null courses state is passed on unchanged. The title and subtitle are fixed strings, not
    // derived from the list.
    navController.OnBoardingCoursePlanView(
        title = "3 Courses",
        subTitle = "Personalized courses to help you tackle your challenges and achieve your goals.",
        courses = courses
    )
}

@Composable
internal fun LazyItemScope.DailyReleaseTitle() = PlansQuickReleaseText()

/** Every row shows as loading while the list still holds the blank placeholder sessions. */
@Composable
internal fun DailyReleaseSessionItem(sessions: List<Session>, session: Session) =
    PlanSessionRow(sessions, session)

/**
 * Both dividers use PlansSpacer, so sessions are spaced the same in both sections.
 */
@Composable
internal fun LazyItemScope.SessionDivider() = PlansSpacer()

@Composable
internal fun LazyItemScope.SleepTitle() = PlansSleepText()

/**
 * Uses the same row as the daily-release items, so sleep sessions also carry the "Guided" tag and
 * play icon.
 */
@Composable
internal fun SleepSessionItem(sessions: List<Session>, session: Session) =
    PlanSessionRow(sessions, session)

@Composable
internal fun LazyItemScope.SleepDivider() = PlansSpacer()

/**
 * Ends the list: the spacer comes before the experts card, so the card sits below a gap after the
 * last sleep row.
 */
@Composable
internal fun LazyItemScope.SleepFooter() {
    PlansSpacerBeforeExperts()
    PlansTalkToExperts()
}

@Composable
private fun PlanSessionRow(sessions: List<Session>, session: Session) {
    // Loading is judged from the list's first session only. While it has a blank sessionId every
    // row shows loading. Once a session with a non-blank id comes first, every row shows content.
    // An empty list means not loading.
    SessionRowItemUI(
        modifier = Modifier
            .height(80.dp)
            .padding(horizontal = 22.dp),
        isLoading = sessions.firstOrNull()?.sessionId?.isBlank() == true,
        session = session,
        onClick = {},
        backgroundModifier = Modifier.background(blueBackground01203C),
        tag = "Guided",
        icon = R.drawable.ic_play_new
    )
}
