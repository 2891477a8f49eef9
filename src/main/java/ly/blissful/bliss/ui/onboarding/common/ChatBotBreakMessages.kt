/*
 * Mutable holder of chat messages, okay-button visibility and a progress value.
 */
package ly.blissful.bliss.ui.onboarding.common

data class ChatBotBreakMessages(
    var messages: List<String> = emptyList(),
    var showOkayButton: Boolean = false,
    var progress: Float = 0f,
)
