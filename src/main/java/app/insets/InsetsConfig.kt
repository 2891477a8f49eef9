/*
 * Holds a default mode of zero; companion initialization references RootViewInsetsState.
 */
package app.insets

abstract class InsetsConfig {
    companion object {
        const val defaultMode = 0

        init {
            RootViewInsetsState::class.simpleName
        }
    }
}
