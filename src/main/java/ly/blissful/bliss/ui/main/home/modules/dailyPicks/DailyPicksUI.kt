/*
 * Shows a row of recommended cards built from a view model's combined state, either on the home
 * screen or after a session ends. DailyPicksUI collects that state and turns its session,
 * worksheet and breathwork picks into UniversalCardData, leaving out the kind that matches the
 * ended session's type. DailyPicksUIView then lays out a title, an optional subtitle and a LazyRow
 * of UniversalCardUI cards. While the state is loading, three empty cards and runs of spaces stand
 * in for real content under a shimmer. Taps on a card go through handleClickOnCard to the matching
 * EndSessionRecommendationActions callback.
 */
package ly.blissful.bliss.ui.main.home.modules.dailyPicks

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getHeightAndWidthForUniversalCard
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun DailyPicksUI(
    modifier: Modifier,
    type: EndSessionType?,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {
    val viewModel: DailyPicksViewModel = viewModel()
    // The flow is remembered with the view model as its key, so combineData() runs once per view
    // model instead of on every recomposition; a new flow on each pass would restart collection
    // and could emit Loading again.
    val state by remember(viewModel) { viewModel.combineData() }.collectAsState()

    // A null type means the home screen; a non-null type switches to the end-session title and
    // hides the subtitle.
    val fromEndWrapper = type != null

    // The list is rebuilt on every recomposition, and its three blank cards act as shimmer
    // placeholders while the state is Loading.
    val displayList: ArrayList<UniversalCardData> = arrayListOf(
        UniversalCardData(), UniversalCardData(), UniversalCardData()
    )
    // The cached flag lets viewModel.init() run only once until something sets the flag again; it
    // is cleared straight away, so later recompositions skip the call. This step runs during
    // composition itself.
    if (ApplicationCache.checkTimeForDailyPlan) {
        viewModel.init()
        ApplicationCache.checkTimeForDailyPlan = false
    }

    // Any state other than Loading or Success renders nothing at all, including no title.
    when (val s = state) {
        is FirestoreState.Loading -> DailyPicksUIView(
            modifier,
            displayList,
            true,
            fromEndWrapper,
            endSessionRecommendationActions
        )

        is FirestoreState.Success -> {

            // The placeholders are removed, so Success shows only real picks; if every pick is
            // null or fails to convert, the row is empty but the title still appears.
            displayList.clear()

            // Each block skips the kind that just ended. For example, type WORKSHEET leaves at
            // most a session card and a breathwork card, in that order, while a null type allows
            // all three.
            if (type != EndSessionType.SESSION) {
                s.data?.session?.let { sessions ->
                    EndSessionWrapperHelper.convertToUniversalCardData(
                        sessions
                    )?.let { displayList.add(it) }
                }
            }
            if (type != EndSessionType.WORKSHEET) {
                s.data?.worksheetExercisesModel?.let { worksheet ->
                    EndSessionWrapperHelper.convertToUniversalCardData(
                        worksheet
                    )?.let { displayList.add(it) }
                }
            }
            if (type != EndSessionType.BREATHWORK) {
                s.data?.breathworkModel?.let { breathwork ->
                    EndSessionWrapperHelper.convertToUniversalCardData(breathwork)
                        ?.let { displayList.add(it) }
                }
            }

            DailyPicksUIView(
                modifier,
                displayList,
                false,
                fromEndWrapper,
                endSessionRecommendationActions
            )
        }

        else -> {}
    }
}

@Composable
fun DailyPicksUIView(
    modifier: Modifier,
    data: List<UniversalCardData>,
    isLoading: Boolean,
    fromEndWrapper: Boolean,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // While loading, a string of spaces gives the shimmer a text-sized box without showing any
        // words.
        val title = if (!isLoading) {
            if (fromEndWrapper) {
                RC.endWrapperRecommendationTitle
            } else {
                RC.dailyPlanTitle
            }
        } else {
            "                         "
        }
        Text(
            title,
            style = UrbanHealthTypography.h9Bold,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .shimmer(
                    active = isLoading
                )
        )

        // The subtitle appears only outside the end-session flow, and its longer space string
        // makes a wider shimmer line.
        if (!fromEndWrapper) {
            val subTitle = if (!isLoading) {
                RC.dailyPlanSubTitle
            } else {
                "                                                                                                    "
            }
            Text(
                subTitle,
                style = UrbanHealthTypography.h12Regular.copy(UrbanHealthColors.gray13),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .padding(horizontal = 17.dp)
                    .shimmer(
                        active = isLoading
                    )
            )
        }
        LazyRow(
            modifier = Modifier.padding(
                top = 20.dp
            )
        ) {
            // Each card becomes its own lazy item. Only the first item adds a 17dp lead spacer,
            // which matches the text's horizontal padding, and every card, including the last, is
            // followed by a 16dp gap.
            data.onEachIndexed { index, universalCardData ->
                item {
                    if (index == 0) Spacer(Modifier.width(17.dp))
                    UniversalCardUI(
                        Modifier,
                        isLoading,
                        false,
                        universalCardData,
                        endSessionRecommendationActions
                    )
                    Spacer(Modifier.width(16.dp))
                }
            }
        }
    }
}

