/*
 * Turns breathwork data into what playback needs: a time-of-day tag, bundled raw resources chosen
 * from audioFileName, and a list of timed breath states. Unknown names fall back to the relax
 * resources, and unknown or missing step text becomes Hold.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Locale

import ly.blissful.bliss.R
import ly.blissful.bliss.common.TimeOfDay
import ly.blissful.bliss.common.getTimeOfDay

/**
 * The when covers every TimeOfDay value with no else, so adding a value to TimeOfDay stops this
 * compiling until a branch is added.
 */
fun getBreathworkTagWRTTime(): String {
    return when (getTimeOfDay()) {
        TimeOfDay.MORNING -> {
            "morning"
        }
        TimeOfDay.AFTERNOON -> {
            "afternoon"
        }
        TimeOfDay.NIGHT -> {
            "night"
        }
    }
}

fun BreathworkContent.getSoundFileName(): Int {
    return when (this.audioFileName) {
        "grounding" -> R.raw.grounding_female
        "balance" -> R.raw.balance_female
        "focus" -> R.raw.focus_female
        "relax" -> R.raw.relax_female
        else -> {R.raw.relax_female}
    }
}

fun BreathworkContent.getLottieFilename(): Int {
    return when (this.audioFileName) {
        "grounding" -> R.raw.grounding
        "balance" -> R.raw.balance
        "focus" -> R.raw.focus
        "relax" -> R.raw.relax
        else -> {R.raw.relax}
    }
}

/**
 * A null receiver gives an empty list, and steps keep their order.
 */
fun List<BreathSequence>?.convertToBreathStateList(): ArrayList<BreatheState> {
    val breathStateList = arrayListOf<BreatheState>()
    this?.forEach {
        // A missing duration becomes 2, so a step with null text and null duration gives
        // BreatheState(2, Hold).
        val duration = it.duration ?: 2
        val breathState = it.text?.getBreathStateEnum() ?: BreatheStateEnum.Hold
        breathStateList.add(BreatheState(duration, breathState))
    }
    return breathStateList
}

fun String.getBreathStateEnum(): BreatheStateEnum {
    val breathState = this.lowercase(Locale.getDefault())
    return when (breathState) {
        "inhale" -> BreatheStateEnum.Inhale
        "exhale" -> BreatheStateEnum.Exhale
        "hold_1" -> BreatheStateEnum.Hold
        "hold_2" -> BreatheStateEnum.Hold
        else -> BreatheStateEnum.Hold
    }
}
