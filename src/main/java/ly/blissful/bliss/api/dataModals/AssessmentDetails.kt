/*
 * Pairs a nullable assessment score with a nullable form, both null by default.
 */
package ly.blissful.bliss.api.dataModals

data class AssessmentDetails(
    var assessmentScore: Int? = null,
    var assessmentForm: AssessmentForm? = null
)