@Composable
fun UniversalCardUI(
    modifier: Modifier,
    isLoading: Boolean,
    isInGridView: Boolean,
    cardData: UniversalCardData,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {

    // The helper works out the size from the current screen configuration; first is used as the
    // width and second as the height.
    val heightWidthPair = getHeightAndWidthForUniversalCard(
        isInGridView, LocalConfiguration.current
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(modifier = modifier
            .width(heightWidthPair.first)
            .height(heightWidthPair.second)
            .background(Color.Transparent, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .clickable {
                // Clicks are ignored while loading, because the placeholder cards carry no
                // session, breathwork or worksheet.
                if (!isLoading) {
                    handleClickOnCard(cardData = cardData, endSessionRecommendationActions)
                }
            }
            .then(
                (if (isLoading) Modifier.shimmer(true) else {
                    if (cardData.backgroundGradient != null) Modifier.background(
                        cardData.backgroundGradient!!
                    ) else Modifier
                })
            )) {
            // The image is drawn only when there is no gradient. A local drawable id wins over the
            // URL, which Coil loads asynchronously.
            if (!isLoading && cardData.backgroundGradient == null) {
                Image(
                    painter = if (cardData.backgroundImage != null) painterResource(id = cardData.backgroundImage!!) else rememberAsyncImagePainter(
                        cardData.backgroundImageUrl
                    ),
                    contentDescription = "Session Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp)),
                    contentScale = ContentScale.Crop
                )

            }

            // The badge sits at the top-left corner, with only its bottom-end corner rounded, and
            // shows topInfoText in black on white.
            if (!isLoading) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        Modifier
                            .height(20.dp)
                            .width(80.dp)
                            .background(
                                Color.White, RoundedCornerShape(
                                    topStart = 0.dp, topEnd = 0.dp, bottomStart = 0.dp,
                                    bottomEnd = 20.dp
                                )
                            )
                            .clip(
                                RoundedCornerShape(
                                    topStart = 0.dp, topEnd = 0.dp, bottomStart = 0.dp,
                                    bottomEnd = 20.dp
                                )
                            ), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            cardData.topInfoText,
                            style = UrbanHealthTypography.tinyBold.copy(color = Color.Black)
                        )
                    }
                }
            }

            // A gradient card shows its title in the centre, with each space turned into a line
            // break, so "Deep Sleep" shows as two stacked lines.
            if (cardData.backgroundGradient != null && !isLoading) {
                Column(
                    Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {
                    Text(
                        cardData.title.replace(" ", "\n"), style = UrbanHealthTypography.h8Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // The play icon marks cards backed by a session; worksheet and breathwork cards never
            // show it.
            if (cardData.session != null && !isLoading) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play_with_bg),
                    contentDescription = "play icon",
                    Modifier
                        .padding(8.dp)
                        .size(24.dp)
                        .align(Alignment.BottomEnd)
                        .background(Color.Black, CircleShape)
                )
            }
        }

        // The caption under the card is clickable too, with the same loading guard. Its width is
        // fixed at 160dp whatever width the helper gives the card.
        Column(modifier = Modifier
            .width(160.dp)
            .padding(top = 6.dp)
            .clickable {
                if (!isLoading) {
                    handleClickOnCard(cardData = cardData, endSessionRecommendationActions)
                }
            },
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                if (!isLoading) cardData.title else "                                                  ",
                style = UrbanHealthTypography.h11Bold, modifier = Modifier.then(
                    if (isLoading) {
                        Modifier.shimmer(true)
                    } else Modifier
                )
            )

            // topInfoText and subTitle fill the txt_tag_duration resource, which is parsed as HTML
            // and then flattened to plain text, so markup is dropped from the output. While
            // loading, the line stays empty.
            Text(
                if (!isLoading) Html.fromHtml(stringResource(
                    id = R.string.txt_tag_duration, cardData.topInfoText, cardData.subTitle,
                )).toString() else "",
                style = UrbanHealthTypography.tinyRegular.copy(color = UrbanHealthColors.gray11),
                modifier = Modifier.padding(top = 2.dp)
            )

        }
    }
}

/**
 * When more than one field is set, the session wins, then breathwork, then worksheet, which
 * differs from the order the row lists them in. A card with none of them set does nothing when
 * tapped.
 */
private fun handleClickOnCard(
    cardData: UniversalCardData, endSessionRecommendationActions: EndSessionRecommendationActions
) {
    if (cardData.session != null) {
        cardData.session?.let { endSessionRecommendationActions.onSessionClicked(it) }
    } else if (cardData.breathwork != null) {
        cardData.breathwork?.let { endSessionRecommendationActions.onBreathworkClicked(it) }
    } else if (cardData.worksheetExercisesModel != null) {
        cardData.worksheetExercisesModel?.let {
            endSessionRecommendationActions.onWorksheetClicked(
                it
            )
        }
    }
}
