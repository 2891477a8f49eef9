/*
 * Sampling strategy that gives size 2 and weight 1.0, and also copies the first two arguments of
 * its first sampleWeight call into a caller-supplied SamplePoint.
 */
package app.media2;

public final class RecordingSamplingStrategy extends TypeEqualityStrategy {
    /**
     * Once set, later sampleWeight calls leave the point unchanged. Equality comes from
     * TypeEqualityStrategy, so instances with different targets still compare equal.
     */
    public boolean recorded;
    public final SamplePoint target;

    public RecordingSamplingStrategy(SamplePoint samplePoint) {
        this.target = samplePoint;
    }

    @Override // downsampling.SamplingStrategy
    public final int sampleSize(int i, int i2, int i3, int i4) {
        return 2;
    }

    @Override // downsampling.SamplingStrategy
    public final float sampleWeight(int i, int i2, int i3, int i4) {
        // Records the first source dimensions seen.
        if (!this.recorded) {
            SamplePoint samplePoint = this.target;
            samplePoint.x = i;
            samplePoint.y = i2;
            this.recorded = true;
        }
        return 1.0f;
    }
}
