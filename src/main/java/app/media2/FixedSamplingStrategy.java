/*
 * Sampling strategy with fixed answers: sample size 2 and weight 1.0 for any dimensions, shared
 * through one static instance.
 */
package app.media2;

import downsampling.SamplingStrategy;

public final class FixedSamplingStrategy extends SamplingStrategy {
    public static final FixedSamplingStrategy instance = new FixedSamplingStrategy();

    @Override // downsampling.SamplingStrategy
    public final int sampleSize(int i, int i2, int i3, int i4) {
        return 2;
    }

    @Override // downsampling.SamplingStrategy
    public final float sampleWeight(int i, int i2, int i3, int i4) {
        return 1.0f;
    }
}
