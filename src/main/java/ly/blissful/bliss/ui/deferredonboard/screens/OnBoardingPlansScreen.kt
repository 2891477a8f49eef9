/*
 * Builds the onboarding plan screen in Compose: a greeting, three personalized courses, up to
 * three Daily Release and three Sleep sessions, an experts card, and a bottom button pinned over
 * the list. OnBoardingPlansScreen observes three LiveData streams from OnBoardingPlansViewModel,
 * so each emission triggers a recomposition. On every recomposition the session lists are rebuilt,
 * starting as placeholders and swapped for loaded data on Success. Course state goes to
 * OnBoardingCoursePlanView, which picks what to draw from that state. Back presses and the button
 * tap are forwarded to the supplied actions object.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.session.SessionRowItemUI
import ly.blissful.bliss.ui.deferredonboard.viewModel.OnBoardingPlansViewModel
import ly.blissful.bliss.ui.main.home.modules.course.LazyCourseList
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground01203C as blueBackground01203C
import ly.blissful.bliss.ui.oasis.DarkBlackBackground as darkBlackBackground
import ly.blissful.bliss.ui.oasis.GreyColorEOEOEO as greyColorEOEOEO
import ly.blissful.bliss.ui.oasis.TalkToExpertsBackground as talkToExpertsBackground
import ly.blissful.bliss.ui.oasis.YellowColorFFE082 as yellowColorFFE082

/**
 * Emits its texts and course list with no container of its own, so the caller's layout arranges
 * them; here that is a LazyColumn item.
 */
@Composable
fun NavHostController.OnBoardingCoursePlanView(
    title: String = "",
    subTitle: String? = null,
    courses: FirestoreState<List<Course>>? = null
) {
    Text(
        title,
        Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
        color = Color.White,
        style = UrbanHealthTypography.button3
    )

    // A null, empty or whitespace-only subtitle draws nothing, which also drops its 12dp bottom
    // padding.
    if (subTitle != null && subTitle.isNotBlank())
        Text(
            subTitle,
            Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 12.dp),
            color = greyColorEOEOEO,
            style = UrbanHealthTypography.caption2
        )

    // A null state, meaning nothing has been emitted yet, and any state other than Success or
    // Loading draw no course list at all.
    when (courses) {
        is FirestoreState.Success -> {
            LazyCourseList(
                navController = this,
                modifier = Modifier.padding(horizontal = 24.dp),
                courses = courses.data
            )
        }
        is FirestoreState.Loading -> {
            // While loading, three default Course values keep the list at three entries; how they
            // look is decided by LazyCourseList.
            LazyCourseList(
                navController = this,
                modifier = Modifier.padding(horizontal = 24.dp),
                courses = listOf(Course(), Course(), Course())

            )
        }
        else -> {}
    }
}

