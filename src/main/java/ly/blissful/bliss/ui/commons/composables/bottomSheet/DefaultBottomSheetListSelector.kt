/*
 * Shows string options in a black, top-rounded scrolling panel, one tappable row per option with
 * dividers between rows. Tapping a row highlights it in white with the headline style, then after
 * a pause passes the option to onSelect and clears the highlight.
 */
package ly.blissful.bliss.ui.commons.composables.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteColorB8B8B8 as whiteColorB8B8B8

@Composable
fun DefaultBottomSheetListSelector(modifier: Modifier = Modifier, optionsList: List<String> = listOf(), onSelect: (String) -> Unit) {
    // Index of the highlighted row; -1 means none, since no row index matches it.
    val selectedIndex = remember {
        mutableStateOf(-1)
    }
    // Scope for the delayed callback; its coroutines are cancelled when this composable leaves
    // composition.
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(topStartPercent = 5, topEndPercent = 5)
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .background(Color.Black, shape = shape).clip(RoundedCornerShape(topStartPercent = 5, topEndPercent = 5))
    ) {
        optionsList.forEachIndexed { index, option ->
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping the highlighted row again clears it, but the launched
                            // callback below still reports that option.
                            if (index != selectedIndex.value) {
                                selectedIndex.value = index
                            } else {
                                selectedIndex.value = -1
                            }
                            // Let the highlight show briefly before reporting the choice
                            scope.launch {
                                delay(300)
                                onSelect(option)
                                // Resets to no highlight after reporting. Each tap launches its
                                // own callback, so two taps within 300 ms call onSelect twice.
                                selectedIndex.value = -1
                            }
                        }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = option,
                        color = if (index != selectedIndex.value) whiteColorB8B8B8 else Color.White,
                        style = if (index != selectedIndex.value) UrbanHealthTypography.title2 else UrbanHealthTypography.headline
                    )
                }
            }
            // Skips the divider after the last option, so three options give two dividers. An
            // empty list draws nothing.
            if(index != optionsList.size - 1) item {
                CustomHorizontalDivider(modifier = Modifier.padding(horizontal = 20.dp))
            }
        }
    }
}
