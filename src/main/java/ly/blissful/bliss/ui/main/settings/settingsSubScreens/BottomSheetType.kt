/*
 * Names the two bottom sheets a settings screen can open: age and gender.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

enum class BottomSheetType {
    ageBottomSheet,
    genderBottomSheet,
}
