/*
 * Checked exception that carries nothing but a message string.
 */
package appset;

final class AppSetException extends Exception {
    public AppSetException(String str) {
        super(str);
    }
}
