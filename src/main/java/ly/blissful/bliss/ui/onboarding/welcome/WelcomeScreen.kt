/*
 * Renders the onboarding welcome screen: first an onboarding quote screen when one is due,
 * otherwise a background image, a headline, a horizontally scrolling row of review cards and "Get
 * started" and "Log in" buttons. WelcomeScreen holds a remembered Boolean state and wraps the
 * caller's action so each click also logs an analytics event, then passes both to WelcomeScreenUI.
 * WelcomeScreenUI chooses between the quote screen and the main layout from that state and
 * ApplicationCache.quoteShowed. It logs a screen view when it enters composition and logs the
 * first scroll of the reviews once. UserReviewCell draws one review's title, stars and
 * description.
 */
package ly.blissful.bliss.ui.onboarding.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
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
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.SourceExistingUser
import ly.blissful.bliss.api.analytics.logClickedExistingUser
import ly.blissful.bliss.api.analytics.logClickedNewUser
import ly.blissful.bliss.api.analytics.logCustomEventWithoutParams
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.api.analytics.logCustomEventWithOneProperty
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.main.home.modules.QuoteScreenOnboarding
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BorderGrey5C5C5C as borderGrey5C5C5C
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor
import ly.blissful.bliss.ui.onboarding.OnBoardingHelper

private const val DURATION = 4000

@Composable
fun WelcomeScreen(
    action: WelcomeScreenAction = object : WelcomeScreenAction {
        override fun onStartJourneyClicked() {}
        override fun loginClicked() {}
    }
) {
    // Starts as true and survives recomposition; while it stays true and the cache says no quote
    // was shown, WelcomeScreenUI shows the quote screen instead of the welcome layout.
    val state = remember { mutableStateOf(true) }
    WelcomeScreenUI(
        state = state, action = object : WelcomeScreenAction {
            // The new-user event is logged before the caller's handler runs.
            override fun onStartJourneyClicked() {
                logClickedNewUser()
                action.onStartJourneyClicked()
            }

            // Here the caller's handler runs first and the existing-user event follows. Together
            // with the button's own onClick, one "Log in" tap logs "login_clicked", runs the
            // caller's action, then logs the existing-user event.
            override fun loginClicked() {
                action.loginClicked()
                logClickedExistingUser(SourceExistingUser.WELCOME_SCREEN)
            }
        }
    )
}

