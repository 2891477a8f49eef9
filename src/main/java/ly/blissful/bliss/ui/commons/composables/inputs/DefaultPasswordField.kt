/*
 * Renders a single-line password input whose text lives in a caller-owned MutableState, so each
 * keystroke is written straight back to the caller, who can read or reset it. A label appears
 * above the field once the text is non-blank. The rounded border and the error line below reflect
 * errorText and whether text is present. Characters stay masked until the trailing eye icon is
 * tapped, which flips a local visibility flag. Any keyboard action calls onImeActionPerformed, and
 * the FocusRequester lets the caller move focus into the field.
 */
package ly.blissful.bliss.ui.commons.composables.inputs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.oasis.ColorInputTextBg as colorInputTextBg
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.ColorRed as colorRed
import ly.blissful.bliss.ui.oasis.Label2 as label2
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily

/**
 * Only currentText is required. Every other parameter has a default, so an empty hint or errorText
 * simply hides those parts.
 */
@Composable
fun DefaultPasswordField(
    modifier: Modifier = Modifier,
    hint: String = "",
    currentText: MutableState<String>,
    errorText: String = "",
    onImeActionPerformed: () -> Unit = {},
    focusRequester: FocusRequester = FocusRequester(),
    labelText: String? = null
) {
    // Starts as the label grey and becomes white on the first edit. It never reverts in this
    // composition, even if the text is later cleared.
    val color = remember { mutableStateOf(colorLabel2) }
    // Seeded from hint only on first composition. Once an edit blanks it, the placeholder stays
    // empty for good.
    val currentHint = remember { mutableStateOf(hint) }
    // Visibility is local state, so the field is masked again whenever this composable re-enters
    // composition.
    val showPassword = remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        // Whitespace-only text counts as blank, so a value of "   " shows no label.
        if (
            labelText != null &&
            !currentText.value.isBlank()
        ) {
            Text(
                labelText,
                modifier = Modifier.padding(bottom = 4.dp),
                color = label2,
                style = UrbanHealthTypography.para3,
            )
        }

        // Border colour is chosen in priority order: error, then non-empty text, then none. For
        // example, text "abc" with errorText "Too short" gives a red border, not green.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .border(
                    width = 1.dp,
                    color = if (errorText.isNotEmpty()) {
                        colorRed
                    } else if (!currentText.value.isBlank()) {
                        // A green border marks non-blank input when there is no error.
                        appGreenColor
                    } else {
                        Color.Transparent
                    },
                    shape = RoundedCornerShape(6.dp),
                )
                .background(colorInputTextBg),
        ) {
            // The indicator colours below are all transparent, so the Box border is the field's
            // only outline.
            TextField(
                value = currentText.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .align(Alignment.Center),
                textStyle = TextStyle(
                    color = color.value,
                    fontSize = 16.sp,
                    fontFamily = latoFamily,
                ),
                visualTransformation = if (showPassword.value) {
                    // With visibility on, the raw characters are drawn unchanged.
                    VisualTransformation.None
                } else {
                    // PasswordVisualTransformation replaces each character with a mask glyph for
                    // display only. The stored value keeps the real text.
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                ),
                keyboardActions = KeyboardActions(
                    onAny = {
                        onImeActionPerformed()
                    },
                ),
                singleLine = true,
                onValueChange = {
                    currentText.value = it
                    color.value = Color.White
                    currentHint.value = ""
                },
                trailingIcon = {
                    Image(
                        painter = painterResource(if (showPassword.value) R.drawable.ic_eye else R.drawable.ic_eye_off),
                        contentDescription = "Show/hide password",
                        modifier = Modifier
                            .size(22.dp)
                            .composed {
                                // Toggle visibility with a haptic tick
                                val hapticFeedback = LocalHapticFeedback.current
                                // The clickable sits inside composed so that LocalHapticFeedback
                                // is read in the modifier's own composition scope.
                                clickable {
                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // Flipping this state recomposes the field, which swaps the
                                    // visual transformation and the eye icon together.
                                    showPassword.value = !showPassword.value
                                }
                            },
                    )
                },
                placeholder = {
                    Text(
                        if (currentHint.value.isNotEmpty()) {
                            // The current hint parameter is shown, but only while currentHint is
                            // still non-empty. If the initial hint was "", no placeholder ever
                            // appears.
                            hint
                        } else {
                            ""
                        },
                        color = colorLabel2,
                        style = UrbanHealthTypography.button2,
                    )
                },
                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent,
                ),
            )
        }

        // Uses the same non-empty check as the red border, so the message and the red outline
        // always appear together.
        if (errorText.isNotEmpty()) {
            Text(
                errorText,
                color = colorRed,
                style = UrbanHealthTypography.caption1
            )
        }
    }
}
