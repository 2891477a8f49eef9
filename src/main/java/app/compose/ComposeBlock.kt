/*
 * Runs one of several unrelated three-argument callbacks, chosen by the integer kind fixed at
 * construction. Kinds 0, 3 to 5 and 6 share one pattern: they derive flag bits from the incoming
 * Int and pass them to the composer's O check, then either emit content or call R. Kind 1 passes
 * three path strings to BSPatch.applyPatch. Kinds 2, 8, 9 and the default measure a V_2 against
 * constraints taken from an I1.a_2, then give the resulting size and a placement object to the Y_2
 * scope.
 */
package app.compose

import B.u_2
import I0.r_2
import P0.F_2
import Zd.v_2
import expo.modules.updates.BSPatch
import app.collection.V_2
import app.collection.Y_2
import app.coroutines.C7_2
import app.coroutines.I0_2
import app.coroutines.Q7_2
import oe.m_2
import r0.I_2

class ComposeBlock(@JvmField val kind: Int) : m_2<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val info = p1 as DisplayInfo
            val composer = p2 as r0.m_2
            var changed = p3 as Int
            // Record whether the scope argument changed since the last composition
            if (changed and 6 == 0) {
                changed = changed or (if ((composer as I_2).f(info)) 4 else 2)
            }
            // paramsChanged is false only when bits 0x10 and 0x2 are set and 0x1 is clear; for
            // example, changed 18 masks to 18, so false, while changed 20 masks to 16, so true.
            val paramsChanged = changed and 0x13 != 18
            val flags = changed and 1
            val composerImpl = composer as I_2
            if (composerImpl.O(flags, paramsChanged)) {
                // The modifier chain is built from ItemDimensions.verticalPadding and height and
                // the scope's background colour before it reaches K.t.a.
                K.t.a(u_2.h(androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.b_2.e(K.b_2.C(r_2.a, 0.0F, ItemDimensions.verticalPadding, 1), 1.0f), ItemDimensions.height), info.background, F_2.b), composer, 0)
            } else {
                composerImpl.R()
            }
            Unit
        }
        1 -> {
            val baseFilePath = p1 as String
            val newFilePath = p2 as String
            val patchFilePath = p3 as String
            // Returns whatever BSPatch.applyPatch returns, unlike the composable kinds, which all
            // return Unit.
            BSPatch.applyPatch(baseFilePath, newFilePath, patchFilePath)
        }
        2 -> {
            val scope = p1 as Y_2
            val placeable = (p2 as V_2).c0((p3 as I1.a_2).a)
            val width = placeable.a
            val height = placeable.b
            val rulers = com.facebook.react.b_2(20)
            val placement = K.n(placeable, 14)
            scope.i0(width, height, v_2.a, rulers, placement)
        }
        3, 4, 5 -> {
            val composer = p2 as r0.m_2
            val changed = p3 as Int
            // These kinds never check p1, so the test uses mask 0x11 against 16; changed 16 gives
            // false, while 17 gives true, and nothing is emitted on either branch.
            val paramsChanged = changed and 0x11 != 16
            val flags = changed and 1
            val composerImpl = composer as I_2
            if (!composerImpl.O(flags, paramsChanged)) {
                composerImpl.R()
            }
            Unit
        }
        6 -> {
            val scope = p1 as C7_2
            val composer = p2 as r0.m_2
            var changed = p3 as Int
            if (changed and 6 == 0) {
                changed = changed or (if ((composer as I_2).f(scope)) 4 else 2)
            }
            val paramsChanged = changed and 0x13 != 18
            val flags = changed and 1
            val composerImpl = composer as I_2
            if (composerImpl.O(flags, paramsChanged)) {
                Q7_2.d(scope, null, false, null, 0L, 0L, 0L, 0L, 0L, composer, changed and 0xe, 510);
            } else {
                composerImpl.R()
            }
            Unit
        }
        7 -> {
            val content = I0_2.o
            val composer = p2 as r0.m_2
            (p3 as Int).javaClass
            content.invoke(composer, 0)
            Unit
        }
        8 -> {
            val scope = p1 as Y_2
            val measurable = p2 as V_2
            val constraints = (p3 as I1.a_2).a
            val inset = scope.B(n0.b_2.a)
            // totalInset is passed to I1.b_2.i as the first offset here and as the second in kind
            // 9, and is subtracted again from the measured width here or height there; with inset
            // 8 and measured width 100, the reported width is 84.
            val totalInset = inset * 2
            val placeable = measurable.c0(I1.b_2.i(totalInset, 0, constraints))
            val height = placeable.b
            val width = placeable.a - totalInset
            val placement = n0.a_2(inset, 0, placeable)
            scope.S(width, height, v_2.a, placement)
        }
        9 -> {
            val scope = p1 as Y_2
            val measurable = p2 as V_2
            val constraints = (p3 as I1.a_2).a
            val inset = scope.B(n0.b_2.b)
            val totalInset = inset * 2
            val placeable = measurable.c0(I1.b_2.i(0, totalInset, constraints))
            val height = placeable.b - totalInset
            val width = placeable.a
            val placement = n0.a_2(inset, 1, placeable)
            scope.S(width, height, v_2.a, placement)
        }
        else -> {
            val scope = p1 as Y_2
            val measurable = p2 as V_2
            val constraints = p3 as I1.a_2
            val placeable = measurable.c0(constraints.a)
            // The reported width is the larger of the measured width and the measured height minus
            // the scope's qd.p_2.a value; with width 40, height 100 and B returning 30, max is 70.
            // That same max also goes to n0.a_2.
            val reduced = placeable.b - scope.B(qd.p_2.a)
            val max = Math.max(placeable.a, reduced)
            val height = placeable.b
            val placement = n0.a_2(max, 2, placeable)
            scope.S(max, height, v_2.a, placement)
        }
    }
}
