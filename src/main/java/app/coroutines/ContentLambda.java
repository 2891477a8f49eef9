/*
 * Captures the arguments of an s4.c call and replays that call when invoked as a two-argument
 * function, with the composer as the first argument.
 */
package app.coroutines;

import kotlin.jvm.functions.Function2;
import Yd.D_2;

public final class ContentLambda implements Function2 {
    public final N6_2 $alignment;
    public final Function2 $content;
    public final int $defaultElevation;
    public final n9_2 $elevationOverlay;
    public final int $elevationOverlay$iv;
    public final G0_2 $modifier;

    public ContentLambda(G0_2 modifier, N6_2 alignment, n9_2 elevationOverlay, Function2 content, int changed, int defaultElevation) {
        this.$modifier = modifier;
        this.$alignment = alignment;
        this.$elevationOverlay = elevationOverlay;
        this.$content = content;
        // Despite its name, this field holds the constructor's changed value.
        this.$elevationOverlay$iv = changed;
        this.$defaultElevation = defaultElevation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        r0.m_2 composer = (r0.m_2) obj;
        ((Integer) obj2).getClass();
        // The Integer argument above is only cast, so a non-Integer throws; its value is unused.
        // Bit 1 is ORed into the stored changed value, which then passes through r0.g_2.F.
        s4.c(this.$modifier, this.$alignment, this.$elevationOverlay, this.$content, composer, r0.g_2.F(this.$elevationOverlay$iv | 1), this.$defaultElevation);
        return D_2.a;
    }
}
