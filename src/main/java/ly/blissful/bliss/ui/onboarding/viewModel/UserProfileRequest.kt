/*
 * Holds editable profile fields, each one empty until it is assigned.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

data class UserProfileRequest(
    var firstName: String = "",
    var lastName: String = "",
    var phoneNumberOrEmail: String = "",
    var dob: String = "",
    var countryCode: String = ""
)
