/*
 * Turns onboarding and sign-in actions into analytics events: each top-level function packs its
 * arguments into a Bundle with bundleOf and passes an event name and that bundle to the private
 * logEvent at the end of the file, which forwards both to the common logEvent. The functions keep
 * no state and can be called in any order. The constants below give the event names and parameter
 * keys, so their string values are what the analytics backend receives.
 */
package ly.blissful.bliss.api.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import ly.blissful.bliss.common.getCurrentHour
import ly.blissful.bliss.common.getShowFollowUpAssessment
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import java.util.Calendar

/**
 * Sends an event with no parameters; the private logEvent fills in an empty Bundle by default.
 */
fun logOpenedFirstScreen() = logEvent(FIRST_SCREEN)

fun logClickedNewUser() = logEvent(CLICKED_NEW_USER)

/**
 * Records the enum's value property under "source", not its name.
 */
fun logClickedExistingUser(source: SourceExistingUser) {
    logEvent(
        eventName = CLICKED_EXISTING_USER,
        bundle = bundleOf("source" to source.value)
    )
}

fun logLoginInitiated(method: MethodAuthInitiated) {
    logEvent(
        eventName = LOGIN_INITIATED,
        bundle = bundleOf("login_method" to method.value)
    )
}

/**
 * Unlike logLoginInitiated, this records the enum constant's name rather than its value, together
 * with the hour from getCurrentHour, under two keys.
 */
fun logSignupInitiated(method: MethodAuthInitiated) {
    logEvent(
        eventName = SIGNUP_INITIATED,
        bundle = bundleOf(
            "signup_method" to method.name,
            "hour" to getCurrentHour()
        )
    )
}

fun logForgotPasswordInitiated() = logEvent(FORGOT_PASSWORD_INITIATED)

fun logSelectedGender(gender : String) = logEvent(
    eventName = SELECTED_GENDER,
    bundle = bundleOf("value" to gender)
)

/**
 * The age stays a Long, so bundleOf stores it as a long, not as text.
 */
fun logSelectedAge(age : Long) = logEvent(
    eventName = SELECTED_AGE,
    bundle = bundleOf("value" to age)
)

fun logContinueToSignup() = logEvent(CONTINUE_TO_SIGNUP)

/**
 * The event name is written inline here rather than taken from a constant; a null message is still
 * put into the bundle under "reason" as a null entry.
 */
fun googleLoginError(message: String?) {
    logEvent(
        eventName = "google_login_error",
        bundle = bundleOf("reason" to message)
    )
}

fun fbLoginError(message: String?) {
    logEvent(
        eventName = "facebook_login_error",
        bundle = bundleOf("reason" to message)
    )
}

fun logEmailLoginError(message: String?) {
    logEvent(
        eventName = EMAIL_LOGIN_ERROR,
        bundle = bundleOf("reason" to message)
    )
}

fun logEmailSignupError(message: String?) {
    logEvent(
        eventName = EMAIL_SIGNUP_ERROR,
        bundle = bundleOf("reason" to message)
    )
}

/**
 * Many screens share VIEW_ONBOARDING_SCREEN, so the "source" string is what tells them apart in
 * the data.
 */
fun logViewOnBoardingScreen(source: String) {
    logEvent(
        eventName = VIEW_ONBOARDING_SCREEN,
        bundle = bundleOf("source" to source)
    )
}

fun logViewedQuestionnaireStartScreen(source: String) {
    logEvent(
        eventName = VIEWED_QUESTIONNAIRE_START_SCREEN,
        bundle = bundleOf("source" to source)
    )
}

/**
 * Uses the same event name as logViewOnBoardingScreen and adds "insurance_name", so insurance
 * screens can be filtered within that one event.
 */
fun logViewInsuranceOnBoardingScreen(
    source: String,
    insuranceName: String
) = logEvent(
    eventName = VIEW_ONBOARDING_SCREEN,
    bundle = bundleOf(
        "source" to source,
        "insurance_name" to insuranceName
    )
)

fun logViewedEmotionScreen(
    emotionName: String,
    feelingEmotion: String
) = logEvent(
    eventName = VIEWED_EMOTION_SCREEN,
    bundle = bundleOf(
        "emotion_name" to emotionName,
        "feeling_emotion" to feelingEmotion
    )
)

/**
 * Every argument is already a String, question number included, so all five values arrive as text.
 */
fun logViewedQuestionnaireScreen(
    source: String,
    screening: String,
    questionNumber: String,
    question: String,
    selectedAnswer: String
) = logEvent(
    eventName = VIEWED_QUESTIONNAIRE_SCREEN,
    bundle = bundleOf(
        "source" to source,
        "screening" to screening,
        "question_number" to questionNumber,
        "question" to question,
        "answer_selected" to selectedAnswer
    )
)

