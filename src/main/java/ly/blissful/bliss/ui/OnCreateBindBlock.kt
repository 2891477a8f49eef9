/*
 * Requests the onboarding stage, pairing the cache-updating success action with the error action
 * that ignores failures.
 */
package ly.blissful.bliss.ui

import ly.blissful.bliss.api.getOnboardStage

internal fun onCreateBindBlock() {
    getOnboardStage(
        OnBoardStageAction,
        OnBoardStageErrorAction,
    )
}
