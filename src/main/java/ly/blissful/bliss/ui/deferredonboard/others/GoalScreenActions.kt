/*
 * Callbacks for forward and back navigation on a goal screen.
 */
package ly.blissful.bliss.ui.deferredonboard.others

interface GoalScreenActions {
    fun onNextClicked()
    fun onBackClicked()
}
