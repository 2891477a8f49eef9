/*
 * Wraps a rendering failure and its cause in a CodedException.
 */
package font

import expo.modules.kotlin.exception.CodedException

internal class RenderException(message: String, cause: Throwable)
  : CodedException(message, cause)
