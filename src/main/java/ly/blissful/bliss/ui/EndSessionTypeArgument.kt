/*
 * Configures a non-nullable navigation argument that defaults to EndSessionType.SESSION, with its
 * NavType inferred from that same enum value so that the type matches the default.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionType

internal object EndSessionTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.defaultValue = EndSessionType.SESSION
        argument.nullable = false
        argument.type = NavType.inferFromValueType(EndSessionType.SESSION)
    }
}
