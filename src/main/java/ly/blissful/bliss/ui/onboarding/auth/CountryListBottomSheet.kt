/*
 * Shows a searchable, scrollable dark sheet of countries and reports the one the user taps. The
 * header's SearchField writes into searchQuery, and each recomposition filters countryDictionary
 * by the display name CountryCodeHelper gives each key. The surviving entries become one clickable
 * row apiece. Tapping a row reports its value and flag after a short delay, and tapping the same
 * row again clears the choice and reports two empty strings.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.ui.main.discover.courses.header
import ly.blissful.bliss.ui.main.discover.search.modules.SearchField
import ly.blissful.bliss.ui.onboarding.CountryCodeHelper

@Composable
fun CountryListBottomSheet(
    countryDictionary: Map<String, String>,
    onCloseClicked: () -> Unit,
    onCountrySelected: (phone: String, flag: String) -> Unit
) {
    // -1 means no selection; any other value is a position in the current filtered list, not a
    // dictionary key.
    val selectedIndex = remember { mutableStateOf(-1) }
    val searchQuery = remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()

    // Keys for which countryName returns null are always dropped, while an empty query keeps every
    // named country because contains("") is true.
    val filtered = countryDictionary.filter {
        CountryCodeHelper.countryName(it.key)?.contains(
            searchQuery.value,
            ignoreCase = true
        ) ?: false
    }

    // Each pair is destructured below as code (the key) and phone (the value), in the map's
    // iteration order.
    val countries = filtered.toList()

    val requester = remember { FocusRequester() }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(Color.Black, RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
            .clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
    ) {

        header {
            SearchField(
                searchText = searchQuery,
                isSearching = false,
                focusRequester = requester,
                onBackClicked = { onCloseClicked() },
                onCloseClicked = { onCloseClicked() },
                showCancel = true
            )
        }

        countries.forEachIndexed { index, (code, phone) ->

            if (index == 0) {
                // The divider is emitted only before the first row, so an empty result shows just
                // the search header.
                item {
                    Divider()
                }
            }

            item {
                Text(
                    text = "${CountryCodeHelper.flag(code)} ${CountryCodeHelper.countryName(code).orEmpty()} $phone",
                    color = Color.White,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping the selected country again clears the selection
                            if (selectedIndex.value == index) {
                                selectedIndex.value = -1
                                onCountrySelected("", "")
                                return@clickable
                            }

                            selectedIndex.value = index

                            // The launched job lives in the composition's scope, so the 300 ms
                            // delayed report is cancelled if the sheet leaves composition first.
                            coroutineScope.launch {
                                delay(300)
                                onCountrySelected(phone, CountryCodeHelper.flag(code))
                            }
                        }
                )
            }
        }
    }
}
