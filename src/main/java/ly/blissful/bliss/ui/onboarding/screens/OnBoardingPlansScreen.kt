/*
 * Builds an onboarding plans screen: a scrolling list with a header, a course section,
 * daily-release sessions and sleep sessions, plus a button pinned over the bottom edge. The screen
 * observes three LiveData streams from its view model. Each session list starts as three blank
 * placeholders and is replaced by up to three loaded sessions once its state is Success. Button
 * clicks go to the passed actions object. The course plan view turns a Firestore state into a
 * course list, with blank cards while loading and no list in any other state.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.main.home.modules.course.LazyCourseList
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.DarkBlackBackground as darkBlackBackground
import ly.blissful.bliss.ui.oasis.GreyColorEOEOEO as greyColorEOEOEO
import ly.blissful.bliss.ui.oasis.TalkToExpertsBackground as talkToExpertsBackground
import ly.blissful.bliss.ui.oasis.YellowColorFFE082 as yellowColorFFE082
import ly.blissful.bliss.ui.onboarding.viewModel.OnBoardingPlansViewModel
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardingPlansScreenActions

@Composable
fun NavHostController.OnBoardingPlansScreen(
    actions: OnBoardingPlansScreenActions
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its LiveData.
    val viewModel: OnBoardingPlansViewModel = viewModel()

    val onBoardingCoursesState by viewModel.onBoardingCoursesLiveData.observeAsState()

    // Placeholder sessions are shown until the real ones are loaded
    val dailyReleaseSessionsState by viewModel.dailyReleaseSessionsLiveData.observeAsState()
    // Each recomposition builds these lists again. With no state yet or a non-Success state, they
    // keep three blank Session rows.
    val dailyReleaseSessionsList = mutableListOf(Session(), Session(), Session())

    val sleepSessionsState by viewModel.sleepSessionsLiveData.observeAsState()
    val sleepSessionsList = mutableListOf(Session(), Session(), Session())

    // This is read during composition. When it is false the button says "Continue", and when it is
    // true it says "Unlock plan".
    val isSubscribedPremium = RevenueCatBilling.isSubscribedPremium()


    // A property delegated with `by` cannot be smart cast, so the next line casts it explicitly.
    // Its List<Session> type argument is erased and not checked at runtime.
    if (dailyReleaseSessionsState is FirestoreState.Success) {
        dailyReleaseSessionsList.clear()
        // take(3) limits how many rows are shown. A result of five sessions gives three rows, one
        // session gives one row, and an empty list gives no rows.
        dailyReleaseSessionsList += (dailyReleaseSessionsState as FirestoreState.Success<List<Session>>).data.take(
            3
        )
    }

    if (sleepSessionsState is FirestoreState.Success) {
        sleepSessionsList.clear()
        sleepSessionsList += (sleepSessionsState as FirestoreState.Success<List<Session>>).data.take(
            3
        )
    }

    // With enabled set to false, this handler does not take back presses, so onBackClicked is not
    // called from here.
    BackHandler(enabled = false) {
        actions.onBackClicked()
    }

    // The Box stacks its children, so the button below is drawn on top of the list and aligned to
    // the bottom edge.
    Box(modifier = Modifier.fillMaxSize().background(darkBlackBackground)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBlackBackground),
        ) {
            item {
                OnBoardingPlansHeader(actions)
            }

            item {
                // Inside an item lambda, `this` is the item scope, so the NavHostController
                // receiver is passed with a labelled this.
                OnBoardingCoursesSection(this@OnBoardingPlansScreen, onBoardingCoursesState)
            }

            item {
                DailyReleaseTitle()
            }

            // Each session adds two items, a row and then a divider. Three sessions give six
            // items, with a divider after the last row too.
            dailyReleaseSessionsList.forEach {
                item {
                    DailyReleaseSessionItem(dailyReleaseSessionsList, it)
                }
                item {
                    SessionDivider()
                }
            }

            item {
                SleepTitle()
            }

            sleepSessionsList.forEach {
                item {
                    SleepSessionItem(sleepSessionsList, it)
                }
                item {
                    SleepDivider()
                }
            }

            item {
                SleepFooter()
            }
        }

        // The 20% black background tints the list content that shows through under the button.
        UnlockPlanButtonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.2f))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            buttonText = if (!isSubscribedPremium) "Continue" else "Unlock plan",
            onContinueClick = {
                actions.onNextClicked()
            }
        )
    }
}

/**
 * Wraps CTAButton in a Box that takes the caller's modifier, so the caller sets position, width
 * and padding. Clicks go straight to onContinueClick.
 */
@Composable
fun UnlockPlanButtonView(
    modifier: Modifier,
    buttonText: String,
    onContinueClick: () -> Unit
) {
    Box(
        modifier = modifier
    ) {
        CTAButton(
            text = buttonText,
            onClick = { onContinueClick() },
            textColor = Color.Black,
            textStyle = UrbanHealthTypography.h10Bold,
            backgroundColor = UrbanHealthColors.green7
        )
    }
}

@Composable
internal fun TalkToExpertsView() {
    // Padding comes before background and clip, so it acts as an outer margin around the rounded
    // 8dp card. The 90dp bottom margin keeps extra space below the card.
    val componentModifier = Modifier
        .padding(start = 22.dp, top = 16.dp, end = 22.dp, bottom = 90.dp)
        .background(talkToExpertsBackground, RoundedCornerShape(8.dp))
        .clip(RoundedCornerShape(8.dp))

    Box(modifier = componentModifier) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // With weight 0.7f, the text column takes the width left beside the fixed 92dp image.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .fillMaxHeight()
                    .weight(0.7f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Talk to our experts",
                    style = UrbanHealthTypography.title1,
                    color = yellowColorFFE082,
                )

                Text(
                    text = "Our experts are here to help you for any guidance.",
                    style = UrbanHealthTypography.para3,
                    modifier = Modifier.padding(top = 20.dp),
                    color = Color.White,
                )

            }

            Image(
                painter = painterResource(id = ly.blissful.bliss.R.drawable.ic_coach_image),
                contentDescription = "Coach Image",
                modifier = Modifier.size(92.dp)
            )
        }
    }

}

/**
 * Draws the title every time, the subtitle only when it has visible text, and then a course list
 * chosen by the state of courses.
 */
@Composable
fun NavHostController.OnBoardingCoursePlanView(
    title: String = "",
    subTitle: String? = null,
    courses: FirestoreState<List<Course>>? = null
) {
    Text(
        title,
        style = UrbanHealthTypography.button3,
        modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 24.dp),
        color = Color.White
    )
    // isNullOrBlank skips the subtitle when it is null, empty or only whitespace.
    if (!subTitle.isNullOrBlank()) {
        Text(
            subTitle,
            style = UrbanHealthTypography.caption2,
            modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 12.dp),
            color = greyColorEOEOEO
        )
    }

    // A null state draws no list at all, so only the title and subtitle appear.
    if (courses != null) {
        when (courses) {
            is FirestoreState.Success -> {
                LazyCourseList(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    courses = courses.data,
                    source = "OnBoardingCoursePlanView"
                )
            }

            is FirestoreState.Loading -> {
                // While loading, three default Course objects fill the list as placeholder cards
                // until Success brings the real data.
                LazyCourseList(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    courses = listOf(Course(), Course(), Course()),
                    source = "OnBoardingCoursePlanView"
                )
            }

            else -> {}
        }
    }
}
