/*
 * Provides telemetry helpers. The first is a fixed table that maps integer network type codes to
 * short lowercase names. The second, putSanitized, stores a value in a HeaderBuilder only when its
 * trimmed text is non-empty printable ASCII. The third renders a double with exactly three
 * decimals.
 */
package app.device2;

import collections.MapUtils;

import headers.HeaderBuilder;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Pair;

import text.StringSplitter;

public abstract class TelemetryUtils {

    /**
     * There is no entry for code 19, so a lookup of 19 or of any code outside 1–20 finds no name.
     */
    public static final Object networkTypeNames = MapUtils.mapOf(new Pair[]{new Pair(1, "gprs"), new Pair(2, "edge"), new Pair(3, "umts"), new Pair(4, "cdma"), new Pair(5, "evdo_0"), new Pair(6, "evdo_a"), new Pair(7, "1xrtt"), new Pair(8, "hsdpa"), new Pair(9, "hsupa"), new Pair(10, "hspa"), new Pair(11, "iden"), new Pair(12, "evdo_b"), new Pair(13, "lte"), new Pair(14, "ehrpd"), new Pair(15, "hspap"), new Pair(16, "gsm"), new Pair(17, "td_scdma"), new Pair(18, "iwlan"), new Pair(20, "nr")});

    public static final void putSanitized(HeaderBuilder headerBuilder, String key, Object value) {
        // A null value stores nothing, and any earlier entry under the key is left as it was.
        if (value != null) {
            String string = value.toString();
            if (string != null) {
                String modifiedString = StringSplitter.trim(string).toString();
                if (modifiedString != null) {
                    // only a non-empty value made of printable ASCII is stored
                    String sanitized = modifiedString.length() > 0 ? modifiedString : null;
                    for (int index = 0; sanitized != null && index < modifiedString.length(); index++) {
                        char ch = modifiedString.charAt(index);
                        // The allowed range is 32 to 126. A tab, a newline or a letter such as 'é'
                        // rejects the whole value rather than just that character.
                        if (' ' > ch || ch >= 127) {
                            sanitized = null;
                        }
                    }
                    if (sanitized != null) {
                        // The value goes through StringSplitter.truncate with a limit of 1024
                        // before it is stored.
                        headerBuilder.put(key, StringSplitter.truncate(1024, sanitized));
                    }
                }
            }
        }
    }

    public static final String formatThreeDecimals(double d) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale is, so 2.0
        // becomes "2.000" and 1.23456 becomes "1.235".
        String string = String.format(Locale.US, "%.3f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
        return string;
    }
}
