/*
 * Holds fixed content for lazy list items on the plans screen: two benefit blocks, each a white
 * heading over a grey caption, plus 16dp spacers and a talk-to-experts item. Each property is a
 * composable lambda with a LazyItemScope receiver, so it runs as item content of a lazy list.
 * Because each property is a var, it can be reassigned.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.GreyColorEOEOEO as greyColorEOEOEO

/**
 * Shared list items for the onboarding plans screen.
 */
object `ComposableSingletons$OnBoardingPlansScreenKt` {
    /**
     * The heading gets 32dp top padding, against 16dp in lambda_3; both captions use 22dp side
     * padding and a 12dp bottom gap.
     */
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Daily quick release sessions",
            style = UrbanHealthTypography.button3,
            color = Color.White,
            modifier = Modifier.padding(start = 22.dp, top = 32.dp)
        )
        Text(
            text = "Breathing exercises, relaxation techniques picked for you every day",
            style = UrbanHealthTypography.caption2,
            color = greyColorEOEOEO,
            modifier = Modifier.padding(start = 22.dp, top = 4.dp, end = 22.dp, bottom = 12.dp)
        )
    }

    /**
     * Fixed 16dp gap, the same as lambda_4.
     */
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(16.dp)
        )
    }

    /**
     * Sleep block, styled like lambda_1 apart from its smaller top padding.
     */
    internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Daily sleep sessions",
            style = UrbanHealthTypography.button3,
            color = Color.White,
            modifier = Modifier.padding(start = 22.dp, top = 16.dp)
        )
        Text(
            text = "Sleep sessions picked for you every day.",
            style = UrbanHealthTypography.caption2,
            color = greyColorEOEOEO,
            modifier = Modifier.padding(start = 22.dp, top = 4.dp, end = 22.dp, bottom = 12.dp)
        )
    }

    internal var lambda_4: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(16.dp)
        )
    }

    /**
     * Shows TalkToExpertsView, with no arguments, as a list item.
     */
    internal var lambda_5: @Composable LazyItemScope.() -> Unit = {
        TalkToExpertsView()
    }
}
