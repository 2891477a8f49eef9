/*
 * Renders the onboarding welcome flow. It first shows a quote screen, then a landing view with an
 * animated headline, a sideways-scrolling row of review cards and two buttons. WelcomeScreen
 * remembers a Boolean state that starts as true and hands it to WelcomeScreenUI. WelcomeScreenUI
 * shows QuoteScreenUI while the value is true and the landing view once it is false. QuoteScreenUI
 * gets the same MutableState, so any change it makes switches the view. WelcomeScreen wraps the
 * caller's actions so each button press is also logged. A delayed screen-view event and the first
 * review-row scroll are logged once per composition.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.SourceExistingUser
import ly.blissful.bliss.api.analytics.logClickedExistingUser
import ly.blissful.bliss.api.analytics.logClickedNewUser
import ly.blissful.bliss.api.analytics.logCustomEventWithoutParams
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.deferredonboard.OnBoardingHelper
import ly.blissful.bliss.ui.main.home.QuoteScreenUI
import ly.blissful.bliss.ui.oasis.BorderGrey5C5C5C as borderGrey5C5C5C
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Used only as a base for the screen-view delay: 4000 × 1.5 gives 6000, passed to delay as
 * milliseconds.
 */
private const val DURATION = 4000

/**
 * Draws one review's title, a row of star icons and its description. The caller adds the
 * reviewer's avatar and name below this cell.
 */
@Composable
private fun UserReviewCell(model: OnBoardingHelper.ReviewModel) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(
            text = model.title,
            color = Color.White,
            style = UrbanHealthTypography.bodyRegular
        )
        Row(verticalAlignment = Alignment.Top) {
            // Always five stars, since nothing from the model picks the count.
            repeat(5) {
                Image(
                    painter = painterResource(id = R.drawable.ic_star_yellow),
                    contentDescription = "Star Button",
                    modifier = Modifier
                        .size(14.dp)
                        .padding(end = 4.dp, top = 5.dp)
                )
            }
        }
        Text(
            text = model.desc,
            modifier = Modifier.padding(vertical = 16.dp),
            color = Color.White,
            style = UrbanHealthTypography.bodyRegular
        )
    }
}

/**
 * The default action has empty methods, so calling this with no argument renders the screen
 * without any navigation. The state is remembered as true, so the quote screen comes first on each
 * new composition.
 */
@Composable
fun WelcomeScreen(action: WelcomeScreenAction = object : WelcomeScreenAction {
    override fun loginClicked() {

    }

    override fun onStartJourneyClicked() {

    }
}) {
    val state = remember { mutableStateOf(true) }
    // The two callbacks log in opposite orders: login forwards to the caller first and then logs
    // the existing-user click with the welcome-screen source. Start-journey logs the new-user
    // click first and then forwards.
    WelcomeScreenUI(state, object : WelcomeScreenAction {
        override fun loginClicked() {
            action.loginClicked()
            logClickedExistingUser(SourceExistingUser.WELCOME_SCREEN)
        }

        override fun onStartJourneyClicked() {
            logClickedNewUser()
            action.onStartJourneyClicked()
        }
    })
}

/**
 * Picks the quote screen or the landing view from state.value alone, so the caller's state object
 * controls which one is shown.
 */
