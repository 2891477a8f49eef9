/*
 * The two check-in phases; MoodCheckInConfirmAction moves the state to EMOTION_SELECTED.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

enum class MoodCheckInState(){
    INITIAL, EMOTION_SELECTED
}
