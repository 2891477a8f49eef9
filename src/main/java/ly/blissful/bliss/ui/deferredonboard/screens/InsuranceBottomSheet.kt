/*
 * Renders a black, top-rounded list of insurance options that fills 80% of the available height,
 * with a search field as its header. When results are present and nothing is loading, each
 * InsuranceModel becomes a tappable row, with a divider between neighbouring rows. Otherwise a
 * single centred item shows either a spinner or a no-results message. The caller owns the loading
 * and search text state, and reacts to a selection through actions.onItemClick after the chosen
 * model has been saved.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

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

@Composable
fun InsuranceBottomSheetContent(
    loading: MutableState<Boolean>,
    searchText: MutableState<String>,
    focusRequester: FocusRequester,
    data: List<InsuranceModel>,
    actions: InsuranceSearchScreenActions
) {
    // Holds the index of the highlighted row, where -1 means no row is highlighted. It is compared
    // against each row's index on every recomposition to pick that row's colour and text style.
    val selectedIndex = remember { mutableStateOf(-1) }
    // Coroutines launched from this scope are cancelled when the composable leaves composition. A
    // pending save and onItemClick therefore never run if the sheet is removed within the delay.
    val sheetState = rememberCoroutineScope()
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(Color.Black, RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
            .clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)),
    ) {
        // The sort and clear callbacks of SearchField both call onCloseClicked, so either control
        // closes the sheet rather than sorting or clearing the text.
        header {
            SearchField(
                searchText = searchText,
                sortActive = false,
                requester = focusRequester,
                onSortClicked = { actions.onCloseClicked() },
                onClearClicked = { actions.onCloseClicked() },
                isOnboard = true
            )
        }
        // Loading takes priority over any data already held. A loading state with old results
        // still shows the spinner branch.
        if (data.isNotEmpty() && !loading.value){
            data.forEachIndexed { index, search ->
                item {
                    // The name is lowercased before capitalizeWords, so rows are formatted from a
                    // uniform case. Only the displayed text changes; the saved model keeps its
                    // original name.
                    val modifiedName = search.name.toLowerCase()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 14.dp)
                            .clickable {
                                // Tapping the highlighted row again clears the highlight. The
                                // coroutine below is still launched in that case, so the model is
                                // saved either way.
                                if (index != selectedIndex.value) {
                                    selectedIndex.value = index
                                } else {
                                    selectedIndex.value = -1
                                }
                                sheetState.launch {
                                    // The new highlight stays on screen for 300 ms before the save
                                    // and callback run. Each tap launches its own job, so quick
                                    // taps on different rows can each save a model and call
                                    // onItemClick in turn.
                                    delay(300)
                                    setSavedInsuranceModel(search)
                                    actions.onItemClick()
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = modifiedName.capitalizeWords(),
                            color = if (index != selectedIndex.value)
                                whiteColorB8B8B8
                            else Color.White,
                            style = if (index != selectedIndex.value)
                                UrbanHealthTypography.title2
                            else
                                UrbanHealthTypography.headline
                        )
                    }
                }
                // Dividers go only between rows, so n results give n - 1 dividers. For example, 3
                // results produce 2 dividers and none after the last row.
                if (index != data.size - 1) item { HorizontalDivider() }
            }

        }
        else{
            item {
                Column(
                    modifier = Modifier
                        .padding(top = 80.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (loading.value){
                        CircularProgressIndicator(
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterHorizontally),
                            color = appGreenColor
                        )
                    }else{
                        // This branch is reached when not loading and the data list is empty.
                        Text(text = "No results found!", color = Color.White, style = UrbanHealthTypography.title1)
                        Text(
                            text = "Sorry! We could not find any results. Please check spelling.",
                            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                            color = whiteColorB8B8B8,
                            style = UrbanHealthTypography.title2
                        )
                    }
                }
            }
        }
    }
}
