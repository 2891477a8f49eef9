/*
 * Maps the float from the wrapped n0.N0_2 through i4.e_2.H, between n0.O0_2.d and n0.O0_2.e, and
 * wraps it in an I1.f_2. Both variants compute the same result.
 */
package app.coroutines;

import oe.a_2;

public final class DpSupplier implements a_2 {
    public final n0.N0_2 $this_asDp;
    public final int variant;

    public DpSupplier(n0.N0_2 asDp, int variant) {
        this.variant = variant;
        this.$this_asDp = asDp;
    }

    @Override // oe.a_2
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                float dp = i4.e_2.H(n0.O0_2.d, n0.O0_2.e, this.$this_asDp.invoke());
                return new I1.f_2(dp);
            default:
                float otherDp = i4.e_2.H(n0.O0_2.d, n0.O0_2.e, this.$this_asDp.invoke());
                return new I1.f_2(otherDp);
        }
    }
}
