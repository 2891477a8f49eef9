/*
 * Shows a home-screen card that holds either the user's favourite categories or a prompt to choose
 * some. FavCategoriesOasis observes the FirestoreState LiveData of FavCategoriesViewModel and
 * picks what to draw from it. While loading it shows placeholder tags. On success it shows the
 * list, but only if the prompt was dismissed and the data is non-empty. On failure it shows the
 * prompt. ChooseCategoriesOasis draws that prompt. Its Select button and its cross icon both set
 * the shared icChooseCategoryCrossClicked flag. The cross also clears the local
 * showChooseCategoriesSection state, which recomposes the parent into the list branch.
 */
package ly.blissful.bliss.ui.main.home.modules.favCategories

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.icChooseCategoryCrossClicked
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.FavCategoriesOasis(
    modifier: Modifier,
    gotoCategorySelection: () -> Unit
) {
    val favCategoriesViewModel = viewModel<FavCategoriesViewModel>()
    // observeAsState yields null until the LiveData first emits, and null falls to the else
    // branch, so nothing is drawn until then.
    val favCategoriesState =
        favCategoriesViewModel.favCategoriesLiveData.observeAsState()
    // The remembered flag lasts only while this composable stays in composition, so the imported
    // icChooseCategoryCrossClicked is also checked to decide whether the prompt was dismissed.
    val showChooseCategoriesSection = remember { mutableStateOf(true) }
    when (val state = favCategoriesState.value) {
        is FirestoreState.Success -> {
            // With three tags, the flag false and the section shown, the prompt appears; after the
            // cross is tapped the section value is false, so the three tags are listed. An empty
            // tag list always falls back to the prompt, even after dismissal.
            if ((icChooseCategoryCrossClicked || !showChooseCategoriesSection.value) && state.data.isNotEmpty()) {
                FavCategoryList(modifier, state.data, gotoCategorySelection)
            } else {
                ChooseCategoriesOasis(modifier, showChooseCategoriesSection, gotoCategorySelection)
            }

        }

        is FirestoreState.Loading -> {
            // Six default Tag instances stand in for real data so the list keeps its layout while
            // loading.
            FavCategoryList(
                modifier,
                listOf(
                    Tag(),
                    Tag(),
                    Tag(),
                    Tag(),
                    Tag(),
                    Tag()
                ),
                gotoCategorySelection
            )
        }

        is FirestoreState.Failed ->{
            ChooseCategoriesOasis(modifier, showChooseCategoriesSection, gotoCategorySelection)
        }

        else -> {}
    }
}


@Composable
fun ChooseCategoriesOasis(
    modifier: Modifier,
    showChooseCategoriesSection: MutableState<Boolean>,
    gotoCategorySelection: () -> Unit
){
    val localHapticFeedback = LocalHapticFeedback.current
    // The rounded background is painted before the clip, and the cross image below is aligned
    // against this Box rather than the Column.
    Box (modifier = modifier
        .background(UrbanHealthColors.gray2, RoundedCornerShape(16.dp))
        .clip(RoundedCornerShape(16.dp))
    ){
        Column (
            modifier = Modifier
                .padding(
                    horizontal = 36.dp,
                    vertical = 16.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row (
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_choose_category),
                    contentDescription = "choose category"
                )
            }
            Text(
                text = "Personalize your experience",
                modifier = Modifier.padding(top = 10.dp),
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.largeBold
            )

            Text(
                text = "Tell us what categories you like, help us personalize experience for you.",
                modifier = Modifier.padding(top = 6.dp),
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.bodyRegular.copy(
                    color = UrbanHealthColors.gray15
                )
            )
            // The background, clip and border come before clickable, so the press ripple stays
            // inside the rounded outline. The padding after clickable widens the tap area to
            // include it.
            Text(
                text = "Select",
                modifier = Modifier
                    .padding(top = 24.dp)
                    .background(Color.Transparent, RoundedCornerShape(30.dp))
                    .clip(RoundedCornerShape(30.dp))
                    .border(
                        width = 1.dp,
                        color = UrbanHealthColors.gray4,
                        shape = RoundedCornerShape(30.dp)
                    ).clickable {
                        localHapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        logCustomEvent("category_select_clicked")
                        // Only the shared flag changes here, not showChooseCategoriesSection, so
                        // after returning from selection the list shows through the
                        // icChooseCategoryCrossClicked check once data is non-empty.
                        gotoCategorySelection()
                        icChooseCategoryCrossClicked = true
                    }
                    .padding(
                        horizontal = 60.dp,
                        vertical = 12.dp
                    ),
                style = UrbanHealthTypography.h10Bold
            )
        }
        // Because the padding is applied inside the 36dp size, the drawn icon is smaller than
        // 36dp, inset from the top and end edges.
        Image(
            painter = painterResource(id = R.drawable.ic_cross),
            contentDescription = "cross",
            modifier = Modifier
                .size(36.dp)
                .padding(top = 16.dp, end = 16.dp)
                .align(Alignment.TopEnd)
                .clickable {
                    localHapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    logCustomEvent("category_cross_clicked")
                    icChooseCategoryCrossClicked = true
                    // Writing this MutableState, which FavCategoriesOasis owns, makes the parent
                    // recompose and re-evaluate its success branch.
                    showChooseCategoriesSection.value = false
                },
            colorFilter = ColorFilter.tint(UrbanHealthColors.gray11)
        )
    }
}
