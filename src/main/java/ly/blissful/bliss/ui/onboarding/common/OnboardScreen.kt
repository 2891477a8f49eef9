/*
 * Each onboarding and account screen carries a stage number. These numbers are not in declaration
 * order and include negatives, so sorting by stage differs from sorting by ordinal.
 */
package ly.blissful.bliss.ui.onboarding.common

enum class OnboardScreen(val stage: Long) {
    Initial(0), Welcome(-1), Insurance(1), SignUp(-100), OnboardingInfo(-101), CreateAccount(-102), VerifyOtp(-103), Login(
        -200
    ),
    ForgotPassword(-300), OnboardComplete(1000), AccountCreated(1001), OldOnboardComplete(6), AssessmentScreen(
        2000
    ),
    HomeScreen(3000)
}
