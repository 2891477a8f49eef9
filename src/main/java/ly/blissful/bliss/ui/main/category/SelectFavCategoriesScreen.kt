/*
 * Shows a screen where the user marks category tags as favourites. The entry composable collects
 * the tag list from CategoryViewModel and sends each chip tap to setTagFav with the tag id and the
 * wanted state. Chips keep no local state: their look comes only from each tag's favoritedOn, so a
 * tap shows only once the flow emits a changed list. Tags are packed into rows by name length,
 * with a lower limit on narrow screens. The back arrow, the system back gesture and Done all just
 * call onBackClicked.
 */
package ly.blissful.bliss.ui.main.category

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun SelectFavCategoriesScreen(onBackClicked: () -> Unit) {
    val homeViewModel = viewModel<CategoryViewModel>()
    // Starts from an empty list, so the first frames draw only the header and the Done button
    // until the flow emits.
    val allTags = homeViewModel.allTagsStateFlow.collectAsState(initial = listOf()).value
    SelectFavCategoryUI(
        allTags = allTags,
        onBackClicked = onBackClicked,
        toggleTagFav = { tagId, setFav ->
            homeViewModel.setTagFav(fav = setFav, tagId = tagId)
        }
    )


}

@Composable
private fun SelectFavCategoryUI(
    allTags: List<Tag> = emptyList(),
    onBackClicked: () -> Unit = {},
    toggleTagFav: (String, Boolean) -> Unit = { _: String, _: Boolean -> }
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Screens narrower than 360dp get the shorter row limit in normaliseWidthForRow.
        val isSmallScreen = maxWidth < 360.dp
        // Routes the system back action to the same callback as the arrow and Done, so every exit
        // path behaves the same.
        BackHandler {
            onBackClicked()
        }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Row(modifier = Modifier.padding(vertical = 16.dp),verticalAlignment = CenterVertically){
                BackIconButton(source = "select.fav.categories") {
                    onBackClicked()
                }
                Text(
                    text = "Select categories",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = UrbanHealthTypography.para1
                )
            }
            // weight(1f) gives the scrolling tag area all height left after the header, which
            // keeps the Done button pinned at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 17.dp, end = 17.dp, bottom = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                if (allTags.isNotEmpty()) {
                    // Each inner list becomes one Row of chips, in the same order as allTags.
                    allTags.normaliseWidthForRow(isSmallScreen).forEach {
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            it.forEach { tag ->
                                TagItem(tag = tag, toggleTagFav = toggleTagFav)
                            }
                        }
                    }
                }
            }
            CTAButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                "Done",
                onClick = { onBackClicked() },
                textColor = Color.Black,
                textStyle = UrbanHealthTypography.h10Bold,
                backgroundColor = UrbanHealthColors.green7,
            )
        }
    }
}


/**
 * Packs tags greedily into rows by total name characters, keeping input order. A tag starts a new
 * row when adding its name would push the running total past the limit. Example with limit 28 and
 * name lengths 10, 12, 8: 10 gives 10, 12 gives 22, then 8 would give 30, so the result is rows
 * [10, 12] and [8]. Empty input returns an empty list.
 */
fun List<Tag>.normaliseWidthForRow(isSmallScreen: Boolean): List<List<Tag>> {
    var currentRow = mutableListOf<Tag>()
    val sortedTagList = this
    var totalLength = 0
    val list = mutableListOf<List<Tag>>()
    // Fewer characters per row on small screens
    val maxRowLength = if (isSmallScreen) 25 else 28
    sortedTagList.forEach {
        val totalLengthWithExtra = totalLength + it.name.length
        // The check runs before the tag is added, so a row may reach the limit exactly but never
        // go past it, except for a single long name.
        if (totalLengthWithExtra > maxRowLength) {
            list.add(currentRow)
            currentRow = mutableListOf()
            totalLength = 0
        }
        currentRow.add(it)
        totalLength += it.name.length
    }
    // Flushes the last row, which the loop never adds itself.
    if (currentRow.size > 0) {
        list.add(currentRow)
    }
    return list.toList()
}

@Composable
private fun TagItem(
    tag: Tag,
    toggleTagFav: (String, Boolean) -> Unit = { _: String, _: Boolean -> }
) {
    // clip comes before clickable so the touch ripple stays inside the rounded shape.
    Row(
        modifier = Modifier.padding(top = 12.dp,end = 12.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(if (tag.favoritedOn != null) Color.White else Color.Transparent)
            .clickable {
                // A tag counts as favourite whenever favoritedOn is non-null. The tap asks for the
                // opposite state.
                if (tag.favoritedOn != null) {
                    toggleTagFav.invoke(tag.identifier, false)
                } else {
                    toggleTagFav.invoke(tag.identifier, true)
                }
            }.then(Modifier.border(
                1.dp,
                if(tag.favoritedOn!=null) {
                    Color.White
                } else {
                    UrbanHealthColors.gray6
                }, RoundedCornerShape(24.dp)))
        ,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = CenterVertically
    ) {
        // End padding shrinks to 8dp for favourites to make room for the tick icon that follows.
        Text(
            modifier = Modifier.padding(vertical=9.dp).padding(start = 24.dp, end = if (tag.favoritedOn != null) 8.dp else 24.dp),
            text = tag.name,
            color = if (tag.favoritedOn != null) UrbanHealthColors.black0 else UrbanHealthColors.white100,
            style = if (tag.favoritedOn != null) UrbanHealthTypography.h10Bold else UrbanHealthTypography.h10Regular
        )
        // The tick appears only on favourites, tinted black to show against the white fill.
        if (tag.favoritedOn != null) {
            Image(
                modifier = Modifier.padding(end = 16.dp).size(width = 12.dp, height = 9.dp),
                painter = painterResource(id = R.drawable.ic_tick),
                contentDescription = "tick",
                colorFilter = ColorFilter.tint(
                    UrbanHealthColors.black0
                )
            )
        }
    }
}