@Composable
fun NavHostController.OnBoardingPlansScreen(
    actions: OnBoardingPlansScreenActions
) {

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposing
    // reuses it instead of reloading.
    val viewModel = viewModel<OnBoardingPlansViewModel>()
    // observeAsState holds null until the LiveData first emits, which is why the states below are
    // matched with an else branch.
    val onBoardingCourses = viewModel.onBoardingCoursesLiveData.observeAsState()
    val dailyReleaseSessions = viewModel.dailyReleaseSessionsLiveData.observeAsState()
    val sleepSessions = viewModel.sleepSessionsLiveData.observeAsState()
    // Placeholder rows shown until the sessions are loaded
    val dailyReleaseSessionsList = mutableListOf(Session(), Session(), Session())
    val sleepSessionsList = mutableListOf(Session(), Session(), Session())
    // Read once per composition and used only to pick the bottom button's label.
    val isNotPremium = !RevenueCatBilling.isSubscribedPremium()

    // These lists are plain locals rebuilt on every recomposition, so they always reflect the
    // current state. On Success the placeholders give way to at most three items: five sessions
    // show the first three, one shows one, and an empty list shows only the section header.
    // Loading and other states keep the three placeholders.
    when (val state = dailyReleaseSessions.value) {
        is FirestoreState.Success -> {
            dailyReleaseSessionsList.clear()
            dailyReleaseSessionsList.addAll(state.data.take(3))
        }
        is FirestoreState.Loading -> {
        }
        else -> {

        }
    }
    // The same replacement rule as for Daily Release, applied to sleep sessions.
    when (val state = sleepSessions.value) {
        is FirestoreState.Success -> {
            sleepSessionsList.clear()
            sleepSessionsList.addAll(state.data.take(3))
        }
        is FirestoreState.Loading -> {
        }
        else -> {

        }
    }

    // The system back gesture triggers the same callback as the on-screen back button.
    BackHandler {
        actions.onBackClicked()
    }

    // The Box lets the button, aligned to BottomCenter, sit on top of the scrolling list instead
    // of below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkBlackBackground),
        contentAlignment = Alignment.TopStart
    ) {

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBlackBackground)
        ) {
            item {
                Row(
                    modifier = Modifier.padding(top = 22.dp, start = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BackIconButton(
                        Modifier,
                        "OnBoardInsights",
                        20.dp
                    ) { actions.onBackClicked() }
                }
            }
            item {
                // The name is read from getUserDetails() on each composition of this item.
                Text(
                    "Hi ${getUserDetails().name},",
                    modifier = Modifier.padding(start = 22.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.headline2
                )
                Text(
                    "We got your plan ready.",
                    modifier = Modifier.padding(
                        start = 22.dp,
                        top = 8.dp,
                        end = 22.dp,
                    ),
                    color = Color.White,
                    style = UrbanHealthTypography.headline2
                )

                // Inside item the implicit receiver is the lazy item scope, so the label selects
                // the NavHostController this screen extends.
                this@OnBoardingPlansScreen.OnBoardingCoursePlanView(
                    title = "3 Courses",
                    subTitle = "Personalized courses to help you tackle your challenges and achieve your goals.",
                    courses = onBoardingCourses.value,
                )

            }
            item {
                Text(
                    "Daily Release",
                    Modifier.padding(start = 22.dp, top = 24.dp, end = 22.dp, bottom = 12.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.button3
                )
            }
            // Each session adds two lazy items, a row and a 12dp spacer, so three sessions produce
            // six items.
            for (session in dailyReleaseSessionsList) {
                item {
                    // Every row shares one loading flag taken from the first element: true only
                    // when its sessionId is non-null and blank, and a null sessionId gives false
                    // through the == true check. An empty list after Success skips the loop, so
                    // index 0 is never read.
                    SessionRowItemUI(
                        modifier = Modifier
                            .height(80.dp)
                            .padding(horizontal = 22.dp),
                        isLoading = dailyReleaseSessionsList[0]?.sessionId?.isBlank() == true,
                        session = session ?: Session(),
                        onClick = {

                        },
                        bgModifier = Modifier.background(blueBackground01203C),
                        chipText = "Guided",
                        ctaIcon = R.drawable.ic_play_new,
                    )
                }

                item {
                    Spacer(Modifier.height(12.dp))
                }
            }
            item {
                Text(
                    "Sleep",
                    Modifier.padding(start = 22.dp, top = 24.dp, end = 22.dp, bottom = 12.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.button3
                )
            }
            // Mirrors the Daily Release loop, with the loading flag taken from the first sleep
            // session.
            for (session in sleepSessionsList) {
                item {
                    SessionRowItemUI(
                        modifier = Modifier
                            .height(80.dp)
                            .padding(horizontal = 22.dp),
                        isLoading = sleepSessionsList[0]?.sessionId?.isBlank() == true,
                        session = session ?: Session(),
                        onClick = {

                        },
                        bgModifier = Modifier.background(blueBackground01203C),
                        chipText = "Guided",
                        ctaIcon = R.drawable.ic_play_new,

                    )
                }

                item {
                    Spacer(Modifier.height(12.dp))
                }
            }
            // Last item; the card's 90dp bottom padding leaves room under it, which the overlaid
            // button covers.
            item {
                TalkToExpertsView()
            }
        }

        // Both labels, "Continue" when not premium and "Unlock plan" when premium, trigger the
        // same onNextClicked callback.
        UnlockPlanButtonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(color = Color.Black.copy(alpha = 0.2f))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            buttonText = if (isNotPremium) "Continue" else "Unlock plan",
            onContinueClick = { actions.onNextClicked() }
        )
    }


}

/**
 * Draws a rounded card with a heading, a line of body text and a coach image; it takes no input.
 */
@Composable
private fun TalkToExpertsView() {

    // The rounded background is drawn with the same 8dp shape used by clip, so the fill and the
    // clipped content share the same corners.
    Box(
        modifier = Modifier
            .padding(
                top = 16.dp,
                start = 22.dp,
                end = 22.dp,
                bottom = 90.dp,
            )
            .background(talkToExpertsBackground, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart,
    ) {

        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // As the Row's only weighted child, the 0.7 weight still gets all width left after the
            // 92dp image. Because fill is false, it can be narrower when its text is short.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .fillMaxHeight()
                    .weight(0.7f, false),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Talk to our experts",
                    color = yellowColorFFE082,
                    style = UrbanHealthTypography.title1
                )
                Text(
                    "Our experts are here to help you for any guidance.",
                    modifier = Modifier.padding(top = 20.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.para3
                )

            }
            // A fixed 92dp size keeps the image's width constant, so the text column gets whatever
            // width is left.
            Image(
                painter = painterResource(id = R.drawable.ic_coach_image),
                contentDescription = "Coach Image",
                modifier = Modifier.size(92.dp)
            )
        }


    }

}

/**
 * Wraps CTAButton in a Box that carries the caller's modifier, so alignment, width, background and
 * padding all come from the call site.
 */
@Composable
fun UnlockPlanButtonView(
    modifier: Modifier,
    buttonText: String,
    onContinueClick: () -> Unit
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {


        // Forwards the tap to the caller's callback with no extra logic.
        CTAButton(
            text = buttonText,
            onClick = { onContinueClick() },
            textColor = Color.Black,
            cornerBg = UrbanHealthColors.green7,
            textStyle = UrbanHealthTypography.h10Bold
        )

    }

}
