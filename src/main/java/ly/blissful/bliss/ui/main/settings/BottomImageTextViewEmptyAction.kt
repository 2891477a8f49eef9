/*
 * A function object that does nothing when invoked and returns Unit.
 */
package ly.blissful.bliss.ui.main.settings

private object BottomImageTextViewEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
