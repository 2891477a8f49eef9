/*
 * Sets the deep-link URI pattern that binds the id and mood query values to emotionId and
 * moodName.
 */
package ly.blissful.bliss.ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object MoodDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLinkDsl: NavDeepLinkDslBuilder) {
        deepLinkDsl.uriPattern = "uy://mood?id={emotionId}&mood={moodName}"
    }
}
