/*
 * Wraps a Reader so it can read 32-bit ints in either byte order and test whether the next four
 * bytes spell a given four-character code. Both int readers share one four-byte scratch array per
 * thread, kept in threadLocalBuffer and created on first use.
 */
package app.animation.io;

import android.text.TextUtils;

import java.io.IOException;

public final class FourCcReader extends com.github.penfeizhou.animation.io.FilterReader {

    public static final ThreadLocal<byte[]> threadLocalBuffer = new ThreadLocal<>();

    public FourCcReader(com.github.penfeizhou.animation.io.Reader reader) {
        super(reader);
    }

    /**
     * Returns false without reading anything unless str is non-empty and exactly four chars long.
     * Otherwise it consumes four bytes and compares byte i of the little-endian int with char i,
     * so "RIFF" matches the stream bytes 'R','I','F','F' in order.
     */
    public boolean matchFourCC(String str) throws IOException{
        if (TextUtils.isEmpty(str) || str.length() != 4) {
            return false;
        }
        int code = readIntLE();
        for (int i = 0; i < 4; i++) {
            int c = (code >> (i * 8)) & 0xFF;
            if (c != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public int readIntLE()throws IOException{
        byte[] b = threadLocalBuffer.get();
        if (b == null) {
            b = new byte[4];
            threadLocalBuffer.set(b);
        }
        read(b, 0, 4);
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public int readIntBE()throws IOException{
        byte[] b = threadLocalBuffer.get();
        if (b == null) {
            b = new byte[4];
            threadLocalBuffer.set(b);
        }
        read(b, 0, 4);
        // Example: the bytes 00 00 01 02 give 258 here, but readIntLE gives 0x02010000 for the
        // same bytes.
        return (b[3] & 0xff) | ((b[2] & 0xff) << 8) | ((b[1] & 0xff) << 16) | ((b[0] & 0xff) << 24);
    }

}
