/*
 * Supplies the deep-link rule that matches coach URIs and captures the link_click_id query value
 * as clickId.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object CoachDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = "uy://coach?link_click_id={clickId}"
    }
}
