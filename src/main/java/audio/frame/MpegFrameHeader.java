/*
 * Decodes a 32-bit MPEG audio frame header into version, layer, sample rate, samples per frame,
 * bitrate, frame size and channel count. parseHeader validates every field before writing any of
 * them. A false return therefore leaves the previous values untouched. All rate and layer values
 * are looked up in the static tables of WindowMetricsSource.
 */
package audio.frame;

import java.io.Serializable;

public final class MpegFrameHeader {
    public int version;
    public Serializable layer;
    public int sampleRate;
    public int samplesPerFrame;
    public int bitrate;
    public int frameSize;
    public int channelCount;

    public MpegFrameHeader() {
    }

    public final boolean parseHeader(int frameHeader) {
        // the eleven sync bits must all be set
        if ((frameHeader & -2097152) == -2097152) {
            // Version bits 19–20 hold 3 for MPEG-1, 2 for MPEG-2 and 0 for MPEG-2.5. The value 1
            // is reserved, so it is rejected.
            int ver_id = frameHeader >>> 19 & (1 << (21 - 19)) - 1;
            if (ver_id != 1) {
                // Layer bits 17–18 hold 3 for Layer I, 2 for Layer II and 1 for Layer III. The
                // value 0 is reserved, so it is rejected.
                int layer_id = frameHeader >>> 17 & (1 << (19 - 17)) - 1;
                if (layer_id != 0) {
                    int rate_id = frameHeader >>> 12 & (1 << (16 - 12)) - 1;
                    // Bitrate index 0 (free format) and 15 (invalid) are rejected. Indexes 1–14
                    // become table positions 0–13 through the "- 1" below.
                    if (rate_id != 0 && rate_id != 15) {
                        int sample_rate_id = frameHeader >>> 10 & (1 << (12 - 10)) - 1;
                        if (sample_rate_id != 3) {
                            version = ver_id;
                            layer = WindowMetricsSource.layerValues[3 - layer_id];
                            sampleRate = WindowMetricsSource.sampleRates[sample_rate_id];
                            // A table rate r becomes r/2 for MPEG-2 and r/4 for MPEG-2.5.
                            if (ver_id == 2) sampleRate /= 2;
                            else if (ver_id == 0) sampleRate /= 4;
                            int padding = frameHeader >>> 9 & 1;
                            switch (layer_id) {
                                case 3:
                                    samplesPerFrame = 384;
                                    break;
                                case 2:
                                    samplesPerFrame = 1152;
                                    break;
                                case 1:
                                    // Layer III carries 576 samples per frame for MPEG-2 and
                                    // MPEG-2.5, and 1152 for MPEG-1.
                                    samplesPerFrame = (ver_id != 3) ? 576 : 1152;
                                    break;
                                default:
                                    // Cannot be reached, because layer_id 0 was rejected above.
                                    throw new IllegalArgumentException();
                            }
                            if (layer_id == 3) {
                                bitrate = (ver_id == 3) ? WindowMetricsSource.bitratesV1Layer1[rate_id - 1] : WindowMetricsSource.bitratesV2Layer1[rate_id - 1];
                                frameSize = (bitrate * 12 / sampleRate + padding) * 4;
                            } else {
                                bitrate = (ver_id == 3) ? (layer_id == 2 ? WindowMetricsSource.bitratesV1Layer2[rate_id - 1] : WindowMetricsSource.bitratesV1Layer3[rate_id - 1]) : WindowMetricsSource.bitratesV2[rate_id - 1];
                                // Layer III on MPEG-2 or MPEG-2.5 uses 72 because it has half as
                                // many samples. For example, 144*128000/44100 = 417 after integer
                                // division, and padding adds one byte.
                                frameSize = (ver_id == 3 ? 144 : (layer_id == 1 ? 72 : 144)) * bitrate / sampleRate + padding;
                            }
                            // Channel mode 3 in bits 6–7 is single channel; stereo, joint stereo
                            // and dual channel all count as 2.
                            channelCount = (frameHeader >> 6 & 3) == 3 ? 1 : 2;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