/**
 * Sends only one score. When anxietyScore is not null it goes under "anxiety_score" and
 * depressionScore is dropped; otherwise depressionScore goes under "depression_score", even if it
 * is null. For example, (5, 8) records only anxiety_score=5, and (null, 8) records
 * depression_score=8. The source is "reassessment_insights" when getShowFollowUpAssessment returns
 * true, and "insights" otherwise.
 */
fun logViewedInsightsScreen(
    anxietyScore: Int?,
    depressionScore: Int?
) {
    logEvent(
        eventName = VIEW_ONBOARDING_SCREEN,
        bundle = bundleOf(
            "source" to if (getShowFollowUpAssessment()) "reassessment_insights" else "insights",
            if (anxietyScore != null) {
                "anxiety_score" to anxietyScore
            } else {
                "depression_score" to depressionScore
            }
        )
    )
}

fun logAnswerSelectedEvent(source: String, goal: String, question: String) {
    logEvent(
        eventName = ANSWER_SELECTED,
        bundle = bundleOf("source" to source, "goal" to goal, "question" to question)
    )
}

fun logContinueClickedEvent(source: String) {
    logEvent(eventName = CONTINUE_CLICKED, bundle = bundleOf("source" to source))
}

/**
 * The caller gives the event name. A null state passes through Kotlin's nullable toString, so the
 * parameter becomes the text "null" rather than being left out.
 */
fun logHealthKitEvent(eventName : String , integrationState: HealthConnectIntegrationState?) = logEvent(eventName,
    bundleOf(INTEGRATION_STATE to integrationState.toString())
)


/**
 * The key is the capitalised "Name", which differs from the lowercase keys used elsewhere, and the
 * entered name is sent as typed.
 */
fun logNameEnteredEvent(name : String,source: String) = logEvent(
    eventName = NAME_ENTERED_EVENT,
    bundle = bundleOf("Name" to name,"source" to source)
)

fun logPasswordEnteredEvent(source : String) = logEvent(
    eventName = PASSWORD_ENTERED,
    bundle = bundleOf("source" to source)
)

fun logConfirmPasswordEnteredEvent(source: String) = logEvent(
    eventName = CONFIRM_PASSWORD_ENTERED,
    bundle = bundleOf("source" to source)
)
/**
 * As in logNameEnteredEvent, the key is capitalised ("Email") and the raw entered text is sent.
 */
fun logEmailEnteredEvent(email: String,source: String) = logEvent(
    eventName = EMAIL_ENTERED_EVENT,
    bundle = bundleOf("Email" to email,"source" to source)
)

fun logLoginErrorEvent(error : String) = logEvent(
    eventName = LOGIN_ERROR_EVENT,
    bundle = bundleOf("message" to error)
)

/**
 * run puts HealthAssessmentHelper in scope as the receiver so its getReassessmentWeek extension
 * can be called on a Calendar built for the current moment. The week number is therefore worked
 * out when the event is logged, not passed in by the caller.
 */
fun logReassessmentEvent(eventName : String , source: String) = logEvent(
    eventName = eventName,
    bundleOf(WEEK to HealthAssessmentHelper.run { Calendar.getInstance().getReassessmentWeek() }, "source" to source)
)

/**
 * Lets callers send any event name with an empty parameter bundle.
 */
fun logCustomEventWithoutParams(eventName : String) = logEvent(
    eventName = eventName
)

/**
 * Always reports EMAIL as the method. bundleOf stores the enum constant itself as a Serializable
 * under SIGN_UP_METHOD, not its name or value.
 */
fun logSignupSuccessfulEvent(){
    logEvent(eventName = SIGNUP_SUCCESSFUL_EVENT, bundle = bundleOf(
        SIGN_UP_METHOD to MethodAuthInitiated.EMAIL
    ))
}

/**
 * Event names and parameter keys. Changing a value changes what is recorded from then on, and it
 * breaks continuity with events already recorded under the old string.
 */
