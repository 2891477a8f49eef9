/*
 * Captures the receiver and arguments of an s7_2.e call and replays that call on $this_Track when
 * invoked as a two-argument function, with the composer first.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import Yd.D_2;
import I0.t;

public final class SliderLambda implements Function2 {
    public final t $colors;
    public final Function2 $content;
    /**
     * Despite its name, this field holds the constructor's changed value.
     */
    public final int $content$iv;
    public final boolean $enabled;
    public final j7_2 $interactionSource;
    public final float $minHeight;
    public final float $minWidth;
    public final boolean $roundedEdges;
    public final oe.m_2 $shape;
    public final s7_2 $this_Track;
    public final B7_2 $thumbState;
    /**
     * Despite its name, this field holds the constructor's defaults value, not a height.
     */
    public final int $trackHeight;

    public SliderLambda(s7_2 track, B7_2 thumbState, t colors, boolean enabled, j7_2 interactionSource, Function2 content, oe.m_2 shape, float minWidth, float minHeight, boolean roundedEdges, int changed, int defaults) {
        this.$this_Track = track;
        this.$thumbState = thumbState;
        this.$colors = colors;
        this.$enabled = enabled;
        this.$interactionSource = interactionSource;
        this.$content = content;
        this.$shape = shape;
        this.$minWidth = minWidth;
        this.$minHeight = minHeight;
        this.$roundedEdges = roundedEdges;
        this.$content$iv = changed;
        this.$trackHeight = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        r0.m_2 composer = (r0.m_2) obj;
        ((Integer) obj2).getClass();
        // The Integer argument above is only cast and its value is unused. The stored changed
        // value gets bit 1 ORed in before r0.g_2.F, while the defaults value passes through
        // r0.g_2.F unchanged.
        this.$this_Track.e(this.$thumbState, this.$colors, this.$enabled, this.$interactionSource, this.$content, this.$shape, this.$minWidth, this.$minHeight, this.$roundedEdges, composer, r0.g_2.F(this.$content$iv | 1), r0.g_2.F(this.$trackHeight));
        return D_2.a;
    }
}
