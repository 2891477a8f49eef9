/*
 * Holds one composable lambda that draws placeholder text, and keeping it in an object field means
 * every caller shares the same instance.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Label2 as label2

object `ComposableSingletons$FeedbackScreenKt` {
    // Placeholder shown in the empty feedback input field
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(1529660772, false, @Composable {
        Text(
            "Enter the feedback",
            color = label2,
            style = UrbanHealthTypography.para2
        )
    }) as Function2<Composer, Int, Unit>
}