@Composable
private fun WelcomeScreenUI(
    state: MutableState<Boolean> = mutableStateOf(true),
    action: WelcomeScreenAction = object : WelcomeScreenAction {
        override fun onStartJourneyClicked() {}
        override fun loginClicked() {}
    }
) {
    val configuration = LocalConfiguration.current
    val screenWidth = getScreenWidth(configuration)
    // Read on every recomposition rather than remembered, so the cards always reflect the helper's
    // current list.
    val reviews = OnBoardingHelper.getWelcomeScreenReviews()
    // Remembered so the flag survives recomposition; it starts false again only if this composable
    // leaves composition and returns.
    val hasFiredReviewEvent = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once each time WelcomeScreenUI enters composition, not on
    // recomposition. It sits above the branch below, so the view is logged even while the quote
    // screen is showing.
    LaunchedEffect(key1 = Unit) {
        logViewOnBoardingScreen("welcome_screen")
    }

    // Logs the first scroll through the reviews only once
    val nestedScrollInterop = remember {
        object : NestedScrollConnection {
            /**
             * Called after the horizontal scroll below has consumed its delta, for both drags and
             * flings. The first call logs and sets the flag, and later calls skip the log.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                if (hasFiredReviewEvent.value.not()) {
                    logCustomEventWithoutParams("review_scrolled")
                    hasFiredReviewEvent.value = true
                }
                // The default result is Offset.Zero, so this connection consumes nothing and
                // scrolling behaves as if it were absent.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

    // Both conditions must hold for the quote screen to show: if the cache already records a shown
    // quote, the welcome layout appears at once whatever the state.
    if (state.value && ApplicationCache.quoteShowed.not()) {
        QuoteScreenOnboarding(state)
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(darkBackgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(id = R.drawable.ic_onboard_background),
                contentDescription = "welcome screen",
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 24.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Together with the 0.14f spacer further down, these are the column's only
                // weighted children, so they split the leftover height 18:14. With 320dp left
                // over, 180dp goes above the headline and 140dp above the buttons.
                Spacer(modifier = Modifier.weight(0.18f))
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        text = "Manage",
                        color = Color.White,
                        style = UrbanHealthTypography.h6ExtraBold
                    )

                    CharacterAnimationView()
                }

                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = "in just 7 days",
                    color = Color.White,
                    style = UrbanHealthTypography.h6ExtraBold
                )

                // IntrinsicSize.Min sets the row height to its tallest card's minimum intrinsic
                // height, and fillMaxHeight then stretches every card to that height. nestedScroll
                // comes before horizontalScroll so the connection is the scroll's parent and
                // receives its post-scroll calls.
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .padding(top = 36.dp, start = 16.dp)
                        .nestedScroll(nestedScrollInterop)
                        .horizontalScroll(rememberScrollState()),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Builds one card per review in list order; an empty list leaves an empty,
                    // non-scrolling row.
                    reviews.forEach {
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(screenWidth - 90.dp)
                                .background(
                                    color = Color.White.copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clip(RoundedCornerShape(12.dp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start
                            ) {
                                UserReviewCell(model = it)
                                // Because every card is stretched to the tallest card's height,
                                // this spacer takes up the extra height and pushes the reviewer
                                // row to the bottom of shorter cards.
                                Spacer(modifier = Modifier.weight(1f))
                                Row(
                                    modifier = Modifier
                                        .padding(top = 8.dp)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        modifier = Modifier.size(36.dp),
                                        painter = painterResource(id = it.userImage),
                                        contentDescription = null
                                    )

                                    Text(
                                        modifier = Modifier.padding(start = 8.dp),
                                        text = it.userName,
                                        style = UrbanHealthTypography.bodyRegular,
                                        color = Color.White
                                    )
                                }
                            }
                        }
                        // A spacer follows every card, the last one included, so the scroll ends
                        // with a 16dp gap.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }

                Spacer(modifier = Modifier.weight(0.14f))
                CTAButton(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .padding(horizontal = 16.dp),
                    text = "Get started",
                    onClick = { action.onStartJourneyClicked() },
                    textColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    backgroundColor = UrbanHealthColors.green7
                )

                // The padding comes after the fixed size, so it shrinks the button from inside.
                // The 70dp height minus 24dp bottom padding leaves a 46dp-tall body, and the
                // screen width minus 2×16dp sets its width.
                CustomOutlinedButton(
                    modifier = Modifier
                        .width(screenWidth)
                        .height(70.dp)
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 16.dp),
                    backgroundColor = borderGrey5C5C5C,
                    borderColor = Color.White, textColor = Color.White, icDrawable = null,
                    text = "Log in",
                    style = UrbanHealthTypography.h10Bold,
                    onClick = {
                        logCustomEventWithOneProperty("login_clicked", "source", "welcome_screen")
                        action.loginClicked()
                    }
                )
            }
        }
    }
}

/**
 * Lays out the title, a row of stars and the description top to bottom. The model's name and image
 * are drawn by the caller, not here.
 */
@Composable
private fun UserReviewCell(
    model: OnBoardingHelper.ReviewModel
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = model.title,
            color = Color.White,
            style = UrbanHealthTypography.bodyRegular
        )

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // (0..4).count() is 5, so every review shows five stars whatever its content.
            repeat((0..4).count()) {
                Image(
                    painter = painterResource(R.drawable.ic_star_yellow),
                    contentDescription = "Star Button",
                    modifier = Modifier
                        .size(14.dp)
                        .padding(top = 5.dp, end = 4.dp)
                )
            }
        }

        Text(
            modifier = Modifier
                .padding(vertical = 16.dp),
            text = model.desc,
            color = Color.White,
            style = UrbanHealthTypography.bodyRegular
        )
    }
}
