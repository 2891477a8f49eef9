/*
 * Three-argument function with two behaviours, chosen by which constructor ran. The (long, u1.N_2,
 * Function2) constructor sets variant 1, and the (Function2, Function2, long) constructor sets
 * variant 0. Variant 0 derives a content function through z0_2.j and keeps it in a slot state so
 * later calls replace it. It then opens a node, writes its measure policy, local map, hash and
 * modifier, and invokes the stored content inside it. Variant 1 checks the changed bits and either
 * emits a similar node around n0.O0_2.c or skips the body through R().
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import Yd.D_2;

public final class ComposeBlockLambda implements oe.m_2 {
    public final long $contentColor;
    /**
     * Typed Object because it holds a Function2 in variant 0 and a u1.N_2 in variant 1; each
     * branch casts it back to its own type.
     */
    public final Object $textStyle;
    public final int variant;
    public final Function2 $value;

    public ComposeBlockLambda(long contentColor, u1.N_2 textStyle, Function2 value) {
        this.variant = 1;
        this.$contentColor = contentColor;
        this.$textStyle = textStyle;
        this.$value = value;
    }

    @Override // oe.m_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                y.C_2 scope = (y.C_2) obj;
                r0.m_2 composer = (r0.m_2) obj2;
                ((Integer) obj3).getClass();
                Function2 content = (Function2) z0_2.j(this.$value, (Function2) this.$textStyle, this.$contentColor, composer);
                r0.I_2 composerImpl = (r0.I_2) composer;
                // On the first pass the slot holds the r0.l_2.a sentinel, so a state is created
                // with r0.g_2.w and stored with i0. Later passes reuse that same state object.
                Object stateValue = composerImpl.L();
                if (stateValue == r0.l_2.a) {
                    stateValue = r0.g_2.w(content);
                    composerImpl.i0(stateValue);
                }
                r0.c0_2 contentState = (r0.c0_2) stateValue;
                // A null content leaves the previously stored function in place instead of
                // clearing it.
                if (content != null) {
                    contentState.setValue(content);
                }
                app.collection.W_2 measurePolicy = K.t.d(I0.b_2.e, false);
                int hashCode = Long.hashCode(composerImpl.T);
                r0.p0_2 localMap = composerImpl.l();
                I0.t modifier = I0.a_2.c(I0.r_2.a, composer);
                oe.a_2 factory = j1.f_2.b;
                // The node is opened with b0; when S is set it is created through the factory with
                // k, otherwise l0 is called instead.
                composerImpl.b0();
                if (composerImpl.S) {
                    composerImpl.k(factory);
                } else {
                    composerImpl.l0();
                }
                // These five writes run in the same order here, in variant 1 and in ScreenLambda.
                r0.g_2.D(measurePolicy, j1.f_2.g, composer);
                r0.g_2.D(localMap, j1.f_2.f, composer);
                r0.g_2.D(hashCode, j1.f_2.j, composer);
                r0.g_2.z(j1.f_2.k, composer);
                r0.g_2.D(modifier, j1.f_2.d, composer);
                Function2 function2 = (Function2) contentState.getValue();
                // The null and non-null paths open groups with different X keys, so switching
                // between them does not mix their slots.
                if (function2 == null) {
                    composerImpl.X(-1708322641);
                } else {
                    composerImpl.X(-55107182);
                    function2.invoke(composer, 0);
                }
                // p(false) closes the X group, and p(true) closes the node opened by b0.
                composerImpl.p(false);
                composerImpl.p(true);
                return D_2.a;
            default:
                I0.t modifierArg = (I0.t) obj;
                r0.m_2 composer2 = (r0.m_2) obj2;
                int changed = ((Integer) obj3).intValue();
                // When neither bit of 6 was supplied, the modifier is checked with f; for example,
                // changed = 0 becomes 4 if f reports true and 2 otherwise.
                if ((changed & 6) == 0) {
                    changed |= ((r0.I_2) composer2).f(modifierArg) ? 4 : 2;
                }
                r0.I_2 composerImpl2 = (r0.I_2) composer2;
                // O gets the low bit and whether changed & 19 differs from 18. For example,
                // changed = 4 gives 4 & 19 = 4, not 18, so the second argument is true. When O
                // returns false, the body is skipped with R().
                if (composerImpl2.O(changed & 1, (changed & 19) != 18)) {
                    app.collection.W_2 measurePolicy2 = K.t.d(I0.b_2.a, false);
                    int hashCode2 = Long.hashCode(composerImpl2.T);
                    r0.p0_2 localMap2 = composerImpl2.l();
                    I0.t modifier2 = I0.a_2.c(modifierArg, composer2);
                    oe.a_2 factory2 = j1.f_2.b;
                    composerImpl2.b0();
                    if (composerImpl2.S) {
                        composerImpl2.k(factory2);
                    } else {
                        composerImpl2.l0();
                    }
                    r0.g_2.D(measurePolicy2, j1.f_2.g, composer2);
                    r0.g_2.D(localMap2, j1.f_2.f, composer2);
                    r0.g_2.D(hashCode2, j1.f_2.j, composer2);
                    r0.g_2.z(j1.f_2.k, composer2);
                    r0.g_2.D(modifier2, j1.f_2.d, composer2);
                    n0.O0_2.c(this.$contentColor, (u1.N_2) this.$textStyle, this.$value, composer2, 0);
                    composerImpl2.p(true);
                } else {
                    composerImpl2.R();
                }
                return D_2.a;
        }
    }

    public ComposeBlockLambda(Function2 value, Function2 textStyle, long contentColor) {
        this.variant = 0;
        this.$value = value;
        this.$textStyle = textStyle;
        this.$contentColor = contentColor;
    }
}
