/*
 * Adds to SpanHolder a reset that also sets the underlying ByteBuffer back to big-endian order. It
 * also adds two methods that write a 32-bit int one byte at a time through putByte, lowest byte
 * first or highest byte first.
 */
package app.animation.io;

import output.SpanHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferWriter extends SpanHolder {
    @Override
    public final void reset(int i) {
        super.reset(i);
        ((ByteBuffer) byteBuffer).order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Example: 0x12345678 is written as 78 56 34 12, and writeIntBE writes 12 34 56 78. Each value
     * goes through putByte as a single byte, so the buffer's order setting does not change either
     * layout.
     */
    public final void writeIntLE(int i) {
        putByte((byte) ((i) & 0xFF));
        putByte((byte) ((i >> 8) & 0xFF));
        putByte((byte) ((i >> 16) & 0xFF));
        putByte((byte) ((i >> 24) & 0xFF));
    }

    public final void writeIntBE(int i) {
        putByte((byte) ((i >> 24) & 0xFF));
        putByte((byte) ((i >> 16) & 0xFF));
        putByte((byte) ((i >> 8) & 0xFF));
        putByte((byte) ((i) & 0xFF));
    }

    public ByteBufferWriter(int i) {
        super(i);
    }
}
