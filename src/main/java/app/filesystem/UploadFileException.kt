/*
 * Coded error whose message includes the path of the file that failed to upload.
 */
package app.filesystem

import expo.modules.kotlin.exception.CodedException

internal class UploadFileException(path: String) : CodedException(
  message = "Unable to upload a file: $path",
)
