/*
 * Declares two parameterless callbacks, onBack and onNext, for an implementer to supply.
 */
package ly.blissful.bliss.ui.onboarding.auth

interface CreateAccountScreenActions {
  fun onBack()
  fun onNext()
}
