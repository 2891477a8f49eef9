/*
 * Placement callback built by ProgressLayoutPolicy. It reads the progress state, caps it at 1, and
 * interpolates between $from and $to with i4.e_2.H. It then places the indicator and the track at
 * offsets the policy computed in advance.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;
import app.collection.n0_2;
import r0.Q0_2;
import P0.a0_2;
import Yd.D_2;

public final class ProgressIndicatorLambda implements Function1 {
    public final Q0_2 $progress;
    public final a0_2 $trackBrush;
    public final int $x1;
    public final int $x2;
    public final int $y1;
    public final int $y2;
    public final float $from;
    public final n0_2 $indicator;
    public final n0_2 $track;
    public final float $to;

    public ProgressIndicatorLambda(float from, float to, Q0_2 progress, n0_2 indicator, int x1, int y1, n0_2 track, int x2, int y2, a0_2 trackBrush) {
        this.$from = from;
        this.$to = to;
        this.$progress = progress;
        this.$indicator = indicator;
        this.$x1 = x1;
        this.$y1 = y1;
        this.$track = track;
        this.$x2 = x2;
        this.$y2 = y2;
        this.$trackBrush = trackBrush;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        h1.m0_2 scope = (h1.m0_2) obj;
        float progress = ((Number) this.$progress.getValue()).floatValue();
        // Only the upper bound is enforced; for example 1.3 becomes 1.0, but a negative value
        // passes through unchanged.
        if (progress > 1.0f) {
            progress = 1.0f;
        }
        float position = i4.e_2.H(this.$from, this.$to, progress);
        // The indicator is placed first, with a y0_2 built from the interpolated position and the
        // track brush; the track is placed after it.
        h1.m0_2.u(scope, this.$indicator, this.$x1, this.$y1, new y0_2(position, this.$trackBrush, 1), 4);
        h1.m0_2.t(scope, this.$track, this.$x2, this.$y2);
        return D_2.a;
    }
}
