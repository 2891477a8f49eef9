/*
 * Implements one ObservableValue subclass whose behavior is selected by an integer kind, fixed by
 * whichever constructor is used. Kinds 0 to 3 react in afterChange to a real change of value by
 * invalidating or redrawing the view object held in target. Kind 4 instead guards writes in
 * beforeChange against a readonly RendererOptions. The casts in each branch assume the stored
 * value keeps the type the matching constructor started with.
 */
package app.observers

import android.graphics.drawable.ColorDrawable
import header.HeaderVisibility
import header.StackHeader
import properties.ObservableValue
import reflect.PropertyMeta
import renderer.RendererOptions
import runnables.ScreenRunnable
import screen.ScreenView
import stack.StackContainer
import toolbar.ToolbarHolder

class PropertyObserver private constructor(
    val kind: Int,
    val target: Any,
    initial: Any?,
) : ObservableValue(initial) {
    constructor(container: PresentationHost) : this(0, container, PresentationMode.INHERIT)

    constructor(container: StackHeader) : this(1, container, HeaderVisibility.OFF)

    constructor(screen: ScreenView) : this(2, screen, false)

    constructor(toolbar: ToolbarHolder) : this(3, toolbar, null)

    constructor(initial: Any?, options: RendererOptions) : this(4, options, initial)

    /**
     * Every branch compares old and new values first, so setting the same value again triggers no
     * work.
     */
    override fun afterChange(property: PropertyMeta, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> {
                val newMode = newValue as PresentationMode
                if ((oldValue as PresentationMode) != newMode) {
                    (target as PresentationHost).invalidate()
                }
            }
            1 -> {
                val newVisibility = newValue as HeaderVisibility
                if ((oldValue as HeaderVisibility) != newVisibility) {
                    (target as StackHeader).onStackHeaderSubviewChangeListener?.get()?.let {
                        (it as StackContainer).onHeaderChanged(2)
                    }
                }
            }
            2 -> {
                val screen = target as ScreenView
                if ((newValue as Boolean) != (oldValue as Boolean)) {
                    screen.pending = null
                    screen.invalidationFlags.dirty = true
                    screen.post(ScreenRunnable(screen, 5))
                }
            }
            3 -> {
                val newColor = newValue as Int?
                if (newColor != (oldValue as Int?)) {
                    val view = (target as ToolbarHolder).view
                    // A null color removes the background; any Int becomes a ColorDrawable of that
                    // color.
                    view.setBackground(if (newColor != null) ColorDrawable(newColor) else null)
                }
            }
        }
    }

    /**
     * For kinds 0 to 3 the superclass decides. Kind 4 allows the write only while the options are
     * not readonly, and otherwise throws rather than returning false.
     */
    override fun beforeChange(property: PropertyMeta, oldValue: Any?, newValue: Any?): Boolean {
        if (kind != 4) {
            return super.beforeChange(property, oldValue, newValue)
        }
        if (!(target as RendererOptions).readonly) {
            return true
        }
        throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
    }
}