@Composable
private fun WelcomeScreenUI(
    state: MutableState<Boolean> = mutableStateOf(true),
    action: WelcomeScreenAction = object : WelcomeScreenAction {
        override fun loginClicked() {

        }

        override fun onStartJourneyClicked() {

        }
    }
) {
    // The result is used as a count of dp. On a 360-wide screen each review card is 270 dp wide,
    // which leaves part of the next card in view. The login button spans the full 360.
    val width = getScreenWidth(LocalConfiguration.current)
    val welcomeScreenReviews = OnBoardingHelper.welcomeScreenReviews

    // Held in remember so the remembered scroll connection below reads and writes the same state
    // object across recompositions.
    var reviewScrolledEventFired = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so it starts once when this composable enters composition, even while the
    // quote branch is showing. If the composable leaves composition within the 6000 ms, the
    // coroutine is cancelled and nothing is logged.
    LaunchedEffect(Unit) {
        delay((DURATION * 1.5).toLong())
        logViewOnBoardingScreen(screenName = "welcome_screen")
    }

    // Logs the first scroll of the review list only once
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Called after the LazyRow has consumed its share of a scroll. The connection only
             * observes and never consumes extra movement.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Check-then-set on the shared flag, so later scrolls skip the event until this
                // composable is composed afresh and the flag resets to false.
                if (!reviewScrolledEventFired.value) {
                    logCustomEventWithoutParams(event = "review_scrolled")
                    reviewScrolledEventFired.value = true
                }
                // The interface default returns a zero offset, so the parent receives nothing from
                // this connection.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    // Comparing with true is the same as reading the Boolean directly.
    if (state.value == true) {
        QuoteScreenUI(state, isOnboarding = true)
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBackgroundColor)
        ) {

            // Crop scales the image to cover the whole box, cutting off edges on screens whose
            // aspect ratio differs from the image.
            Image(
                painter = painterResource(id = R.drawable.ic_onboard_background),
                contentDescription = "welcome screen",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // This weight and the 0.14 weight below split the leftover column height 18:14
                // above the headline and below the reviews.
                Spacer(modifier = Modifier.weight(0.18f))

                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Manage",
                        color = Color.White,
                        style = UrbanHealthTypography.h6ExtraBold
                    )
                    CharacterAnimationView()
                }
                Text(
                    "in just 7 days",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.h6ExtraBold
                )
                // The nestedScroll modifier makes the row's own drag scrolling pass through the
                // connection, which triggers the one-time review_scrolled event.
                LazyRow(modifier = Modifier.padding(start = 16.dp, top = 36.dp).nestedScroll(nestedScrollConnection)) {
                    // Each review adds two items, a card and a 24 dp gap, so three reviews make
                    // six items, with a trailing gap after the last card.
                    welcomeScreenReviews.forEach {
                        item {
                            // The background is drawn with the same rounded shape that clip uses,
                            // so clip only trims the card's contents to the 12 dp corners.
                            Box(
                                modifier = Modifier
                                    .width((width - 90).dp)
                                    .fillMaxHeight(0.4f)
                                    .background(
                                        Color.White.copy(alpha = 0.1f),
                                        RoundedCornerShape(12.dp)
                                    )
                                    .clip(RoundedCornerShape(12.dp))
                            ) {
                                Column(
                                    modifier = Modifier.padding(16.dp),
                                    verticalArrangement = Arrangement.SpaceBetween,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    UserReviewCell(it)
                                    // Takes the card's free vertical space, pushing the avatar row
                                    // to the bottom of each card whatever the review length.
                                    Spacer(modifier = Modifier.weight(1f))
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Image(
                                            painter = painterResource(id = it.userImage),
                                            contentDescription = null,
                                            modifier = Modifier.size(36.dp)
                                        )
                                        Text(
                                            text = it.userName,
                                            modifier = Modifier.padding(start = 8.dp),
                                            color = Color.White,
                                            style = UrbanHealthTypography.bodyRegular
                                        )
                                    }
                                }
                            }
                        }
                        item {
                            Box(modifier = Modifier.width(24.dp))
                        }
                    }
                }
                Spacer(modifier = Modifier.weight(0.14f))

                // The click goes through the wrapped action, so in WelcomeScreen the new-user
                // event is logged before the caller's handler runs.
                CTAButton(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .padding(horizontal = 16.dp),
                    text = "Get started",
                    onClick = {
                        action.onStartJourneyClicked()
                    },
                    textColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    backgroundColor = UrbanHealthColors.green7
                )

                // Padding comes after height, so of the 70 dp only 46 dp is left for the button,
                // and its width shrinks by 32 dp.
                CustomOutlinedButton(
                    modifier = Modifier
                        .width(width.dp)
                        .height(70.dp)
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 16.dp),
                    borderColor = borderGrey5C5C5C,
                    text = "Log in",
                    textColor = Color.White,
                    textStyle = UrbanHealthTypography.h10Bold
                ) {
                    // The trailing lambda is the click handler. In WelcomeScreen the caller's
                    // login handler runs before the event is logged.
                    action.loginClicked()
                }

            }
        }
    }
}
