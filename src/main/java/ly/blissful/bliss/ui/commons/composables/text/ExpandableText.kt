/*
 * Shows text clamped to a set number of lines, with a " ...See more" label laid over the end of
 * the last visible line. Once the collapsed text and the label have both been measured, an effect
 * finds where the label fits, positions it and shortens the text so nothing sits under it. Tapping
 * the label gives haptic feedback, lifts the line limit and restores the full text.
 */
package ly.blissful.bliss.ui.commons.composables.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize

@Composable
fun ExpandableText(text: String, style: TextStyle, color: Color, textAlign: TextAlign, modifier: Modifier = Modifier, minimizedMaxLines: Int = 1) {
  // Keyed on text, so new text drops any earlier cut and is measured again from scratch.
  val (cutText, setCutText) = remember(text) { mutableStateOf<String?>(null) }
  val expandedLineState = remember { mutableStateOf(false) }
  val (isExpandedLine, setExpandedLine) = expandedLineState
  val (textLayoutResult, setTextLayoutResult) = remember { mutableStateOf<TextLayoutResult?>(null) }
  val (seeMoreSize, setSeeMoreSize) = remember { mutableStateOf<IntSize?>(null) }
  val (seeMoreOffset, setSeeMoreOffset) = remember { mutableStateOf<Offset?>(null) }
  LaunchedEffect(text, expandedLineState, textLayoutResult, seeMoreSize) {
    val lastLineIndex = minimizedMaxLines - 1
    // Cutting only happens while collapsed, when the layout fills exactly minimizedMaxLines and
    // its last line is ellipsized. Shorter text gets no cut and no label position.
    if(!expandedLineState.value && textLayoutResult != null && seeMoreSize != null && minimizedMaxLines == textLayoutResult.lineCount && textLayoutResult.isLineEllipsized(lastLineIndex)) {
      // The +1 cancels the first decrement, so the loop starts at the visible end of the line. For
      // example, with a 300px width and an 80px label, it steps back to the first character whose
      // cursor left is at most 220px.
      var lastCharIndex = textLayoutResult.getLineEnd(lastLineIndex, visibleEnd = true) + 1
      var charRect: Rect
      // Step back from the end of the last visible line until the "See more" label fits after it
      do {
        lastCharIndex -= 1
        charRect = textLayoutResult.getCursorRect(lastCharIndex)
      } while (charRect.left > textLayoutResult.size.width - seeMoreSize.width)
      // Bottom-aligns the label with that character's cursor rect.
      setSeeMoreOffset(Offset(charRect.left, charRect.bottom - seeMoreSize.height))
      // Drops the characters the label would cover, which lays the text out again.
      setCutText(text.substring(startIndex = 0, endIndex = lastCharIndex))
    }
  }
  Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
    Text(
      text = cutText ?: text,
      color = color,
      textAlign = textAlign,
      overflow = TextOverflow.Ellipsis,
      maxLines = if (isExpandedLine) Int.MAX_VALUE else minimizedMaxLines,
      onTextLayout = remember { { result: TextLayoutResult -> setTextLayoutResult(result) } },
      style = style
    )
    if(!isExpandedLine) {
      val density = LocalDensity.current
      Text(
        text = " ...See more",
        modifier = Modifier
          .then(if(seeMoreOffset != null) Modifier.offset(x = with(density) { seeMoreOffset.x.toDp() }, y = with(density) { seeMoreOffset.y.toDp() }) else Modifier)
          .composed {
            val haptic = LocalHapticFeedback.current
            clickable {
              haptic.performHapticFeedback(HapticFeedbackType.LongPress)
              setExpandedLine(true)
              setCutText(null)
            }
          }
          .alpha(if(seeMoreOffset != null) 1F else 0F),
        color = Color.White,
        onTextLayout = { setSeeMoreSize(it.size) },
        style = style
      )
    }
  }
}
