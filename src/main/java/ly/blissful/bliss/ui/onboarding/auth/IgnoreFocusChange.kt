/*
 * A shared focus listener that ignores every FocusState it is given, for fields with no focus
 * handling.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.ui.focus.FocusState

internal object IgnoreFocusChange : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) { }
}
