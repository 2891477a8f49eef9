/*
 * Maps each sign-in method to the provider identifier string stored in value.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

enum class ProviderType(val value: String) {
    EMAIL("password"), GOOGLE("google.com"), APPLE("apple.com"), FACEBOOK("facebook.com")
}
