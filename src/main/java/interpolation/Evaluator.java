/*
 * Declares a single evaluation step that takes a JCA Provider, which callers such as CurveProvider
 * pass as null, and may fail with the JCA lookup exceptions.
 */
package interpolation;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface Evaluator {
    Object evaluate(Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