const val FIRST_SCREEN = "first_screen"
const val CLICKED_NEW_USER = "clicked_new_user"
const val CLICKED_EXISTING_USER = "clicked_existing_user"
const val REQUEST_HEALTHKIT_PERMISSION = "request_healthkit_permission"
const val VIEW_ONBOARDING_SCREEN = "viewed_onboarding_screen"
const val VIEWED_QUESTIONNAIRE_SCREEN = "viewed_questionnaire_screen"
const val VIEWED_QUESTIONNAIRE_START_SCREEN = "viewed_questionnaire_start_screen"
const val VIEWED_EMOTION_SCREEN = "viewed_emotion_screen"
const val LOGIN_INITIATED = "login_initiated"
const val LOGIN_METHOD = "login_method"
const val EMAIL_LOGIN_ERROR = "email_login_error"
const val EMAIL_SIGNUP_ERROR = "email_signup_error"
const val SIGNUP_INITIATED = "signup_initiated"
const val FORGOT_PASSWORD_INITIATED = "forgot_password_initiated"
const val SELECTED_GENDER = "selected_gender"
const val SELECTED_AGE = "selected_age"
const val CONTINUE_TO_SIGNUP = "continue_to_signup"
/**
 * SIGNUP_METHOD ("signup_method") and SIGN_UP_METHOD ("sign_up_method") are different keys.
 * logSignupInitiated writes the first as a literal, and logSignupSuccessfulEvent uses the second.
 */
const val SIGNUP_METHOD = "signup_method"
const val GOAL = "goal"
const val QUOTE_SCREEN_TAPPED = "quote_screen_tapped"
const val NAME_ENTERED_EVENT = "name_entered"
const val EMAIL_ENTERED_EVENT = "email_entered"
const val LOGIN_ERROR_EVENT = "login_error"
const val SIGNUP_CLICKED = "sign_up_clicked"
const val LOGIN_CLICKED_EVENT = "login_clicked"
const val REASSESSMENT_SHOWN = "re_assessment_shown"
const val REASSESSMENT_INITIATED = "re_assessment_initiated"
const val REASSESSMENT_COMPLETED = "re_assessment_completed"
const val FEELING_EMOTION = "feeling_emotion"
const val EMOTION_NAME = "emotion_name"
const val SCREENING_NAME = "screening"
const val INSURANCE_NAME = "insurance_name"
const val QUESTION = "question"
const val QUESTION_NUMBER = "question_number"
const val ANSWER_SELECTED = "answer_selected"
const val CONTINUE_CLICKED = "continue_clicked"
const val INTEGRATION_STATE = "integration_state"
const val MESSAGE = "message"
const val PASSWORD_ENTERED = "password_entered"
const val CONFIRM_PASSWORD_ENTERED = "confirm_password_entered"
const val WEEK = "week"
const val REVIEW_SCROLLED = "review_scrolled"
const val HOME_BANNER = "Home_Banner"
const val IN_APP_FORM = "InApp_form"
const val HEALTHKIT_TUTORIAL_SHOWED = "healthkit_tutorial_showed"
const val HEALTHKIT_PERMISSION_NOW = "healthkit_permission_now"
const val HEALTHKIT_PERMISSION_LATER = "healthkit_permission_later"
const val VALUE = "value"
const val ANXIETY_SCORE = "anxiety_score"
const val DEPRESSION_SCORE = "depression_score"
const val SIGNUP_SUCCESSFUL_EVENT = "signup_successful_event"
const val SIGN_UP_METHOD = "sign_up_method"

/**
 * Follows the same pattern as the other login-error functions, recording a possibly null reason.
 */
fun anonLoginError(message: String?) {
    logEvent(
        eventName = ANON_LOGIN_ERROR,
        bundle = bundleOf("reason" to message)
    )
}

fun appleLoginError(message: String?) {
    logEvent(
        eventName = APPLE_LOGIN_ERROR,
        bundle = bundleOf("reason" to message)
    )
}

fun logClickedLetsDoIt() = logEvent(CLICKED_LETS_DO_IT)

/**
 * Uses the GOAL constant as its key, whereas most functions above write their keys as literals.
 */
fun logSelectedGoal(goal: String) = logEvent(
    eventName = SELECTED_GOAL,
    bundle = bundleOf(GOAL to goal)
)

fun logCompletedOnboardingEvent() = logEvent(COMPLETED_ONBOARDING)

/**
 * Event names for the functions just above, declared apart from the main constant block.
 */
const val ANON_LOGIN_ERROR = "anon_login_error"
const val APPLE_LOGIN_ERROR = "apple_login_error"
const val CLICKED_LETS_DO_IT = "clicked_lets_do_it"
const val SELECTED_GOAL = "selected_goal"
const val COMPLETED_ONBOARDING = "completed_onboarding"

/**
 * The eventName/bundle call form used in this file; sends through the common logEvent.
 */
private fun logEvent(eventName: String, bundle: Bundle = Bundle()) =
    ly.blissful.bliss.common.logEvent(eventName, bundle)
