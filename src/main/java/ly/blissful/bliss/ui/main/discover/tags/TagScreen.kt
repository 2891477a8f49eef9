/*
 * Shows the discover tab's category tags as a two-column grid of tiles. TagScreen picks
 * RC.discoverTagA or RC.discoverTagB by tab and gets a TagViewModel keyed by that value. It
 * collects the view model's tag flow and hands the list to TagScreenUI, with an action that opens
 * the browse category section. TagScreenUI pairs tags into rows and colours each tile by its
 * index. SingleRowUI sizes each tile to half the usable width and draws it either as a shimmer or
 * as a clickable tile.
 */
package ly.blissful.bliss.ui.main.discover.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.commons.composables.tag.RowTag
import ly.blissful.bliss.ui.main.discover.DiscoverDataUtils
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.CategoriesBackgroundGradient as categoriesBackgroundGradient
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun NavHostController.TagScreen(
    isSleepTab: Boolean,
) {
    // The sleep tab uses discoverTagA and every other tab uses discoverTagB; the same value serves
    // as the view model key and its categoryId.
    val identifier = when(isSleepTab){
        true -> {
            RC.discoverTagA
        }

        else -> {
            RC.discoverTagB
        }
    }
    // The key makes viewModel() return a separate instance for each identifier in the same store,
    // so the two tabs do not share one list of tags.
    val viewModel: TagViewModel = viewModel(
        key = identifier,
        factory = TagViewModelFactory(
            categoryId =identifier
        )
    )
    // Recomposes the grid each time the view model's flow emits a new list.
    val tagList by viewModel.tagsStateFlow.collectAsState()
    TagScreenUI(
        action = object : TagScreenAction{
            override fun onTagClicked(tag: Tag) {
                // Passes the tapped tag's identifier along with "discover_tab" as the navigation
                // source.
                this@TagScreen.navigateToBrowseCategorySection(tag.identifier, "discover_tab")
            }
        },
        tagList = tagList,
        isSleepTab = isSleepTab
    )
}

/**
 * The defaults let previews call this with only isSleepTab: an empty grid and a click action that
 * does nothing.
 */
@Composable
fun TagScreenUI(
    action : TagScreenAction = object : TagScreenAction {
        override fun onTagClicked(tag: Tag) {
        }
    },
    tagList : List<Tag> = emptyList(),
    isSleepTab : Boolean
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .padding(end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(id = R.string.categories_txt),
            modifier = Modifier.padding(start = 16.dp),
            color = whiteA87,
            style = UrbanHealthTypography.para3,
        )



        // i is the index of the left tile and i+1 the index of the right tile. With 5 tags, i
        // takes the values 0, 2 and 4, giving three rows.
        for (i in 0 until tagList.size step 2){
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                SingleRowUI(
                    tag = tagList.getOrElse(i) { Tag() },
                    background = if(isSleepTab) {
                        // The colour follows the tag's index; when there are fewer colours than
                        // tags, the colour list's first entry is used. With 3 colours, tag 4 gets
                        // colour 0.
                        DiscoverDataUtils.sleepCategoriesColor.getOrElse(i) { DiscoverDataUtils.sleepCategoriesColor[0] }
                    }else{
                        DiscoverDataUtils.meditationCategoriesColor.getOrElse(i) { DiscoverDataUtils.meditationCategoriesColor[0] }
                    },
                    action = action
                )

                // The right tile is drawn only when a tag exists at i+1. With an odd count, the
                // last row holds one tile, which SpaceBetween places at the start.
                val tag = tagList.getOrNull(i+1);
                tag?.let {
                    SingleRowUI(
                        tag = it,
                        background = if(isSleepTab) {
                            DiscoverDataUtils.sleepCategoriesColor.getOrElse(i+1) { DiscoverDataUtils.sleepCategoriesColor[0] }
                        }else{
                            DiscoverDataUtils.meditationCategoriesColor.getOrElse(i+1) { DiscoverDataUtils.meditationCategoriesColor[0] }
                        },
                        action = action
                    )
                }
            }
        }
    }
}

@Composable
fun SingleRowUI(
    tag: Tag,
    background: Color,
    action : TagScreenAction
) {
    // Subtracting 48dp covers the two 16dp start paddings plus the Column's 16dp end padding. On a
    // 360dp screen each tile is 156dp: 16+156+16+156+16 = 360.
    RowTag(tag, modifier = Modifier
        .padding(start = 16.dp, top = 16.dp)
        .height(80.dp)
        .width((getScreenWidth( LocalConfiguration.current) - 48.dp) / 2)
        .clip(RoundedCornerShape(6.dp))
        // Tags without an identifier are placeholders and show a shimmer
        .then(if (tag.identifier.isEmpty()) Modifier.shimmer(true)
        else Modifier
            .background(color = background)
            .background(brush = categoriesBackgroundGradient)
            .composed {
                // The modifier is composed so the haptic feedback CompositionLocal can be read
                // inside it.
                val haptic = LocalHapticFeedback.current
                clickable {
                    // The haptic pulse fires before the click action navigates away.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    action.onTagClicked(tag)
                }
            }
        )
    )
}
