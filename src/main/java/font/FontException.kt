/*
 * Reports a font-related failure as a CodedException that keeps its cause.
 */
package font

import expo.modules.kotlin.exception.CodedException

internal class FontException(message: String, cause: Throwable)
  : CodedException(message, cause)
