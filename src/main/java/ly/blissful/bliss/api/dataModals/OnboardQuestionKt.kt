/*
 * Supplies the built-in onboarding questions, five fixed prompts about nerves, dwelling on the
 * past, irritability and sleep. Java code reaches them through the OnboardQuestionKt class.
 */
@file:JvmName("OnboardQuestionKt")

package ly.blissful.bliss.api.dataModals

/**
 * One shared mutable list, so anything added to or removed from it is seen by every caller of
 * getDefaultOnboardQuestions.
 */
val defaultOnboardQuestions = mutableListOf<OnboardQuestion>(
    OnboardQuestion("In the last 2 weeks, How often did you feel nervous or anxious?"),
    OnboardQuestion("How often did you find yourself thinking about the past?"),
    OnboardQuestion("How often were you easily annoyed, angry or irritated?"),
    OnboardQuestion("How often did you have trouble falling asleep?"),
    OnboardQuestion("How often did you feel tired and drained when you woke up?"),
)

/**
 * Renamed for the JVM because the property's getter already compiles to
 * getDefaultOnboardQuestions(), and the two signatures would otherwise clash. Kotlin callers still
 * use the original name. It returns the same list instance, only typed as read-only.
 */
@JvmName("defaultOnboardQuestionsOf")
fun getDefaultOnboardQuestions(): List<OnboardQuestion> = defaultOnboardQuestions
