/*
 * Two entry points share one pattern. Each opens a group with a fixed key and builds a dirty mask
 * from the caller's changed bits and per-argument checks. O decides whether to run the body or
 * skip it with R(), and defaults replace parameters when the low changed bit is clear or y() is
 * true. Each registers a restart lambda on the non-null scope from r() that calls again with the
 * resolved arguments. Switch keeps a z.L_2 holding visibility and emits its M1.p_2.a content only
 * while either of two flags is true; SwitchContainer forwards to v4_2.b.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;

public abstract class SwitchKt {
    /**
     * Shared properties object, used whenever Switch takes its default path.
     */
    public static final M1.L_2 DefaultSpec = new M1.L_2(true, 30);

    public static final void Switch(boolean visible, oe.a_2 onDismiss, I0.t modifier, long offset, B.Q0_2 scrollState, M1.L_2 properties, P0.a0_2 shape, long containerColor, float elevation, float shadowElevation, C0.j_2 content, r0.m_2 composer, int changed) {
        r0.I_2 composerImpl = (r0.I_2) composer;
        composerImpl.Z(1725609375);
        int dirty;
        // When neither bit of 6 is set, visible is checked with g; for example, changed = 0 gives
        // 4 if g reports true and 2 otherwise.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(visible) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerImpl.h(onDismiss) ? 32 : 16;
        }
        // If the 24576 bits are clear, 11648 (3456 | 8192) is ORed in instead of 3456.
        int dirtyWithScroll = dirty | 3456;
        if ((changed & 24576) == 0) {
            dirtyWithScroll = dirty | 11648;
        }
        int dirtyWithProperties = 196608 | dirtyWithScroll;
        if ((1572864 & changed) == 0) {
            dirtyWithProperties = 720896 | dirtyWithScroll;
        }
        // The containerColor bits are added from e only when the caller left the 12582912 bits
        // clear; 100663296 is ORed in unconditionally.
        int dirtyAll = ((12582912 & changed) == 0 ? dirtyWithProperties | (composerImpl.e(containerColor) ? 8388608 : 4194304) : dirtyWithProperties) | 100663296;
        if ((805306368 & changed) == 0) {
            dirtyAll |= composerImpl.c(shadowElevation) ? 536870912 : 268435456;
        }
        M1.L_2 actualProperties;
        I0.t actualModifier;
        B.Q0_2 actualScrollState;
        P0.a0_2 actualShape;
        // The two constants differ only in bit 0, so the comparison ignores the low bit of
        // dirtyAll while checking the other masked bits.
        if (composerImpl.O(dirtyAll & 1, (306783379 & dirtyAll) != 306783378)) {
            composerImpl.T();
            int dirtyFinal;
            // The passed values are kept only when the caller set bit 1 and y() is false;
            // otherwise every defaulted parameter is replaced.
            if ((changed & 1) != 0 && !composerImpl.y()) {
                composerImpl.R();
                actualModifier = modifier;
                actualScrollState = scrollState;
                actualShape = shape;
                // Both branches clear the same 3727360 bits, so the rest of the body sees
                // identical masks for these parameters.
                dirtyFinal = dirtyAll & ~3727360;
                actualProperties = properties;
            } else {
                // Default offset: zero on both axes, packed into one long.
                float zero = 0;
                // floatToRawIntBits(0f) is 0, so the packed value is 0L, with one float in the
                // high 32 bits and one in the low 32 bits.
                offset = (((long) Float.floatToRawIntBits(zero)) << 32) | (Float.floatToRawIntBits(zero) & 4294967295L);
                actualScrollState = B.u_2.o(composerImpl);
                float defaultElevation = t4_2.a;
                actualShape = O6_2.c(q0.W_2.c, composerImpl);
                elevation = t4_2.a;
                actualModifier = I0.r_2.a;
                actualProperties = DefaultSpec;
                dirtyFinal = dirtyAll & ~3727360;
            }
            composerImpl.q();
            Object stateValue = composerImpl.L();
            r0.d_2 empty = r0.l_2.a;
            if (stateValue == empty) {
                // Created only once, starting at FALSE; the c flag is then overwritten with
                // visible on every pass.
                stateValue = new z.L_2(Boolean.FALSE);
                composerImpl.i0(stateValue);
            }
            z.L_2 transitionState = (z.L_2) stateValue;
            transitionState.c.setValue(Boolean.valueOf(visible));
            // Content is emitted while either flag is true. For example, visible = false with b
            // still true keeps the content emitted, and only both false leaves an empty group.
            if (!((Boolean) transitionState.b.getValue()).booleanValue() && !((Boolean) transitionState.c.getValue()).booleanValue()) {
                composerImpl.X(1167008227);
                composerImpl.p(false);
            } else {
                composerImpl.X(1165888662);
                Object originValue = composerImpl.L();
                if (originValue == empty) {
                    // The origin state is created once and shared by the provider and the content
                    // lambda.
                    originValue = r0.g_2.w(new P0.e0_2(P0.e0_2.b));
                    composerImpl.i0(originValue);
                }
                r0.c0_2 originState = (r0.c0_2) originValue;
                I1.c_2 density = (I1.c_2) composerImpl.j(k1.q0_2.h);
                // The provider is rebuilt when dirtyFinal & 7168 equals 2048 or the density read
                // from k1.q0_2.h reports a change.
                boolean providerChanged = (dirtyFinal & 7168) == 2048 | composerImpl.f(density);
                Object providerValue = composerImpl.L();
                if (providerChanged || providerValue == empty) {
                    providerValue = new n0.f0_2(offset, density, new m_2(originState, 0));
                    composerImpl.i0(providerValue);
                }
                // The flags pass bits 4 to 6 of dirtyFinal as they are, move bits 16 to 18 down to
                // 7 to 9, and OR in 3072.
                M1.p_2.a((n0.f0_2) providerValue, onDismiss, actualProperties, C0.p_2.e(-917492520, new n(actualModifier, transitionState, originState, actualScrollState, actualShape, containerColor, elevation, shadowElevation, content), composerImpl), composerImpl, ((dirtyFinal >> 9) & 896) | (dirtyFinal & 112) | 3072, 0);
                composerImpl.p(false);
            }
        } else {
            composerImpl.R();
            actualModifier = modifier;
            actualScrollState = scrollState;
            actualProperties = properties;
            actualShape = shape;
        }
        r0.u0_2 scope = composerImpl.r();
        if (scope != null) {
            // The restart lambda receives the resolved values, including the zeroed offset and
            // default elevation when defaults applied, together with the caller's original changed
            // value.
            scope.d = new o(visible, onDismiss, actualModifier, offset, actualScrollState, actualProperties, actualShape, containerColor, elevation, shadowElevation, content, changed);
        }
    }

    public static final void SwitchContainer(C0.j_2 label, oe.a_2 onClick, I0.t modifier, Function2 leading, Function2 trailing, boolean enabled, u4_2 colors, K.B0_2 padding, r0.m_2 composer, int changed) {
        r0.I_2 composerImpl = (r0.I_2) composer;
        composerImpl.Z(-532959117);
        // Unlike Switch, every argument is checked regardless of the caller's bits, and 113246208
        // is ORed in unconditionally.
        int dirty = changed | (composerImpl.h(onClick) ? 32 : 16) | (composerImpl.f(modifier) ? 256 : 128) | (composerImpl.h(leading) ? 2048 : 1024) | (composerImpl.h(trailing) ? 16384 : 8192) | (composerImpl.g(enabled) ? 131072 : 65536) | (composerImpl.f(colors) ? 1048576 : 524288) | 113246208;
        K.B0_2 actualPadding;
        // The two constants differ only in bit 0, so the low bit of dirty is excluded from the
        // comparison.
        if (composerImpl.O(dirty & 1, (dirty & 38347923) != 38347922)) {
            composerImpl.T();
            if ((changed & 1) != 0 && !composerImpl.y()) {
                composerImpl.R();
                actualPadding = padding;
            } else {
                // Padding is the only parameter given a default here, t4_2.c.
                actualPadding = t4_2.c;
            }
            composerImpl.q();
            // The mask 268435454 clears bit 0 and bits 28 to 31 before dirty is passed on.
            v4_2.b(label, onClick, modifier, leading, trailing, enabled, colors, actualPadding, composerImpl, dirty & 268435454);
        } else {
            composerImpl.R();
            actualPadding = padding;
        }
        r0.u0_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = new p_2(label, onClick, modifier, leading, trailing, enabled, colors, actualPadding, changed);
        }
    }
}
