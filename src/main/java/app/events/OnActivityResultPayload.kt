/*
 * Groups a request code, a result code and an optional Intent into one value that uses data-class
 * equality and copy.
 */
package app.events

import android.content.Intent

internal data class OnActivityResultPayload(
  val requestCode: Int,
  val resultCode: Int,
  val data: Intent?
)
