/*
 * Pairs each sign-in method with its provider id string.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

enum class ProviderType(val value: String){
    EMAIL("password"),
    GOOGLE("google.com"),
    APPLE("apple.com"),
    FACEBOOK("facebook.com")

}
