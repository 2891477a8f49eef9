/*
 * Static helpers for fragment-related code. They turn 1-based int states and anchors into names,
 * and they apply a fragment view's target state to its container. The remaining helpers
 * concatenate strings, build small maps and forward messages to loggers. Most name lookups return
 * the literal text "null" for an unknown value, but anchorName throws.
 */
package app.common

import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.I_2
import app.binding.ClassBinding
import app.display.DisplayInfo
import app.logging.ErrorLogger
import app.report.Reporter
import app.util.IntEnums
import co.ab180.airbridge.core.common.di.DebrisBean
import co.ab180.airbridge.core.common.di.DebrisModule
import co.ab180.airbridge.core.common.di.DebrisModuleDefinition
import java.util.Collections
import java.util.HashMap

object FragmentUtils {
    @JvmStatic
    fun addRemoveStateName(addRemoveState: Int): String = when (addRemoveState) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }

    @JvmStatic
    fun visibilityStateName(visibilityState: Int): String = when (visibilityState) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }

    /**
     * IntEnums.ordinal turns i into a zero-based case. Case 0 removes the view, case 1 shows it,
     * case 2 hides it as GONE and case 3 as INVISIBLE; any other ordinal does nothing. The log
     * lines appear only when FragmentManager verbose logging is on.
     */
    fun applyVisibility(i: Int, view: View, container: ViewGroup) {
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Calling apply state")
        }
        when (IntEnums.ordinal(i)) {
            0 -> {
                val parent = view.parent
                // Only a ViewGroup parent is detached from, and a view with no parent is left as
                // it is.
                val group = if (parent is ViewGroup) parent else null
                if (group != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager", "SpecialEffectsController: Removing view " + view
                                    + " from container " + group
                        )
                    }
                    group.removeView(view)
                }
            }

            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                }
                val parent = view.parent
                // The view is added only when it has no ViewGroup parent, because Android's
                // addView throws if the view already has a parent.
                if ((if (parent is ViewGroup) parent else null) == null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager",
                            "SpecialEffectsController: Adding view $view to Container $container")
                    }
                    container.addView(view)
                }
                // 0, 8 and 4 are View.VISIBLE, View.GONE and View.INVISIBLE.
                view.visibility = 0
            }

            2 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.visibility = 8
            }

            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                }
                view.visibility = 4
            }

            else -> return
        }
    }

    /**
     * For x=1, z.hashCode()=30 and y=31 the result is (1+30)*31=961. Large values wrap around
     * silently as Int arithmetic.
     */
    fun combineHash(x: Int, y: Int, z: List<*>): Int {
        return (x+z.hashCode()) * y
    }

    /**
     * Changes the caller's builder and returns all of its content, not only the part just
     * appended.
     */
    fun appendLongAndString(x: Long, y: String, z: StringBuilder): String {
        z.append(x)
        z.append(y)
        return z.toString()
    }

    /**
     * The prefix comes first and the Uri second; a null Uri appears as "null".
     */
    fun concatUri(x: Uri?, y: String): String {
        return y + x
    }

    fun concatUriWithSuffix(x: Uri?, y: String, z: String): String {
        return y + x + z
    }

    /**
     * A null class renders as "null" before the suffix.
     */
    fun concatClassName(x: Class<*>?, y: String): String {
        return x.toString() + y
    }

    fun concatWithChar(x: String, y: Char, z: String): String {
        return x + y + z
    }

    fun concatWithFragment(x: String, y: I_2?, z: String): String {
        return x + y + z
    }

    fun concatWithClass(x: String, y: Class<*>?): String {
        return x + y
    }

    fun concatWithCharSuffix(x: String, y: String, z: Char): String {
        return x + y + z
    }

    /**
     * The class goes between the two strings, so ("a","b",X) gives "a"+X+"b".
     */
    fun concatClassSuffix(x: String, y: String, z: Class<*>?): String {
        return x + z + y
    }

    fun concat3(x: String, p1: String, p2: String): String = x+p1+p2

    fun concat5(x: String, p1: String, p2: String, p3: String, p4: String): String {
        return x + p1 + p2 + p3 + p4
    }

    /**
     * The string y comes first, then x, then z, so (5,"n=",";") builds "n=5;".
     */
    fun buildIntString(x: Int, y: String, z: String): StringBuilder {
        return StringBuilder(y).append(x).append(z)
    }

    fun buildMixedString(x: String, y: String, z: String, w: Int, v: String): StringBuilder {
        return StringBuilder(x).append(y).append(z).append(w).append(v)
    }

    /**
     * Returns a new mutable HashMap holding one entry, and a null class is accepted as the key.
     */
    fun singletonMap(x: Class<*>?, y: ClassBinding): HashMap<Class<*>?, ClassBinding?> {
        val m = HashMap<Class<*>?, ClassBinding?>()
        m.put(x, y)
        return m
    }

    /**
     * The map is copied first, so later changes to x do not show through, and the wrapper itself
     * rejects changes.
     */
    fun unmodifiableCopy(x: HashMap<*, *>): Map<*, *> {
        return Collections.unmodifiableMap(HashMap(x))
    }

    /**
     * Calls DisplayInfo.check on each argument, in the order a to e.
     */
    fun validateFlags(a: Int, b: Int, c: Int, d: Int, e: Int) {
        DisplayInfo.check(a)
        DisplayInfo.check(b)
        DisplayInfo.check(c)
        DisplayInfo.check(d)
        DisplayInfo.check(e)
    }

    /**
     * s2 is the first argument; the second is s1 followed by the number, so (3,"id=","T") passes
     * "id=3".
     */
    fun logFormatted(i: Int, s1: String, s2: String) {
        ErrorLogger.log(s2, s1 + i)
    }

    /**
     * The bean goes into module, while DebrisModuleDefinition is built from module2.
     */
    fun addBeanToModule(module: DebrisModule, bean: DebrisBean, module2: DebrisModule) {
        module.beans.add(bean)
        DebrisModuleDefinition(module2)
    }

    fun logMessage(s1: String, s2: String) {
        Reporter.report(s1 + s2)
    }

    fun logTagged(s1: String, s2: String, s3: String) {
        ErrorLogger.log(s3, s1 + s2)
    }

    /**
     * Appends in the order a, s1, b, s2 and returns nothing, because the caller keeps the builder.
     */
    fun appendFields(sb: StringBuilder, a: Int, s1: String, b: Int, s2: String) {
        sb.append(a)
        sb.append(s1)
        sb.append(b)
        sb.append(s2)
    }

    /**
     * The second key comes after its own value in the parameter list, and a null val1 is stored as
     * a null value.
     */
    fun putTwoEntries(map: HashMap<String, Any?>, key1: String, val1: Int?, val2: Int, key2: String) {
        map[key1] = val1
        map[key2] = val2
    }

    /**
     * s3 is the tag, and the message is s1 followed by s2.
     */
    fun logDebug(s1: String, s2: String, s3: String) {
        Log.d(s3, s1 + s2)
    }

    @JvmStatic
    fun anchorName(anchor: Int): String = when (anchor) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }
}
