/*
 * Distinguishes user messages from two kinds of bot message, one of which carries a logo.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

enum class MessageType { USER, BOT, BOT_WITH_LOGO }
