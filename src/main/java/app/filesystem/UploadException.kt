/*
 * Coded upload error that carries a caller-supplied message and an optional cause.
 */
package app.filesystem

import expo.modules.kotlin.exception.CodedException

internal class UploadException(message: String, cause: Throwable?) : CodedException(message, cause)
