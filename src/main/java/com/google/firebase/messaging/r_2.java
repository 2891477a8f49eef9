/*
 * Serves as the callback for three interfaces at once. accept passes the stored attributes and
 * flag to C0; g builds a player call in which a true flag means index -1 and the time
 * -9223372036854775807L; onSuccess saves the flag as "proxy_retention".
 */
package com.google.firebase.messaging;

import android.content.Context;

import h4.U0_2;
import h4.d0_2;
import h4.d1_2;
import h4.n0_2;

import java.util.List;

import q8.M_2;

public final class r_2 implements H7.f_2, U0_2, W2.i_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public r_2(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        T2.e_2 attributes = (T2.e_2) this.target;
        boolean enabled = this.flag;
        ((d1_2) obj).C0(attributes, enabled);
    }

    @Override
    public Object g(n0_2 player, d0_2 window, int index) {
        switch (this.kind) {
            case 1:
                // Kind 1 wraps the single item with M_2.v, and other kinds treat target as a List;
                // a false flag uses the player's current index and position instead.
                return player.r(window, M_2.v((T2.I_2) this.target), this.flag ? -1 : player.t.x0(), this.flag ? -9223372036854775807L : player.t.getCurrentPosition());
            default:
                return player.r(window, (List) this.target, this.flag ? -1 : player.t.x0(), this.flag ? -9223372036854775807L : player.t.getCurrentPosition());
        }
    }

    @Override
    public void onSuccess(Object obj) {
        Context context = (Context) this.target;
        U2.i_2.u(context).edit().putBoolean("proxy_retention", this.flag).apply();
    }
}
