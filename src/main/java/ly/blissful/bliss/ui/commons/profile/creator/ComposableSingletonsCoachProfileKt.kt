package ly.blissful.bliss.ui.commons.profile.creator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

/**
 * Shared composable lambdas used as lazy list items of the coach profile.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsCoachProfileKt {
    /**
     * Horizontal 16dp spacer item.
     */
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(16.dp))
    }

    /**
     * Horizontal 16dp spacer item.
     */
    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(16.dp))
    }

    /**
     * Sticky "all sessions" header.
     */
    @JvmField
    var lambda_3: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.all_sessions),
            modifier = Modifier
                .fillMaxWidth()
                .background(colorNight)
                .padding(start = 16.dp, top = 36.dp, bottom = 12.dp),
            color = whiteA87,
            style = UrbanHealthTypography.para3
        )
    }
}
