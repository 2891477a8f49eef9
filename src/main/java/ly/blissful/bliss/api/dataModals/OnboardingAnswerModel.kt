/*
 * Mutable record of one onboarding answer option; order defaults to -1.
 */
package ly.blissful.bliss.api.dataModals

data class OnboardingAnswerModel(
    var active: Boolean? = false,
    var title: String? = "",
    var id: String? = "",
    var order: Int? = -1,
    var areaOfChallenge: String? = null
)
