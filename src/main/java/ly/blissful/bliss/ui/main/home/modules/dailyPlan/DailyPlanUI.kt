/*
 * Shows a two-page horizontal pager on the home screen. Page 0 is built from the morning session
 * and page 1 from the night session, and two dots below it mark the current page. DailyPlan3 reads
 * lock, session and page state from DailyPlanViewModel. It turns each page index into a
 * DailyPlanSessionData through getDailyPlanItem and passes that to DailyPlanUIItem, which draws
 * the title and an image card. A tap on the card calls back into DailyPlan3, which opens either
 * billing or playback with the data's clickedSource.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPlan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.HorizontalPager
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.DailyPlanSessionData
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.HomeCardBottomGradient as homeCardBottomGradient
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.playSession

@Composable
fun NavHostController.DailyPlan3(modifier: Modifier = Modifier) {
    val dailyPlanVm: DailyPlanViewModel = viewModel()
    // With initial = false, the lock is off until the flow emits, so cards show the play icon and
    // taps go to playback during that time.
    val showLock = dailyPlanVm.showLockStateFlow.collectAsState(initial = false)
    // Without an initial value this state is null until the LiveData holds one, and
    // getDailyPlanItem then falls back to an empty Session().
    val morningGuideSession = dailyPlanVm.morningGuidedSessionLiveData.observeAsState()
    val nightGuideSession = dailyPlanVm.nightGuidedSessionLiveData.observeAsState()
    // This value drives only the indicator dots; the pager itself follows dailyPlanVm.pagerState.
    val currentPagePro = dailyPlanVm.currentPage.observeAsState()

    // The flag is cleared right after use, so the time-of-day page is set once per raising of the
    // flag. Without the reset, setCurrentPageDuringRecomposition would run again on every
    // recomposition.
    if (ApplicationCache.checkTimeForDailyPlan) {
        // When isMorning() is true, page 0 (morning) is chosen; otherwise page 1 (night).
        dailyPlanVm.setCurrentPageDuringRecomposition(if (isMorning()) 0 else 1)
        ApplicationCache.checkTimeForDailyPlan = false
    }

    // Maps a pager index to card data: 0 means morning and any other index means night. A state
    // that is not Success, including null, yields a fresh Session(). For example, page 1 with a
    // Success(s) night state returns DailyPlanSessionData("Sleep easily with", "daily_plan_night",
    // s).
    fun getDailyPlanItem(
        morningGuideSession: State<FirestoreState<Session?>?>,
        nightGuideSession: State<FirestoreState<Session?>?>,
        page: Int
    ): DailyPlanSessionData {
        if (page == 0
        ) {
            val morningPlan = morningGuideSession.value
            val morningSession = if (morningPlan is FirestoreState.Success) {
                morningPlan.data
            } else Session()
            // The second argument becomes clickedSource, which is passed on to billing or playback
            // when the card is tapped.
            return DailyPlanSessionData(
                "Relax and energise with",
                "daily_plan_day",
                morningSession
            )

        } else {
            val nightPlan = nightGuideSession.value
            val nightSession = if (nightPlan is FirestoreState.Success) {
                nightPlan.data
            } else Session()
            return DailyPlanSessionData(
                "Sleep easily with",
                "daily_plan_night",
                nightSession
            )

        }
    }

    Column(
        modifier = modifier
    ) {
        val pagerState = dailyPlanVm.pagerState

        // count = 2 matches the two branches of getDailyPlanItem and the two dots drawn below the
        // pager.
        HorizontalPager(count = 2, state = pagerState, itemSpacing = 34.dp) { page ->
            val dailyPlanSessionData = getDailyPlanItem(morningGuideSession, nightGuideSession, page)
            DailyPlanUIItem(dailyPlanSessionData, showLock.value) {
                // Billing opens only when the lock flag is on and the session reports itself
                // locked. An unlocked or null session goes to playSession, with the session passed
                // as it is.
                if (showLock.value && dailyPlanSessionData.session?.let { it.isLocked() } == true         ) {
                    this@DailyPlan3.payBillingScreen(dailyPlanSessionData.clickedSource)
                } else {
                    this@DailyPlan3.playSession(
                        dailyPlanSessionData.session,
                        dailyPlanSessionData.clickedSource
                    )
                }
            }

        }
        // Draws two 8dp dots 4dp apart. The dot whose index equals currentPagePro is green7 and
        // the other is gray6; when the page is null, both are gray6.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 22.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .background(
                        if (currentPagePro.value != 0) UrbanHealthColors.gray6 else UrbanHealthColors.green7
                        , shape = CircleShape
                    )
                    .clip(CircleShape)
                    .size(8.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Box(
                modifier = Modifier
                    .background(
                        if (currentPagePro.value != 1) UrbanHealthColors.gray6 else UrbanHealthColors.green7
                        , shape = CircleShape
                    )
                    .clip(CircleShape)
                    .size(8.dp)
            )
        }
    }


}

/**
 * Draws one card: a title line above a clickable rounded image box, which is overlaid with a
 * "Guided" tag at the top left and a gradient footer holding the name, duration and a lock or play
 * icon.
 */
