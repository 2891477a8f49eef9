/*
 * Renders a single-line search box that edits a string state, with an optional Cancel label beside
 * it. The showCancel flag switches between two modes. In cancel mode the leading icon is an inert
 * search glyph, the clear button empties the text itself, and the Cancel label calls
 * onCloseClicked. Otherwise the leading icon is a back button that calls onBackClicked, and the
 * clear button hands off to onCloseClicked. While isSearching is true, a spinner takes the clear
 * button's place, and the keyboard's search action hides the keyboard and passes the current text
 * to logSessionSearchEvent.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logSessionSearchEvent
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.GreenColor2CDD80 as greenColor2CDD80
import ly.blissful.bliss.ui.oasis.WhiteA5 as whiteA5
import ly.blissful.bliss.ui.oasis.WhiteA60 as whiteA60
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * If the caller passes no searchText, the default is remembered at this call site, so typed text
 * survives recomposition but stays invisible to the caller; pass a hoisted state to read or reset
 * the query from outside.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchField(
    searchText: MutableState<String> = remember { mutableStateOf("") },
    isSearching: Boolean,
    focusRequester: FocusRequester,
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    showCancel: Boolean = false
) {
    // This can be null when no software keyboard controller is available, hence the safe call in
    // onSearch.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current

    // Because the field uses weight(1f) inside this Row, the Cancel label is measured at its own
    // width first and the field fills whatever width remains.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Padding is applied before clip, so the rounded 8dp corners cut the 56dp field itself and
        // not the outer margin; focusRequester lets the caller move focus here once this modifier
        // is attached.
        TextField(
            value = searchText.value,
            onValueChange = {
                searchText.value = it
            },
            textStyle = UrbanHealthTypography.para3,
            colors = TextFieldDefaults.textFieldColors(
                textColor = whiteA87,
                backgroundColor = whiteA5,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                placeholderColor = whiteA60
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search,

                ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    keyboardController?.hide()
                    logSessionSearchEvent(searchText.value)
                }
            ),
            singleLine = true,
            modifier = Modifier
                .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .focusRequester(focusRequester)
                .weight(1f),
            leadingIcon = {
                IconButton(onClick = {
                    if (!showCancel)
                        onBackClicked()
                }) {
                    // Only the drawable changes with showCancel, so in cancel mode the button
                    // shows the search glyph but its click does nothing.
                    Icon(
                        painterResource(if (showCancel) R.drawable.ic_search else R.drawable.ic_back_round_white_a5),
                        contentDescription = "Back Button", modifier = Modifier
                            .padding(12.dp)
                            .size(24.dp), tint = Color.White
                    )
                }
            },
            trailingIcon = {
                if (!isSearching) {
                    // The clear button appears only when there is text, and only while no search
                    // is running; an empty query with isSearching false leaves the trailing slot
                    // blank.
                    if (searchText.value.isNotEmpty()) {
                        // In cancel mode clearing is local, because Cancel already owns
                        // onCloseClicked; without cancel mode the caller decides whether closing
                        // also clears the text.
                        IconButton(  onClick = {
                            if(showCancel) searchText.value = ""
                            else
                                onCloseClicked()
                        }) {
                            Icon(Icons.Rounded.Close,
                                contentDescription = "Clear Change", modifier = Modifier
                                    .padding(12.dp)
                                    .size(24.dp), tint = whiteA60
                            )
                        }
                    }
                } else {
                    // The 6dp padding inside the 32dp size leaves a 20dp spinner, which is smaller
                    // than the 24dp icons it replaces.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(32.dp)
                            .padding(6.dp), color = whiteA60, strokeWidth = 2.dp
                    )
                }

            }

        )
        // This label exists only in cancel mode, matching the inert leading icon, so cancel mode
        // still has a way to close.
        if (showCancel) {
            Text(
                "Cancel",
                style = UrbanHealthTypography.title2,
                color = greenColor2CDD80,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp)
                    // Click with a long-press haptic feedback
                    .composed {
                        // LocalHapticFeedback can only be read during composition, and composed
                        // gives this modifier a composition scope to read it from.
                        val haptic = LocalHapticFeedback.current
                        // The vibration fires before onCloseClicked, so the feedback still plays
                        // even if the callback removes this field from the screen.
                        clickable(onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onCloseClicked()
                        })
                    },
            )
        }
    }

}
