/*
 * Holds one prebuilt composable lambda that draws a delete icon; keeping it in an object field
 * gives every caller the same lambda instance.
 */
package ly.blissful.bliss.ui.main.discover.search.modules

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R

object ComposableSingletonsSearchFieldKt {
    // Trailing icon that clears the search field
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_type_delete_icon),
            contentDescription = "Close Searching",
            modifier = Modifier
                .size(28.dp)
                .padding(6.dp)
        )
    }
}
