/*
 * Sets the deep-link URI pattern that binds the id query value to the creatorId argument.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object CoachDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLinkDsl: NavDeepLinkDslBuilder) {
        deepLinkDsl.uriPattern = "uy://coach?id={creatorId}"
    }
}
