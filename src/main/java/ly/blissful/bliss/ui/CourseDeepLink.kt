/*
 * Sets the deep-link URI pattern that binds a course link's link_click_id query value to clickId.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object CourseDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLinkDsl: NavDeepLinkDslBuilder) {
        deepLinkDsl.uriPattern = "uy://course?link_click_id={clickId}"
    }
}
