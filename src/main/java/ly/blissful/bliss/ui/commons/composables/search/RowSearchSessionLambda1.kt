package ly.blissful.bliss.ui.commons.composables.search

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ly.blissful.bliss.R

// Close icon for removing a search entry from the row
internal object RowSearchSessionLambda1 {

    /**
     * Held in an object so recompositions reuse one lambda; screen readers announce the
     * description.
     */
    val lambda1: @Composable () -> Unit = {

        Icon(
            painterResource(R.drawable.ic_close_thin), "Remove this Search",
            tint = Color.White
        )
    }
}
