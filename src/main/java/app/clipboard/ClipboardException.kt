/*
 * Passes an optional message and cause straight to CodedException, so callers can throw it as a
 * coded error with nothing added.
 */
package app.clipboard

import expo.modules.kotlin.exception.CodedException

class ClipboardException(message: String?, cause: Throwable?) :
    CodedException(message, cause)
