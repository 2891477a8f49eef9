/*
 * Declares a no-argument factory whose create() may throw any GeneralSecurityException, so callers
 * must handle checked security failures.
 */
package interpolation;

import java.security.GeneralSecurityException;

public interface Supplier {
    Object create() throws GeneralSecurityException;
}
