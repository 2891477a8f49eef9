/*
 * Shows a bottom sheet that lists insurance names under a search field and lets the user pick one.
 * The caller owns the loading flag, the search text and the data list, and this composable only
 * reads them to choose between result rows, a spinner and a no-results message. Selection is kept
 * locally as a row index. A tap highlights the row, then after a short pause passes the insurance
 * to setSavedInsuranceModel and calls actions.onItemClick. The search field's back and close
 * buttons both go to actions.onCloseClicked.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.common.setSavedInsuranceModel
import ly.blissful.bliss.ui.main.discover.courses.header
import ly.blissful.bliss.ui.main.discover.search.modules.SearchField
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.oasis.WhiteColorB8B8B8 as whiteColorB8B8B8
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceSearchScreenActions

@Composable
fun InsuranceBottomSheetContent(
    loading: MutableState<Boolean>,
    searchText: MutableState<String>,
    focusRequester: FocusRequester,
    data: List<InsuranceModel>,
    actions: InsuranceSearchScreenActions
) {
    // Index of the highlighted row, or -1 for none. Rows are numbered from 0, so -1 matches no row
    // and every name starts unselected. The value survives recomposition but resets if the sheet
    // leaves composition.
    val selectedIndex = remember {
        mutableStateOf(-1)
    }
    // This scope runs the delayed save from the click handler. Its jobs are cancelled when the
    // sheet leaves composition, so a pending save and onItemClick are dropped if the sheet closes
    // within the delay.
    val coroutineScope = rememberCoroutineScope()
    // The sheet takes 80% of the available height. The same rounded shape is used for both the
    // background and the clip, so rows are cut to the rounded top corners.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(
                Color.Black,
                RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            )
            .clip(
                RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
            ),
    ) {
        header {
            SearchField(
                searchText = searchText,
                isSearching = false,
                focusRequester = focusRequester,
                onBackClicked = {
                    actions.onCloseClicked()
                },
                showCancel = true,
                onCloseClicked = {
                    actions.onCloseClicked()
                }
            )
        }
        // Rows appear only when there is data and no load is running. An empty list or a running
        // load both fall through to the single placeholder item below.
        if (data.isNotEmpty() && !loading.value) {

            // Each insurance adds one row item, plus a divider item unless it is the last, so 3
            // results give 3 rows and 2 dividers.
            data.forEachIndexed { index, insurance ->
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 14.dp)
                            .composed {
                                // The haptic handle is read inside composed because a
                                // CompositionLocal needs composable context, which the clickable
                                // lambda does not have.
                                val haptic = LocalHapticFeedback.current
                                clickable {
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // A tap on a new row selects it, and a tap on the selected row
                                    // clears it back to -1. The save and callback below run in
                                    // both cases.
                                    if (index != selectedIndex.value) {
                                        selectedIndex.value = index
                                    } else {
                                        selectedIndex.value = -1
                                    }
                                    coroutineScope.launch {
                                        // The new highlight can render during this 300 ms pause
                                        // before the insurance is saved and onItemClick runs.
                                        delay(300L)
                                        setSavedInsuranceModel(insurance)
                                        actions.onItemClick()
                                    }
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each name is lowercased with the device locale before it goes through
                        // capitalizeWords.
                        Text(
                            insurance.name.lowercase(Locale.getDefault()).capitalizeWords(),
                            color = if (index != selectedIndex.value) {
                                whiteColorB8B8B8
                            } else Color.White,
                            style = if (index == selectedIndex.value) {
                                UrbanHealthTypography.headline
                            } else {
                                UrbanHealthTypography.title2
                            }
                        )
                    }
                }
                if (index != data.size - 1) {
                    item {
                        Divider(
                            thickness = 0.5.dp,
                            color = Color(0xFF262B2F)
                        )
                    }
                }
            }
        } else {

            // One item covers both the loading and the no-results states, placed 80 dp below the
            // search field.
            item {
                Column(
                    modifier = Modifier
                        .padding(top = 80.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (loading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterHorizontally),
                            color = appGreenColor
                        )
                    } else {
                        Text(
                            text = "No results found!",
                            color = Color.White,
                            style = UrbanHealthTypography.title1
                        )
                        Text(
                            text = "Sorry! We could not find any results. Please check spelling.",
                            modifier = Modifier.padding(
                                horizontal = 32.dp,
                                vertical = 16.dp
                            ),
                            color = whiteColorB8B8B8,
                            style = UrbanHealthTypography.title2
                        )
                    }
                }
            }
        }
    }
}
