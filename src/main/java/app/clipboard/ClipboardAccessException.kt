/*
 * Passes an optional message and cause straight to CodedException and adds no fields or behavior
 * of its own.
 */
package app.clipboard

import expo.modules.kotlin.exception.CodedException

class ClipboardAccessException(message: String?, cause: Throwable?) :
    CodedException(message, cause)
