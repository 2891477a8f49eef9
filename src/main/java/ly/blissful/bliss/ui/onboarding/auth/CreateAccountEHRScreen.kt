/*
 * Declares a parameterless composable whose body is empty, so it emits nothing.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.compose.runtime.Composable

@Composable
fun CreateAccountEHRScreen() {

}
