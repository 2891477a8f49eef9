/*
 * Passes an optional message and cause unchanged to CodedException and defines nothing else.
 */
package app.clipboard

import expo.modules.kotlin.exception.CodedException

class ClipboardFormatException(message: String?, cause: Throwable?) :
    CodedException(message, cause)
