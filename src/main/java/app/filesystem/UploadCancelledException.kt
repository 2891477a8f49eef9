/*
 * Coded error with a fixed message saying an upload was cancelled.
 */
package app.filesystem

import expo.modules.kotlin.exception.CodedException

internal class UploadCancelledException : CodedException("Upload was cancelled")
