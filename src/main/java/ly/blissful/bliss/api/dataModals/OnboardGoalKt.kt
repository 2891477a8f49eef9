/*
 * Supplies the default onboarding goals and turns a goal's numeric icon code into a drawable
 * resource to show for it.
 */
@file:JvmName("OnboardGoalKt")

package ly.blissful.bliss.api.dataModals

import kotlin.collections.mutableListOf

import ly.blissful.bliss.R

/**
 * Each entry uses an icon code that getIconRes maps, and positions run 1 to 6 in list order; the
 * list is mutable, so callers can change it.
 */
val defaultOnboardGoalsList = mutableListOf(
        OnboardGoal(100, 1, "onboardBetterSleep", "Sleep Better"),
        OnboardGoal(200, 2, "onboardAnxietyAndDepression", "Reduce anxiety"),
        OnboardGoal(300, 3, "onboardSelfEsteem", "Build self esteem"),
        OnboardGoal(400, 4, "onboardGratefulness", "Develop gratefulness"),
        OnboardGoal(500, 5, "onboardLearnToMeditate", "Practice meditation"),
        OnboardGoal(600, 6, "onboardImproveFocus", "Find my focus"),
)

fun OnboardGoal.getIconRes(): Int {
        // For example, a code of 300 gives ic_heart; any other code, such as the default 0, falls
        // back to ic_sleep.
        return when(icon){
                100 -> R.drawable.ic_sleep
                200 -> R.drawable.ic_leaf
                300 -> R.drawable.ic_heart
                400 -> R.drawable.ic_flower
                500 -> R.drawable.ic_lotus
                600 -> R.drawable.ic_stone
                else -> R.drawable.ic_sleep
        }
}
