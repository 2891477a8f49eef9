/*
 * Handles one tap on a questionnaire option, holding that option and its index. In multi-select
 * mode it edits the shared selection list and the none-of-the-above flag in place, and Compose
 * snapshot state redraws from those changes; in single-select mode it forwards its captured state
 * to handleClick.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.noneOfTheAboveOption

/**
 * Single-select: passes the tapped option to the shared single-select handler.
 * Multi-select: toggles membership in [allSelectedOptions], managing the
 * "none of the above" mutual-exclusion rule (selecting it clears all others;
 * selecting any regular option removes "none of the above").
 */
internal class OptionClickAction(
    private val isMultiSelect: Boolean,
    private val optionsModel: OptionsModel,
    private val allSelectedOptions: SnapshotStateList<OptionsModel>,
    private val noneOfTheAboveClicked: MutableState<Boolean>,
    private val index: Int,
    private val isLoading: MutableState<Boolean>,
    private val questionModel: QuestionModel,
    private val onMultipleOptionSelected: (list: List<OptionsModel>) -> Unit,
    private val onOptionSelected: (index: Int, option: OptionsModel) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isMultiSelect) {
            // An order of -1 marks the none-of-the-above option. For example, selection [A, B]
            // becomes [noneOfTheAboveOption] and the flag turns true; a repeat tap does the same
            // again, so it stays selected instead of toggling off.
            if (optionsModel.order == -1) {
                allSelectedOptions.clear()
                allSelectedOptions.add(noneOfTheAboveOption)
                noneOfTheAboveClicked.value = true
            } else {
                // A regular option toggles: a second tap deselects it.
                if (allSelectedOptions.contains(optionsModel)) {
                    allSelectedOptions.remove(optionsModel)
                } else {
                    // The shared noneOfTheAboveOption object is what gets stored above, so this
                    // check finds it. For example, from [none], tapping A yields [A] with the flag
                    // false.
                    if (allSelectedOptions.contains(noneOfTheAboveOption)) {
                        allSelectedOptions.remove(noneOfTheAboveOption)
                        noneOfTheAboveClicked.value = false
                    }
                    allSelectedOptions.add(optionsModel)
                }
            }
        } else {
            // Single-select taps leave the local list alone and hand everything, including
            // isMultiSelect, to handleClick.
            handleClick(
                isLoading,
                questionModel,
                isMultiSelect,
                allSelectedOptions,
                onMultipleOptionSelected,
                onOptionSelected,
                index,
                optionsModel,
            )
        }
    }
}
