/*
 * Holds two composable content blocks for the commitment screen, typed with an
 * AnimatedVisibilityScope receiver so they can only be invoked inside an animated-visibility
 * scope. The greeting reads the user's name when it composes, while the commitment text is fixed.
 */
package ly.blissful.bliss.ui.main.home.modules.commitment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Shows the user's first name followed by a comma, with 70 dp of space above it.
 */
val greetingLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = userDetails.name.toFirstName() + ",",
        modifier = Modifier.padding(top = 70.dp),
        style = UrbanHealthTypography.h8Bold,
    )
}

/**
 * Paragraphs are separated by blank lines made from "\n\n" inside one Text.
 */
val commitmentTextLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        "We promise to provide guidance and support on every step of your journey. But we need your commitment too. \n\n" +
                "By using the app daily and following the plan, you'll give yourself the best chance to feel better soon. \n\n" +
                " Together with our 100% effort and your 100% commitment, we can make a real difference.\n\n" +
                " Let’s do this together?",
        modifier = Modifier.padding(top = 25.dp),
        style = UrbanHealthTypography.largeRegular
    )
}
