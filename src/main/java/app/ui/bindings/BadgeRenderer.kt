/*
 * Renders a badge from BadgeProps inside a ContentScope. It resolves the container color and turns
 * the props' modifier list into a modifier. It then calls D_2.a with the scope's children as
 * content, or with no content when there are none. When a color fails to convert and comes back
 * null, a value derived from the composer is used instead.
 */
package app.ui.bindings

import C0.f_2
import C0.p_2
import colors.ColorConverter
import expo.modules.ui.BadgeProps
import app.coroutines.D_2
import app.coroutines.H0_2
import q0.h_2
import r0.I_2
import r0.m_2
import views.ContentScope

object BadgeRenderer {
    const val BADGE_SIZE = 8f

    @JvmStatic
    fun render(scope: ContentScope, props: BadgeProps, composer: m_2, changed: Int) {
        val composerImpl = composer as I_2
        composerImpl.Z(-1730918690)
        // Change flags for the scope and the props
        val dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composerImpl.f(scope) else composerImpl.h(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Example: with changed 0, a changed scope and unchanged props, dirty is 4, and 4 or 16 is
        // 20. Then 20 and 0x13 is 16, so the body runs. Only when scope and props both report
        // unchanged (2 or 16 = 18) does composerImpl.A() decide.
        val dirtyWithProps = if ((changed and 0x30) == 0) dirty or (if (composerImpl.h(props)) 32 else 16) else dirty
        if ((dirtyWithProps and 0x13) == 18 && composerImpl.A()) {
            composerImpl.R()
        } else {
            val parsedContainerColor = ColorConverter.convert(props.containerColor)
            // Each X call is closed by a matching p(false), and in the children branch the pairs
            // nest; keep them paired when editing.
            composerImpl.X(-1260514048)
            val containerColor = parsedContainerColor?.a ?: H0_2.f(h_2.a, composerImpl)
            composerImpl.p(false)

            val modifier = DateRangeHelpers.toModifier(
                props.modifiers,
                scope.density,
                scope.layoutDirection,
                scope.modifierExpoScope,
                composerImpl,
                64,
            )

            if (scope.children.childCount > 0) {
                composerImpl.X(-421015054)
                val parsedContentColor = ColorConverter.convert(props.contentColor)
                composerImpl.X(-1260503959)
                // The default content color is derived from the resolved containerColor, so it
                // follows whichever container color was chosen above.
                val contentColor = parsedContentColor?.a ?: H0_2.b(containerColor, composerImpl)
                composerImpl.p(false)
                D_2.a(
                    modifier,
                    containerColor,
                    contentColor,
                    p_2.e(-691536746, ChildrenContent(scope, 1), composerImpl),
                    composerImpl,
                    3072,
                    0,
                )
                composerImpl.p(false)
            } else {
                composerImpl.X(-420648603)
                D_2.a(modifier, containerColor, 0L, null, composerImpl, 0, 12)
                composerImpl.p(false)
            }
        }
        // Recompose with the same arguments
        val updateScope = composerImpl.r()
        if (updateScope != null) {
            // The stored f_2 receives the caller's original changed value, not dirtyWithProps.
            updateScope.d = f_2(scope, props, changed, 14)
        }
    }
}
