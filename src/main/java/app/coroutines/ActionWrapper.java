/*
 * Adapts a zero-argument a_2 function into another whose result depends on the variant fixed at
 * construction. Some cases read the wrapped value as a Number and transform it: a pass to z_2.c.c,
 * the complement, a threshold test, or a clamp to [0, 1]. Most cases run it only for its side
 * effect and return a fixed value, while case 9 wraps it unevaluated in an m0.q_2. All cases
 * except 9 call the wrapped function again on every invoke(), so no value is cached between calls.
 */
package app.coroutines;

import oe.a_2;
import Yd.D_2;

public final class ActionWrapper implements oe.a_2 {
    public final a_2 $lambda;
    public final int variant;

    public ActionWrapper(a_2 lambda, int variant) {
        this.variant = variant;
        this.$lambda = lambda;
    }

    @Override // oe.a_2
    public final Object invoke() {
        // Any variant above 20, or a negative one, falls to default, which behaves like cases 10
        // to 20.
        switch (this.variant) {
            case 0:
                return z_2.c.c(((Number) this.$lambda.invoke()).floatValue());
            case 1:
                // For example, a wrapped value of 0.3 gives 0.7; no clamping is applied, so 1.5
                // gives -0.5.
                return Float.valueOf(1.0f - ((Number) this.$lambda.invoke()).floatValue());
            case 2:
                // The test is strict, so exactly 0.5 yields FALSE.
                return Boolean.valueOf(((Number) this.$lambda.invoke()).floatValue() < 0.5f);
            case 3:
                // Cases 3, 4 and 5 clamp identically; for example -0.2 becomes 0.0, 1.4 becomes
                // 1.0 and 0.6 is returned as is.
                float fraction = ((Number) this.$lambda.invoke()).floatValue();
                if (fraction < 0.0f) {
                    fraction = 0.0f;
                }
                return Float.valueOf(fraction > 1.0f ? 1.0f : fraction);
            case 4:
                float fraction2 = ((Number) this.$lambda.invoke()).floatValue();
                if (fraction2 < 0.0f) {
                    fraction2 = 0.0f;
                }
                return Float.valueOf(fraction2 > 1.0f ? 1.0f : fraction2);
            case 5:
                float fraction3 = ((Number) this.$lambda.invoke()).floatValue();
                if (fraction3 < 0.0f) {
                    fraction3 = 0.0f;
                }
                return Float.valueOf(fraction3 > 1.0f ? 1.0f : fraction3);
            case 6:
                this.$lambda.invoke();
                return Boolean.TRUE;
            case 7:
                this.$lambda.invoke();
                return Boolean.TRUE;
            case 8:
                this.$lambda.invoke();
                return Boolean.TRUE;
            case 9:
                // The lambda is stored in the result without being called here, unlike every other
                // case.
                return new m0.q_2(0, 0.0f, this.$lambda);
            case 10:
                this.$lambda.invoke();
                return D_2.a;
            case 11:
                this.$lambda.invoke();
                return D_2.a;
            case 12:
                this.$lambda.invoke();
                return D_2.a;
            case 13:
                this.$lambda.invoke();
                return D_2.a;
            case 14:
                this.$lambda.invoke();
                return D_2.a;
            case 15:
                this.$lambda.invoke();
                return D_2.a;
            case 16:
                this.$lambda.invoke();
                return D_2.a;
            case 17:
                this.$lambda.invoke();
                return D_2.a;
            case 18:
                this.$lambda.invoke();
                return D_2.a;
            case 19:
                this.$lambda.invoke();
                return D_2.a;
            case 20:
                this.$lambda.invoke();
                return D_2.a;
            default:
                this.$lambda.invoke();
                return D_2.a;
        }
    }
}