@Composable
fun DailyPlanUIItem(
    dailyPlanSessionData: DailyPlanSessionData,
    showLock : Boolean,
    onClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.getScreenWidth()
    // Uses the same test as the click routing in DailyPlan3, so the lock icon appears exactly when
    // a tap would open billing.
    val iconResource = if (showLock && dailyPlanSessionData.session?.isLocked() == true) {
        R.drawable.ic_lock_fill
    } else {
        R.drawable.ic_play_green
    }
    // Only an empty sessionId counts as loading. A null session or null id gives false, so the
    // card renders in its loaded form.
    val isLoading = dailyPlanSessionData.session?.sessionId?.isEmpty() == true
    // Blank placeholder that carries the shimmer while the session loads
    val text =
        if (isLoading) {
            "                                               "
        } else {
            dailyPlanSessionData.titleText
        }

    Column {
        // The shimmer is chained in with then only while loading; otherwise an empty Modifier
        // leaves the title plain.
        Text(
            text = text,
            style = UrbanHealthTypography.h9Bold,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .background(Color.Transparent, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .then(if (isLoading) Modifier.shimmer(true) else Modifier)
        )


        // The height is derived from the screen width, so a 360dp-wide screen gives a 326dp-tall
        // card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenWidth - 34.dp)
                .background(Color.Transparent, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .then(if (isLoading) Modifier.shimmer(true) else Modifier)
                .composed {
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClick()
                    }
                }
            ,
            contentAlignment = Alignment.TopStart
        ) {

            // The image loads asynchronously from imageLink, where a null anywhere in the chain
            // gives a null model. FillBounds stretches the image to the box without keeping its
            // aspect ratio.
            Image(
                painter = rememberAsyncImagePainter(dailyPlanSessionData.session?.data?.details?.imageLink),
                contentDescription = "Session Image",
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent, RoundedCornerShape(20.dp))
                    .clip(RoundedCornerShape(20.dp))

                ,
                contentScale = ContentScale.FillBounds
            )
            // SpaceBetween pins the tag to the top of the card and the footer to the bottom.
            Column(modifier = Modifier.fillMaxSize(), Arrangement.SpaceBetween) {

                // The tag and the footer are both skipped while loading, so only the shimmering
                // box shows.
                if (!isLoading) {
                    Box(
                        modifier = Modifier
                            .height(20.dp)
                            .width(80.dp)
                            .background(Color.White, RoundedCornerShape(bottomEnd = 20.dp))
                            .clip(RoundedCornerShape(bottomEnd = 20.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Guided",
                            style = UrbanHealthTypography.tinyBold.copy(Color.Black)
                        )
                    }
                }
                if (!isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp), contentAlignment = Alignment.TopStart
                    ) {

                        // The gradient is drawn first, and the Row that follows is layered over it
                        // inside the same Box.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(homeCardBottomGradient)
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 12.dp, top = 16.dp, end = 24.dp, bottom = 22.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Column(
                                verticalArrangement = Arrangement.SpaceAround, horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = dailyPlanSessionData.session?.data?.details?.name.toString(),
                                    style = UrbanHealthTypography.h11Bold
                                )
                                // The durationDescription is shown as it is, followed by " min".
                                Text(
                                    text = "${dailyPlanSessionData.session?.data?.details?.durationDescription} min",
                                    modifier = Modifier.padding(top = 4.dp),
                                    style = UrbanHealthTypography.h12Regular.copy(UrbanHealthColors.gray15)
                                )

                            }
                            // iconResource is either the lock or the play drawable, as chosen at
                            // the top of this function.
                            Image(
                                painter = painterResource(id = iconResource),
                                contentDescription = "play icon",
                                modifier = Modifier.size(36.dp)
                            )
                        }

                    }
                }
            }
        }

    }

}
