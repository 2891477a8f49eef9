/*
 * Renders the home screen's favorite-categories module. With no favorite tags it shows a gradient
 * card inviting the user to pick categories; otherwise it shows a header with an Edit link and a
 * sideways-scrolling grid of tag tiles, two per row. FavCategories chooses the branch,
 * FavCategoryList groups the tags with twoCategoriesARow and draws each tile with FavCategoryItem.
 * The NavHostController receiver is passed down so a tile tap can navigate to that category, while
 * the card button and the Edit link both call the caller's gotoCategorySelection.
 */
package ly.blissful.bliss.ui.main.home.modules.favCategories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.analytics.logClickedSelectCategories
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.commons.composables.buttons.WrappedCTAButton
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.FavCategoryEmptyGradient as favCategoryEmptyGradient

@Composable
fun NavHostController.FavCategories(modifier: Modifier = Modifier, favCategories: List<Tag>, gotoCategorySelection: () -> Unit) {
    // An empty list selects the card; the card needs no navigation, so it is called without the
    // controller receiver.
    if (favCategories.isEmpty()) {
        ChooseCategories(modifier, gotoCategorySelection)
    } else {
        this.FavCategoryList(modifier, favCategories, gotoCategorySelection)
    }
}

@Composable
private fun ChooseCategories(modifier: Modifier, gotoCategorySelection: () -> Unit) {
    // Padding before clip gives a 16dp outer margin around the rounded gradient, and the vertical
    // padding after background sits inside the gradient.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(favCategoryEmptyGradient)
            .padding(vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Tell us what categories you like", color = Color.White, textAlign = TextAlign.Center, style = UrbanHealthTypography.para2
        )
        Text(
            text = "We will create an experience just for you",
            modifier = Modifier.padding(top = 6.dp),
            color = colorLabel2,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
        )
        // Unlike the Edit link, this button logs no analytics event before calling back.
        WrappedCTAButton(Modifier.padding(top = 16.dp), "Let's go!", { gotoCategorySelection() })
    }
}

@Composable
fun NavHostController.FavCategoryList(modifier: Modifier, favCategories: List<Tag>, gotoCategorySelection: () -> Unit) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Your categories", style = UrbanHealthTypography.h9Bold)
            // The weighted spacer takes the remaining width, pushing Edit to the right edge.
            Spacer(Modifier.weight(1f))
            Text(
                "Edit", modifier = Modifier.clickable {
                    // The event is logged before the callback, so it is recorded even if the
                    // callback navigates away.
                    logClickedSelectCategories()
                    gotoCategorySelection()
                }, style = UrbanHealthTypography.h10Bold.copy(color = UrbanHealthColors.green7)
            )
        }

        // Scrolling is needed because rows can be wider than the screen. On a 360dp screen two
        // tiles take 2 × (162 + 8) = 340dp, plus 16dp and 8dp spacers, giving 364dp.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState(0)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.width(16.dp))
            Column(
                modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start
            ) {
                // Each inner list becomes one Row, so [A, B, C] yields rows [A, B] and [C].
                favCategories.twoCategoriesARow().forEach {
                    Row(
                        modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                    ) {
                        it.forEach { tag ->
                            this@FavCategoryList.FavCategoryItem(Modifier.padding(end = 8.dp, bottom = 8.dp), tag)
                        }
                    }
                }
            }
            Spacer(Modifier.width(8.dp))
        }
    }
}

// Groups the tags into rows of two, skipping null entries.
private fun List<Tag>.twoCategoriesARow(): List<List<Tag>> {
    // Completed rows are collected here, in input order.
    val categories = mutableListOf<List<Tag>>()
    var subList = mutableListOf<Tag>()
    // pos is the slot the current tag fills in the open row, either 1 or 2.
    var pos = 1
    forEach { tag ->
        tag?.let {
            subList.add(tag)
        }
        // Once the second slot is filled, the row is closed and a fresh one is started.
        if (pos >= 2) {
            pos = 1
            categories.add(subList)
            subList = mutableListOf()
        } else {
            pos += 1
        }
    }
    // This flushes the last row. With an odd count it holds one tag; with an even count it is
    // empty, so [A, B] returns [[A, B], []] and an empty Row is drawn.
    categories.add(subList)
    return categories
}

@Composable
private fun NavHostController.FavCategoryItem(modifier: Modifier = Modifier, tag: Tag) {
    val localConfiguration = LocalConfiguration.current
    val screenWidth = localConfiguration.getScreenWidth()
    Box(
        modifier = modifier
            .height(60.dp)
            .width((screenWidth.value * 0.45f).dp)
            .clip(RoundedCornerShape(4.dp))
            .then(
                if (tag.identifier.isEmpty()) Modifier.shimmer(true)
                else Modifier
                    .background(UrbanHealthColors.gray2)
                    .border(1.dp, color = UrbanHealthColors.gray4, RoundedCornerShape(4.dp))
                    .clickable {
                        // The identifier and the "homecategory" label are passed to the
                        // browse-section navigation.
                        this@FavCategoryItem.navigateToBrowseCategorySection(tag.identifier, "homecategory")
                    }

            )
    ) {
        // The name is drawn on placeholder tiles too, over the shimmer.
        Text(
            text = tag.name,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .align(Alignment.Center),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para2
        )
    }
}
