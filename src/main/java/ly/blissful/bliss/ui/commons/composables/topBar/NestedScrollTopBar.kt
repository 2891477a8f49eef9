/*
 * Wraps caller content in a full-size Box under a white header row with a back button and a title.
 * A remembered NestedScrollConnection updates a remembered Boolean after each child scroll, and
 * the row reads it, so a change recomposes the header and shows or hides the title.
 */
package ly.blissful.bliss.ui.commons.composables.topBar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton

@Composable
fun NestedScrollTopBar(
    title: String,
    onBackPressed: () -> Unit,
    content: @Composable () -> Unit
) {
    // Held in remember so the flag survives recomposition; it starts false, so no title is shown
    // at first.
    val isSwipedFromTop = remember {
        mutableStateOf(false)
    }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Any vertical distance the children consumed sets the flag, and a pass with zero
                // consumed clears it; for example consumed.y = -30 gives true.
                isSwipedFromTop.value = !(consumed.y == 0f)
                // Positive leftover y is downward scroll the child could not use because it is
                // already at its start, so the title is hidden even when some was consumed.
                if (available.y > 0) {
                    isSwipedFromTop.value = false
                }
                // The default returns Offset.Zero, leaving the leftover for ancestors.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .nestedScroll(nestedScrollConnection)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .padding(
                    start = 17.dp,
                    top = 24.dp,
                    end = 17.dp
                )
        ) {
            BackIconButton(
                modifier = Modifier.padding(top = 24.dp),
                size = 20.dp,
                onClick = { onBackPressed() }
            )
            Spacer(Modifier.weight(1f))
            isSwipedFromTop.value.apply {
                if (this) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .padding(end = 16.dp)
                    )
                }
            }
            // The 1 : 1.45 weights split the free space unevenly, so the title sits left of the
            // row's center.
            Spacer(Modifier.weight(1.45f))
        }
        // Composed after the Row in the same Box, so both are placed from the top-left corner.
        content()
    }
}
