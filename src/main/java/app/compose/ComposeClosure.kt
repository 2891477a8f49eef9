/*
 * Stores up to four captured values with a kind selector, so one class can serve as three
 * different three-argument callbacks. Kind 0 checks the label text, then renders a labeled item
 * through CarrierInfo.instance. Kind 1 builds and returns a modifier t. The default kind animates
 * alpha and scale depending on whether current equals selected, then emits a layout node around
 * the given content. Kinds 1 and the default read cached values with composer.L and store new ones
 * with composer.i0. They rebuild a value only when an input reports a change or the stored value
 * is still the l_2.a marker.
 */
package app.compose

import A1.G_2
import A1.v_2
import B.O_2
import G.N0_2
import Hf.q_2
import I0.t
import P.p_2
import P0.F_2
import P0.c0_2
import P0.r_2
import U.h0_2
import U.w0
import app.coroutine.o0_2
import app.animation.u_2
import app.coroutines.C7_2
import app.coroutines.I0_2
import app.coroutines.Q2_2
import k1.H0_2
import k1.q0_2
import kotlin.jvm.internal.Intrinsics
import oe.m_2
import q0.X_2
import r0.I_2
import r0.l_2
import r1.s_2
import u1.M_2

class ComposeClosure : m_2<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke; the four-argument secondary constructor always passes 0.
     */
    @JvmField val kind: Int
    /**
     * Each branch casts first to fourth to its own expected types, so pairing a kind with the
     * wrong values fails with ClassCastException at the cast.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }
    /**
     * Convenience form for kind 0; it takes label, config, content and onClick in the order that
     * branch casts them.
     */
    constructor(
        label: Function2<*, *, *>,
        config: ItemConfig,
        content: m_2<*, *, *, *>,
        onClick: oe.a_2<*>,
    ) : this(label, config, content, onClick, 0)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val label = first as Function2<Any?, Any?, Any?>
            val config = second as ItemConfig
            val content = third as m_2<*, *, *, *>
            val onClick = fourth as oe.a_2<*>
            val scope = p1 as DisplayInfo
            val composer = p2 as I_2
            var changed = p3 as Int
            // Record whether the scope argument changed since the last composition
            if (changed and 6 == 0) {
                changed = changed or (if (composer.f(scope)) 4 else 2)
            }
            val paramsChanged = changed and 0x13 != 18
            val flags = changed and 1
            if (composer.O(flags, paramsChanged)) {
                val text = label.invoke(composer, 0) as String
                // A text for which q_2.M0 returns true triggers J.a_2.c with the blank-label
                // message before the item is built.
                if (q_2.M0(text)) {
                    J.a_2.c("Label must not be blank")
                }
                config.javaClass
                // The shift moves the scope bits into the slot labeledItem expects; for example,
                // changed 4 becomes 4 shl 9 = 2048, which survives the 0x1c00 mask unchanged.
                CarrierInfo.instance.labeledItem(text, true, scope, content, onClick, composer, changed shl 9 and 0x1c00)
            } else {
                composer.R()
            }
            Unit
        }
        1 -> {
            val brush = first as r_2
            val fieldState = second as h0_2
            val textValue = third as G_2
            val offsetMapping = fourth as v_2
            val modifier = p1 as t
            val composer = p2 as I_2
            p3 as Int
            // Each X call in this kind is matched by a p(false): one inside each branch and one at
            // the end for this outer call. An early return would break that pairing.
            composer.X(-84507373)
            val localFlag = composer.j(q0_2.y) as Boolean
            val flagChanged = composer.g(localFlag)
            var cachedHolder = composer.L()
            val empty = l_2.a
            // The holder is rebuilt from localFlag when g reports a change or nothing is cached
            // yet, then stored with i0 so later calls reuse the same object.
            if (flagChanged || cachedHolder === empty) {
                cachedHolder = e0.q_2(localFlag)
                composer.i0(cachedHolder)
            }
            val holder = cachedHolder as e0.q_2
            // 16L marks a solid color that is unspecified
            val brushVisible = if (brush is c0_2 && brush.a == 16L) 0 else 1
            val result: t
            // All four conditions must hold: the q0_2.v value's a() returns true, fieldState.b()
            // returns true, M_2.d accepts the selection, and the brush is not the 16L solid
            // colour. Otherwise the plain I0.r_2.a is returned and no effect is registered.
            if ((composer.j(q0_2.v) as H0_2).a() &&
                fieldState.b() && M_2.d(textValue.b) && brushVisible != 0
            ) {
                composer.X(-707487962)
                val text = textValue.a
                val selection = textValue.b
                val selectionRange = M_2(selection)
                val holderChanged = composer.h(holder)
                var cachedEffect = composer.L()
                if (holderChanged || cachedEffect === empty) {
                    cachedEffect = O_2(11, null, holder)
                    composer.i0(cachedEffect)
                }
                r0.g_2.f(text, selectionRange, cachedEffect as Function2<Any?, Any?, Any?>, composer)
                // The Boolean or operator does not short-circuit, so all five inputs are checked
                // on every call even after one has already reported a change.
                val blockInvalid = composer.h(holder) or composer.h(offsetMapping) or composer.f(textValue) or composer.h(fieldState) or composer.f(brush)
                var cachedBlock = composer.L()
                if (blockInvalid || cachedBlock === empty) {
                    cachedBlock = N0_2(holder, offsetMapping, textValue, fieldState, brush, 1)
                    composer.i0(cachedBlock)
                }
                result = M0.h_2.h(modifier, cachedBlock as Function1<Any?, Any?>)
                composer.p(false)
            } else {
                composer.X(-705473241)
                composer.p(false)
                result = I0.r_2.a
            }
            composer.p(false)
            result
        }
        else -> {
            val current = first as C7_2
            val selected = second as C7_2
            val state = third as Q2_2
            val description = fourth as String
            val content = p1 as Function2<Any?, Any?, Any?>
            val composer = p2 as I_2
            var changed = p3 as Int
            if (changed and 6 == 0) {
                // Here the content lambda, not a scope, decides whether bit 4 or bit 2 is added.
                changed = changed or (if (composer.h(content)) 4 else 2)
            }
            val paramsChanged = changed and 0x13 != 18
            val flags = changed and 1
            if (composer.O(flags, paramsChanged)) {
                // matches drives both animations: when current equals selected, alpha starts at 0
                // and scale at 0.8; otherwise both start at 1.
                val matches = Intrinsics.areEqual(current, selected)
                val effectsSpec = I0_2.h0(X_2.FastEffects, composer)
                val callbackInvalid = composer.f(current) or composer.h(state)
                var cachedCallback = composer.L()
                val empty = l_2.a
                if (callbackInvalid || cachedCallback === empty) {
                    cachedCallback = o0_2(current, 6, state)
                    composer.i0(cachedCallback)
                }
                val callback = cachedCallback as oe.a_2<*>
                var cachedAlpha = composer.L()
                // The alpha animatable is created only when nothing is cached, with no input
                // check. A later change in matches therefore reaches only the w0 effect, not this
                // stored starting value.
                if (cachedAlpha === empty) {
                    cachedAlpha = z.d_2.a(if (matches) 0.0f else 1.0f)
                    composer.i0(cachedAlpha)
                }
                val alphaAnimatable = cachedAlpha as z.c_2
                val alphaKey = matches
                // The effect is rebuilt when the animatable, matches, the spec or the callback
                // reports a change; r0.g_2.g then gets matches as its key, so the scale block
                // below follows the same pattern.
                val alphaInvalid = composer.h(alphaAnimatable) or composer.g(matches) or composer.h(effectsSpec) or composer.f(callback)
                var alphaEffect = composer.L()
                if (alphaInvalid || alphaEffect === empty) {
                    alphaEffect = w0(alphaAnimatable, matches, effectsSpec, callback, null)
                    composer.i0(alphaEffect)
                }
                r0.g_2.g(alphaKey, alphaEffect as Function2<Any?, Any?, Any?>, composer)
                val alphaState = alphaAnimatable.c
                val scaleSpec = I0_2.h0(X_2.FastSpatial, composer)
                var cachedScale = composer.L()
                if (cachedScale === empty) {
                    cachedScale = z.d_2.a(if (matches) 0.8f else 1.0f)
                    composer.i0(cachedScale)
                }
                val scaleAnimatable = cachedScale as z.c_2
                val scaleKey = matches
                val scaleInvalid = composer.h(scaleAnimatable) or composer.g(matches) or composer.h(scaleSpec)
                var scaleEffect = composer.L()
                if (scaleInvalid || scaleEffect === empty) {
                    scaleEffect = u_2(scaleAnimatable, matches, scaleSpec, null)
                    composer.i0(scaleEffect)
                }
                r0.g_2.g(scaleKey, scaleEffect as Function2<Any?, Any?, Any?>, composer)
                val scaleState = scaleAnimatable.c
                // scaleX and scaleY read the same animated value, so the scaling is always
                // uniform.
                val scaleX = (scaleState.b.value as Number).toFloat()
                val scaleY = (scaleState.b.value as Number).toFloat()
                val alpha = (alphaState.b.value as Number).toFloat()
                val layered = F_2.w(I0.r_2.a, scaleX, scaleY, alpha, 0f, 0f, null, false, 524280)
                val semanticsInvalid = composer.g(matches) or composer.f(current) or composer.f(description)
                var semanticsBlock = composer.L()
                if (semanticsInvalid || semanticsBlock === empty) {
                    // The semantics block captures description, current and matches, and it is
                    // rebuilt when any of the three reports a change.
                    semanticsBlock = p_2(4, description, current, matches)
                    composer.i0(semanticsBlock)
                }
                val withSemantics = s_2.c(layered, false, semanticsBlock as Function1<Any?, Any?>)
                val measurePolicy = K.t.d(I0.b_2.a, false)
                // These values are gathered before b0 and the insert check. They are written with
                // r0.g_2.D under the j1.f_2 keys only after k or l0, so they apply to the node
                // just created or reused.
                val compositeKey = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = I0.a_2.c(withSemantics, composer)
                composer.b0()
                // Create the node when inserting, otherwise reuse the existing one
                if (composer.S) {
                    composer.k(j1.f_2.b)
                } else {
                    composer.l0()
                }
                r0.g_2.D(measurePolicy, j1.f_2.g, composer)
                r0.g_2.D(localMap, j1.f_2.f, composer)
                r0.g_2.D(compositeKey, j1.f_2.j, composer)
                r0.g_2.z(j1.f_2.k, composer)
                r0.g_2.D(materialized, j1.f_2.d, composer)
                // Content runs last, after every node property is set, and gets only the changed
                // and 0xe bits.
                h3.u_2.s(changed and 0xe, content, composer, composer, true)
            } else {
                composer.R()
            }
            Unit
        }
    }
}
