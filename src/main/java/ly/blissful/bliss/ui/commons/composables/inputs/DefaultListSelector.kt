/*
 * Builds a labelled dropdown selector. A disabled, read-only text field shows the current choice,
 * and tapping it opens a menu of options. The selector and CustomDropdownMenu share two pieces of
 * state: the selected string and the isExpanded flag. The field only sets isExpanded to true. The
 * menu writes the picked option into the string, sets isExpanded back to false and then calls
 * onSelect.
 */
package ly.blissful.bliss.ui.commons.composables.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography
import ly.blissful.bliss.ui.theme.AppGreenColor as appGreenColor
import ly.blissful.bliss.ui.theme.ColorInputTextBg as colorInputTextBg
import ly.blissful.bliss.ui.theme.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.theme.Label2 as label2
import ly.blissful.bliss.ui.theme.LatoFamily as latoFamily

/**
 * The default state is remembered inside this call. Callers that need to read or reset the value
 * from outside should pass their own state. Otherwise the chosen value is only visible through
 * onSelect.
 */
@Composable
fun DefaultListSelector(
  modifier: Modifier = Modifier,
  state: MutableState<String> = remember { mutableStateOf("") },
  labelText: String = "",
  hintText: String = "",
  optionsList: List<String> = listOf(),
  onSelect: (String) -> Unit,
) {
  // This flag is remembered across recompositions and starts closed. It is handed to the menu,
  // which is the only place that closes it.
  val isExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      modifier = Modifier.padding(bottom = 4.dp),
      text = labelText, style = UrbanYogiTypography.para3, color = label2
    )

    // The green border appears only while the selected text is not blank. An empty or
    // whitespace-only value such as "  " leaves the border transparent.
    Box(
      modifier = Modifier
        .clip(shape = RoundedCornerShape(6.dp))
        .border(
          width = 1.dp,
          color = if (state.value.isNotBlank()) appGreenColor else Color.Transparent,
          shape = RoundedCornerShape(6.dp)
        )
        .clip(RoundedCornerShape(6.dp))
        .background(colorInputTextBg),
      contentAlignment = Alignment.TopStart
    ) {
      // With enabled set to false and readOnly set to true, the field never takes typed input. The
      // displayed value changes only when the menu writes to state. Text turns the label color
      // while the menu is open and is white otherwise.
      TextField(
        value = state.value,
        onValueChange = {
          state.value = it
        },
        enabled = false,
        readOnly = true,
        singleLine = true,
        textStyle = TextStyle(
          color = if (isExpanded.value) colorLabel2 else Color.White,
          fontSize = 16.sp,
          fontFamily = latoFamily
        ),
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.Center)
          .clickable {
            // This tap only opens the menu. Choosing an option or dismissing the menu closes it.
            isExpanded.value = true
          },
        placeholder = {
          Text(
            text = if (hintText.isNotEmpty()) hintText else "",
            style = UrbanYogiTypography.button2, color = colorLabel2
          )
        },
        trailingIcon = {
          Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = null,
            tint = Color.White
          )
        },
        colors = TextFieldDefaults.textFieldColors(
          focusedIndicatorColor = Color.Transparent,
          unfocusedIndicatorColor = Color.Transparent,
          disabledIndicatorColor = Color.Transparent,
          errorIndicatorColor = Color.Transparent,
        )
      )
    }

    // Both state objects are passed by reference, so the menu's writes show up in this field on
    // the next recomposition.
    CustomDropdownMenu(
      isExpanded = isExpanded,
      optionsList = optionsList,
      currentText = state
    ) {
      onSelect(it)
    }
  }
}

@Composable
fun CustomDropdownMenu(
  isExpanded: MutableState<Boolean>, optionsList: List<String>,
  currentText: MutableState<String>, onSelect: (String) -> Unit
) {
  // The dismiss lambda is remembered per isExpanded object, so its identity stays stable across
  // recompositions. Dismissing clears only the open flag and leaves the current selection
  // unchanged.
  DropdownMenu(
    expanded = isExpanded.value,
    onDismissRequest = remember(isExpanded) {
      { isExpanded.value = false }
    },
    modifier = Modifier
      .fillMaxWidth(0.8f)
      .background(
        Color.Black,
        shape = RoundedCornerShape(8.dp)
      ),
    offset = DpOffset(
      x = 24.dp,
      y = 0.dp
    )
  ) {
    // An empty options list renders a menu with no rows and no dividers.
    optionsList.forEachIndexed { index, s ->
      Row(
        modifier = Modifier
          .fillMaxSize()
          .clickable {
            // The order matters here. The text is stored first, then the menu closes, and only
            // then does onSelect run, so the callback already sees the updated state.
            currentText.value = optionsList[index]
            isExpanded.value = false
            onSelect(optionsList[index])
          },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
      ) {
        Text(
          modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
          text = s, style = UrbanYogiTypography.para2, textAlign = TextAlign.Center,
          color = Color.White
        )
      }

      // No divider after the last option
      if (index != (optionsList.size - 1))
        // For example, with three options, dividers are drawn after index 0 and index 1 only.
        Divider(
          color = Color.White,
          thickness = 1.dp
        )
    }
  }
}
