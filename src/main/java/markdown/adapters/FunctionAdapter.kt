/*
 * Dispatches one four-argument function to five behaviours, chosen by the kind fixed at
 * construction. Each branch casts target and the arguments to the types it expects, so a kind
 * paired with the wrong runtime types throws ClassCastException. Kinds 0 and 3 return a computed
 * value, while the others act for side effects and return Unit.
 */
package markdown.adapters

import android.graphics.Typeface

import com.swmansion.enriched.markdown.EnrichedMarkdownManager

import D1.d_2
import M.e_2
import N9.i_2
import P9.a_2
import Q9.c_2

import r0.I_2
import r0.m_2

import y1.D_2
import y1.Q_2
import y1.r_2
import y1.s_2
import y1.x_2
import y1.y_2

/**
 * Any kind outside 0 to 3, negatives included, takes the else branch.
 */
class FunctionAdapter(private val target: Any, private val kind: Int) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = target as d_2
                val family = p1 as r_2
                val variant = p2 as D_2
                val style = p3 as x_2
                val flags = p4 as y_2

                // Results other than Q_2 are chained onto owner.j before their typeface is read
                val resolved = (owner.e as s_2).b(family, variant, style.a, flags.a)
                // A Q_2 result skips the chaining and yields its own typeface directly.
                return if (resolved !is Q_2) {
                    val tracked = sc.k_2(resolved, owner.j)
                    owner.j = tracked
                    tracked.d as Typeface
                } else {
                    resolved.a as Typeface
                }
            }
            1 -> {
                val content = target as (e_2, m_2, Int) -> Any?
                val item = p1 as e_2
                val composer = p3 as m_2
                var changed = p4 as Int

                // Mask 6 tests bits 1 and 2; when both are clear, bit 2 (value 4) or bit 1 (value
                // 2) is set from the composer's check on item, e.g. 0 becomes 4 when f returns
                // true.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as I_2).f(item)) 4 else 2
                }

                // The content runs only when the composer does not skip it
                val hasChanges = (changed and 131) != 130

                // For example, changed = 130 masks to 130, so hasChanges is false; changed = 4
                // masks to 4, so it is true.
                if ((composer as I_2).O(changed and 1, hasChanges)) {
                    // Masking with 14 forwards only bits 1 to 3.
                    content.invoke(item, composer, changed and 14)
                } else {
                    composer.R()
                }
            }
            2 -> {
                val builder = target as N9.k_2
                val itemText = p1 as String
                val selectedText = p2 as String
                val start = p3 as Int
                val end = p4 as Int
                val listener = builder.g
                // With no listener set, the call does nothing and returns Unit.
                if (listener != null) {
                    listener.invoke(itemText, selectedText, start, end)
                }
            }
            3 -> {
                val owner = target as i_2
                val firstText = p1 as String
                val secondText = p2 as String
                val start = p3 as Int
                val end = p4 as Int
                return EnrichedMarkdownManager.e(owner, firstText, secondText, start, end)
            }
            else -> {
                val view = target as c_2
                val text = p1 as String
                val url = p2 as String
                val start = p3 as Int
                val end = p4 as Int
                val tracker = view.u
                // The record combines the tracker's j() value and id with the text, url, range and
                // constant 1.
                tracker.b(
                    a_2(
                        tracker.j(),
                        tracker.a.id,
                        text,
                        url,
                        start,
                        end,
                        1
                    )
                )
            }
        }
        return Unit
    }
}
