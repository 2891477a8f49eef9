/*
 * Renders a single-line input with an optional label above it, a rounded bordered box around a
 * Material TextField, and an optional error line below. The text lives in the caller's currentText
 * state, so the caller both reads edits and can change the field from outside. The label, border
 * colour, trailing icon and clear action are all recomputed from that value on each recomposition.
 * Two local states track the placeholder and the text colour: typing clears the placeholder and
 * turns the text white, while the trailing cross or custom icon brings the placeholder back. In
 * read-only mode the field is disabled, and a tap anywhere on it calls onTrailingIconClicked, so
 * that one callback serves both the icon and the whole field.
 */
package ly.blissful.bliss.ui.commons.composables.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.oasis.ColorInputTextBg as colorInputTextBg
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.ColorRed as colorRed
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily

/**
 * onTrailingIconClicked has no default, so every caller must pass it even when no trailing icon is
 * shown. It runs when a custom trailing icon is tapped and on any tap while readOnly is true.
 */
@Composable
fun DefaultTextField(
    modifier: Modifier = Modifier,
    currentText: MutableState<String> = remember { mutableStateOf("") },
    hint: String = "",
    errorText: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    onImeActionPerformed: () -> Unit = {},
    focusRequester: FocusRequester = FocusRequester(),
    capitalizeFirstChar: Boolean = false,
    labelText: String? = null,
    textStyle: TextStyle? = null,
    backgroundColor: Color? = null,
    showTrailingIcon: Boolean = false,
    readOnly: Boolean = false,
    trailingIcon: Int? = null,
    onTrailingIconClicked: () -> Unit,
    countryFlag: String? = null

) {
    // Starts as colorLabel2 and switches to white on the first edit. Nothing here resets it, and
    // it only applies when the caller gives no textStyle.
    val textColor = remember { mutableStateOf(colorLabel2) }
    // Acts as a flag rather than as the shown text: when non-empty, the placeholder shows the
    // current hint. Its first value is captured once by remember, so a later change of hint only
    // shows while this flag is still non-empty.
    val hintTxt = remember { mutableStateOf(hint) }
    val shape = RoundedCornerShape(6.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top


    ) {
        // The label appears only when labelText is given and the field holds non-blank text, so
        // "Name" shows above "Ann" but not above "" or "  ".
        labelText?.let {
            if(currentText.value.isNotBlank())
                Text(
                    text = labelText,
                    style = UrbanHealthTypography.smallRegular,
                    color = UrbanHealthColors.gray11,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
        }
        // An error takes priority over content. With errorText "Invalid" the border is red even
        // when there is text. With no error, "abc" gives green, and blank text such as " " leaves
        // the border invisible.
        val borderColor = if (errorText.isNotEmpty()) colorRed else if(currentText.value.isNotBlank()) appGreenColor else Color.Transparent
        // The shape is clipped both before and after the border, so the background fill stays
        // inside the same 6dp rounded corners as the outline.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .clip(shape)
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = shape
                )
                .clip(shape)
                .background(backgroundColor ?: colorInputTextBg)
        ) {
            // Each edit passes through onValueChange, which uppercases only the first character
            // when capitalizeFirstChar is set, so typing "hello" stores "Hello" and an empty value
            // stays empty. Focus can only be moved here through a focusRequester the caller passes
            // in and keeps.
            TextField(
                value = currentText.value,
                modifier = Modifier
                .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .align(Alignment.Center)
                    .composed {
                        // Click with haptic feedback; only forwards the click while the field is read-only
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // The haptic pulse fires on every tap, but the callback runs only when
                            // readOnly is true. In an editable field, this handler only gives the
                            // feedback.
                            if (readOnly) onTrailingIconClicked()
                        }
                    },
                enabled = !readOnly,
                readOnly = readOnly,
                onValueChange = { message ->
                    currentText.value =
                        message.replaceFirstChar { if (capitalizeFirstChar) it.uppercaseChar() else it }
                    textColor.value = Color.White
                    hintTxt.value = ""

                },
                textStyle = textStyle ?: TextStyle(
                    color = textColor.value,
                    fontSize = 16.sp,
                    fontFamily = latoFamily
                ),
                placeholder = {
                    Text(
                        text = if (hintTxt.value.isNotEmpty()) hint else "",
                        style = if (hintTxt.value.isNotEmpty()) UrbanHealthTypography.bodyRegular else UrbanHealthTypography.largeBold,
                        color = UrbanHealthColors.gray11
                    )
                },
                trailingIcon = {
                    if (showTrailingIcon && (currentText.value.isNotBlank() || trailingIcon != null)) {
                        // The icon row shows only when showTrailingIcon is set and either there is
                        // text (for the cross) or a custom icon is given. With an empty field and
                        // no custom icon, nothing appears.
                        Row(
                            modifier = Modifier
                                .padding(4.dp)
                                .padding(if (countryFlag != null) 8.dp else 0.dp)
                                .composed {
                                    // Click with haptic feedback: custom icon forwards the click, the cross clears the text
                                    val haptic = LocalHapticFeedback.current
                                    clickable {
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                        // A custom icon hands the tap to the caller and restores
                                        // the placeholder flag. Without one, the icon is a clear
                                        // button that empties currentText, which also hides the
                                        // label and the border on the next recomposition.
                                        if (trailingIcon != null) {
                                            hintTxt.value = hint
                                            onTrailingIconClicked()
                                        } else {
                                            currentText.value = ""
                                            hintTxt.value = hint
                                        }
                                    }
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The flag string is drawn as text beside the icon, and its presence
                            // adds 8dp of extra padding around the row.
                            if (countryFlag != null) {
                                Text(
                                    text = countryFlag,
                                    modifier = Modifier
                                        .padding(end = 4.dp)
                                        .size(20.dp),
                                    color = Color.White
                                )
                            }
                            // Falls back to the cross drawable when no trailingIcon resource id is
                            // given.
                            Icon(
                                painter = painterResource(trailingIcon ?: R.drawable.ic_cross_icon),
                                contentDescription = "Cross Icon"
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions {
                    // Any IME action from the keyboard runs this callback, whichever imeAction was
                    // configured.
                    onImeActionPerformed()
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
        }
        // The error line shows whenever errorText is non-empty, which is the same condition that
        // turns the border red above.
        if (errorText.isNotEmpty()) Text(
            text = errorText,
            style = UrbanHealthTypography.caption1,
            color = colorRed
        )
    }

}
