/*
 * Measure policy for a layout with exactly two measurables: index 0 is the indicator and index 1
 * is the track. It reads a fraction from the $strokeCap state and pads the track by an amount
 * interpolated from the inverse fraction. It scales the indicator's width by the fraction, centres
 * both children vertically, and picks x offsets from the direction flag. The returned result uses
 * a ProgressIndicatorLambda, which reads the state again at placement time.
 */
package app.coroutines;

import java.util.List;
import app.collection.n0_2;
import r0.Q0_2;
import P0.a0_2;

public final class ProgressLayoutPolicy implements app.collection.W_2 {
    public final float $gapSize;
    /**
     * Despite its name, this field holds the constructor's direction argument; the value 1 selects
     * the mirrored placement.
     */
    public final int $gapSize$iv;
    public final float $strokeWidth;
    public final float $size;
    public final a0_2 $trackBrush;
    /**
     * Despite its name, this field holds the numeric fraction state that drives both padding and
     * width.
     */
    public final Q0_2 $strokeCap;

    public ProgressLayoutPolicy(z.h0_2 strokeCap, float gapSize, int direction, float strokeWidth, float size, a0_2 trackBrush) {
        this.$strokeCap = strokeCap;
        this.$gapSize = gapSize;
        this.$gapSize$iv = direction;
        this.$strokeWidth = strokeWidth;
        this.$size = size;
        this.$trackBrush = trackBrush;
    }

    @Override
    public final app.collection.X_2 measure_3p2s80s(app.collection.Y_2 measureScope, List list, long constraints) {
        // A list with fewer than two entries throws IndexOutOfBoundsException here.
        app.collection.V_2 indicatorMeasurable = (app.collection.V_2) list.get(0);
        app.collection.V_2 trackMeasurable = (app.collection.V_2) list.get(1);
        ue.b_2 range = i3_2.h;
        // For example, a fraction of 0.25 gives 0.75, so the padding is interpolated three
        // quarters of the way from range.a.a to range.b.a.
        float inverse = 1.0f - ((Number) this.$strokeCap.getValue()).floatValue();
        float start = range.a.a;
        int padding = measureScope.B(i4.e_2.H(start, range.b.a, inverse));
        n0_2 track = trackMeasurable.c0(I1.a_2.a(padding, padding, padding, padding));
        int indicatorWidth = indicatorMeasurable.Y(measureScope.B(i3_2.b));
        // For example, a fraction of 0.5 with indicatorWidth 100 gives 50; the int cast truncates,
        // so 0.33 × 100 gives 33.
        int scaledWidth = (int) (((Number) this.$strokeCap.getValue()).floatValue() * indicatorWidth);
        int height = measureScope.B(i3_2.b);
        n0_2 indicator = indicatorMeasurable.c0(I1.a_2.b(0, B4.b_2.B(scaledWidth, 0, I1.a_2.i(constraints)), B4.b_2.B(height, 0, I1.a_2.j(constraints)), 0, 9, constraints));
        int gapEnd = measureScope.B(this.$gapSize) + indicatorWidth;
        int width = measureScope.B(start) + gapEnd;
        int maxHeight = I1.a_2.j(constraints);
        // For example, maxHeight 40 and indicator.b 10 give an offset of 15; odd differences round
        // toward zero.
        int indicatorY = (maxHeight - indicator.b) / 2;
        int trackY = (maxHeight - track.b) / 2;
        int direction = this.$gapSize$iv;
        // With direction 1 the track offset is width minus track.a; any other value places it at
        // 0.
        int trackX = direction == 1 ? width - track.a : 0;
        int indicatorX = direction == 1 ? indicatorWidth - indicator.a : width - indicatorWidth;
        float strokeWidth = this.$strokeWidth;
        float size = this.$size;
        a0_2 trackBrush = this.$trackBrush;
        // $strokeWidth and $size become the from and to bounds of the placement interpolation.
        return measureScope.S(width, maxHeight, Zd.v_2.a, new ProgressIndicatorLambda(strokeWidth, size, this.$strokeCap, indicator, indicatorX, indicatorY, track, trackX, trackY, trackBrush));
    }
}
