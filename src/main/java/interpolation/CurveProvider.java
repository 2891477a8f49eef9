/*
 * Wraps one value so it can serve as both a Supplier and an IndexedProvider. create() casts the
 * value to an Evaluator and evaluates it with a null Provider, while get() casts the same value to
 * a ReferrerProvider whatever index is asked for. The array constructor instead builds a
 * two-dimensional table of Filter objects with one row per time segment. Each row's mode comes
 * from that segment's mode code, and the segment's start and end values are split into adjacent
 * pairs.
 */
package interpolation;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import curve.Filter;
import curve.IndexedProvider;
import curve.ReferrerProvider;

public final class CurveProvider implements Supplier, IndexedProvider {
    /**
     * Holds whatever object a constructor was given or built; the two accessors cast it to
     * different types, so which accessor works depends on what was stored.
     */
    public final Object value;

    @Override // curve.IndexedProvider
    public final ReferrerProvider get(int index) {
        // The index is not read; every index yields the same cast value.
        return (ReferrerProvider) this.value;
    }

    @Override
    public Object create() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((Evaluator) this.value).evaluate(null);
    }

    public CurveProvider(Object obj) {
        this.value = obj;
    }

    public CurveProvider(int[] modes, float[] times, float[][] values) {
        // Segments lie between consecutive times, so n times give n - 1 segments, and values needs
        // at least as many rows as times; an empty times array makes the row count negative and
        // the allocation throws.
        int segmentCount = times.length - 1;
        Filter[][] filters = new Filter[segmentCount][];
        // Mode carries over when a code falls to the default branch, so an unknown code reuses the
        // previous segment's mode, or 1 on the first segment.
        int mode = 1;
        // mode 3 alternates between 1 and 2, starting from the last of modes 1 to 3 seen
        int lastArcMode = 1;
        for (int segment = 0; segment < segmentCount; segment++) {
            switch (modes[segment]) {
                case 0:
                    mode = 3;
                    break;
                case 1:
                    lastArcMode = 1;
                    mode = lastArcMode;
                    break;
                case 2:
                    lastArcMode = 2;
                    mode = lastArcMode;
                    break;
                case 3:
                    // For codes 3, 3, 1, 3 the modes come out 2, 1, 1, 2, since the case 1 segment
                    // resets the alternation.
                    lastArcMode = lastArcMode != 1 ? 1 : 2;
                    mode = lastArcMode;
                    break;
                case 4:
                    mode = 4;
                    break;
                case 5:
                    mode = 5;
                    break;
                default:
                    break;
            }
            float[] startValues = values[segment];
            int next = segment + 1;
            float[] endValues = values[next];
            float startTime = times[segment];
            float endTime = times[next];
            // One Filter per pair of adjacent values. For example, six values give three filters,
            // reading indices 0-1, 2-3 and 4-5. An odd last value is paired with 0f.
            int pairCount = startValues.length / 2;
            int remainder = startValues.length % 2;
            // Five values give pairCount 2 and remainder 1, so three filters; the third reads
            // offset 4 and finds no index 5.
            int filterCount = pairCount + remainder;
            Filter[] segmentFilters = new Filter[filterCount];
            int filterIndex = 0;
            while (filterIndex < filterCount) {
                int offset = filterIndex * 2;
                boolean paired = offset + 1 < startValues.length;
                // endValues is indexed by the same offsets as startValues, so each end row must be
                // at least as long as its start row.
                segmentFilters[filterIndex] = new Filter(mode, startTime, endTime, startValues[offset], paired ? startValues[offset + 1] : 0f, endValues[offset], paired ? endValues[offset + 1] : 0f);
                filterIndex++;
            }
            filters[segment] = segmentFilters;
        }
        this.value = filters;
    }
}
