package ly.blissful.bliss.ui.deferredonboard.others

/**
 * Internal, so the goal screen in another file of this package can implement it.
 */
internal interface GoalUIActions {
    fun onNextClicked()
    fun onBackClicked()
}
