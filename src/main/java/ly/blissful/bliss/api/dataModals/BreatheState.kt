/*
 * Pairs a duration with a BreatheStateEnum and derives display values from it: text is the
 * constant's name, such as "Inhale", and icon is a drawable resource id.
 */
package ly.blissful.bliss.api.dataModals

import ly.blissful.bliss.R

class BreatheState(
    var duration: Int = 0,
    var state: BreatheStateEnum
) {
    val text: String
        get() {
            return state.name
        }

    val icon: Int
        get() {
            // The when needs no else because it covers all three constants, so a new constant will
            // not compile until it is added here.
            return when (state) {
                BreatheStateEnum.Inhale -> {
                    R.drawable.ic_inhale
                }
                BreatheStateEnum.Exhale -> {
                    R.drawable.ic_exhale
                }
                BreatheStateEnum.Hold -> {
                    R.drawable.ic_hold
                }
            }
        }

}
