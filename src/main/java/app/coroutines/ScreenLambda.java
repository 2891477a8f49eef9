/*
 * Three-argument block that builds a settings column. It resolves the settings title string,
 * attaches it through a cached semantics function, and opens a column node. It then calls O1_2.o
 * with cached change, pin and transient handlers, and finally I0_2.n with a modifier built from
 * $transient$pin and a cached callback. Each cached value is read with L() and replaced with i0
 * only when a captured input reports a change or the slot still holds the r0.l_2.a sentinel.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;
import Yd.D_2;

public final class ScreenLambda implements oe.m_2 {
    public final long $bgColor;
    public final r0.c0_2 $checked;
    public final ue.e_2 $coroutinesDispatcher;
    public final n0.L_2 $editor;
    public final K6_2 $inputContainer;
    public final n0.H_2 $this_Settings;
    public final Kf.y_2 $uiScope;
    public final T0_2 $uiSettings;
    public final M.F_2 $uiState;
    public final N0.A_2 $os;
    public final N0.A_2 $pin;
    public final N0.A_2 $transient$pin;
    public final N0.k_2 $updateState;

    public ScreenLambda(long bgColor, r0.c0_2 checked, Kf.y_2 uiScope, M.F_2 uiState, ue.e_2 dispatcher, n0.L_2 editor, K6_2 inputContainer, n0.H_2 settings, T0_2 uiSettings, N0.A_2 os, N0.A_2 pin, N0.A_2 transientPin, N0.k_2 updateState) {
        this.$bgColor = bgColor;
        this.$checked = checked;
        this.$uiScope = uiScope;
        this.$uiState = uiState;
        this.$coroutinesDispatcher = dispatcher;
        this.$editor = editor;
        this.$inputContainer = inputContainer;
        this.$this_Settings = settings;
        this.$uiSettings = uiSettings;
        this.$os = os;
        this.$pin = pin;
        this.$transient$pin = transientPin;
        this.$updateState = updateState;
    }

    @Override // oe.m_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        y.C_2 scope = (y.C_2) obj;
        r0.m_2 composer = (r0.m_2) obj2;
        ((Integer) obj3).getClass();
        String title = n0.Q_2.u(composer, R.string.settings_title);
        r0.I_2 composerImpl = (r0.I_2) composer;
        // A different title string rebuilds the B.k0_2, so the semantics follow the current
        // resource text.
        boolean titleChanged = composerImpl.f(title);
        Object semanticsValue = composerImpl.L();
        r0.d_2 empty = r0.l_2.a;
        if (titleChanged || semanticsValue == empty) {
            semanticsValue = new B.k0_2(title, 5);
            composerImpl.i0(semanticsValue);
        }
        I0.t semanticsModifier = r1.s_2.c(I0.r_2.a, false, (Function1) semanticsValue);
        K.C_2 columnPolicy = K.A_2.a(K.l_2.c, I0.b_2.m, composer, 0);
        int hashCode = Long.hashCode(composerImpl.T);
        r0.p0_2 localMap = composerImpl.l();
        I0.t materializedModifier = I0.a_2.c(semanticsModifier, composer);
        oe.a_2 factory = j1.f_2.b;
        composerImpl.b0();
        if (composerImpl.S) {
            composerImpl.k(factory);
        } else {
            composerImpl.l0();
        }
        r0.g_2.D(columnPolicy, j1.f_2.g, composer);
        r0.g_2.D(localMap, j1.f_2.f, composer);
        r0.g_2.D(hashCode, j1.f_2.j, composer);
        r0.g_2.z(j1.f_2.k, composer);
        r0.g_2.D(materializedModifier, j1.f_2.d, composer);
        // The horizontal size is derived as seven times O1_2.a minus v2_2.a.
        I0.t paddedModifier = K.b_2.C(androidx.compose.foundation.layout.b_2.i(I0.r_2.a, O1_2.a * 7 - v2_2.a), O1_2.c, 0.0f, 2);
        r0.c0_2 checked = this.$checked;
        // The non-short-circuit | makes every f and h check run, even after an earlier one reports
        // true; with || the later checks would be skipped.
        boolean handlerChanged = composerImpl.f(checked) | composerImpl.h(this.$uiScope) | composerImpl.f(this.$uiState) | composerImpl.h(this.$coroutinesDispatcher) | composerImpl.f(this.$editor);
        Object handlerValue = composerImpl.L();
        // The y1_2 handler captures the scope, checked state, UI state, dispatcher and editor, so
        // a change in any of them rebuilds it.
        if (handlerChanged || handlerValue == empty) {
            handlerValue = new y1_2(this.$uiScope, this.$checked, this.$uiState, this.$coroutinesDispatcher, this.$editor);
            composerImpl.i0(handlerValue);
        }
        Function1 function1 = (Function1) handlerValue;
        boolean pinChanged = composerImpl.f(this.$pin);
        Object pinValue = composerImpl.L();
        if (pinChanged || pinValue == empty) {
            pinValue = new q1_2(this.$pin, 1);
            composerImpl.i0(pinValue);
        }
        oe.a_2 pinAction = (oe.a_2) pinValue;
        // The p1_2 action depends on both the transient pin and the update state, so either one
        // changing replaces it.
        boolean transientChanged = composerImpl.f(this.$transient$pin) | composerImpl.h(this.$updateState);
        Object transientValue = composerImpl.L();
        if (transientChanged || transientValue == empty) {
            transientValue = new p1_2(this.$transient$pin, this.$updateState, 1);
            composerImpl.i0(transientValue);
        }
        // The constant 6 is passed as the final integer argument of O1_2.o.
        O1_2.o(paddedModifier, this.$bgColor, function1, this.$inputContainer, this.$this_Settings, this.$coroutinesDispatcher, this.$uiSettings, this.$os, pinAction, (oe.a_2) transientValue, composer, 6);
        long color = this.$uiSettings.x;
        boolean updateChanged = composerImpl.h(this.$updateState);
        Object focusValue = composerImpl.L();
        // The De.n callback captures only $updateState, so it is rebuilt only when that object
        // changes.
        if (updateChanged || focusValue == empty) {
            focusValue = new De.n(this.$updateState, 28);
            composerImpl.i0(focusValue);
        }
        I0_2.n(b1.d_2.d(N0.d_2.k(I0.r_2.a, this.$transient$pin), (Function1) focusValue).then(N0.H_2.a), 0.0f, color, composer, 0, 2);
        // Closes the column node opened by b0.
        composerImpl.p(true);
        return D_2.a;
    }
}
