/*
 * Writes a non-null onboarding stage into ApplicationCache.onBoardStage; a null result leaves the
 * cached value unchanged.
 */
package ly.blissful.bliss.ui

import ly.blissful.bliss.app.initialization.ApplicationCache

internal object OnBoardStageAction : (Long?) -> Unit {

    override fun invoke(result: Long?) {
        result?.let { ApplicationCache.onBoardStage.value = it }
    }
}
