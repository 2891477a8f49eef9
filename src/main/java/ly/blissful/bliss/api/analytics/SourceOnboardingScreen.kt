/*
 * Lists the onboarding screens, from two carousel pages through five questions to the gift screen,
 * and pairs each with a string label.
 */
package ly.blissful.bliss.api.analytics

enum class SourceOnboardingScreen(var value: String) {
    CAROUSEL_ONE("carousel_one"),
    CAROUSEL_TWO("carousel_two"),
    START_QUESTIONNAIRE("question_dialogue"),
    QUESTION_1("question_one"),
    QUESTION_2("question_two"),
    QUESTION_3("question_three"),
    QUESTION_4("question_four"),
    QUESTION_5("question_five"),
    /**
     * The constant name and its string differ here, as with START_QUESTIONNAIRE and
     * ONBOARD_GIFT_SCREEN.
     */
    QUESTION_DEMOGRAPHY("age_and_gender"),
    GOAL_SELECTION("goal_selection"),
    WELLBEING_SCORE("wellbeing_score"),
    SETTING_UP_ACCOUNT("setting_up_account"),
    ONBOARD_GIFT_SCREEN("gift_screen")
}
