/*
 * A function object per clipboard operation, chosen by kind: 0 reads the clip as text in a
 * requested format, 1 writes a string as a plain or HTML clip, 2 reports whether the clip holds
 * text, and any other kind reports whether it holds an image. Arguments arrive in p1 as an array,
 * and each branch casts the positions it needs.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipDescription
import android.text.Html
import android.text.TextUtils
import expo.modules.clipboard.GetStringOptions
import expo.modules.clipboard.SetStringOptions
import expo.modules.clipboard.StringFormat

class ClipboardFunction(
  val module: ClipboardModule,
  val kind: Int
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> {
        val options = (p1 as Array<out Any>)[0] as GetStringOptions
        // If clipItem gives null, the elvis after the when returns "" instead.
        val clip = ClipboardModule.clipItem(module, module.clipboardManager())
        when (options.preferredFormat) {
          StringFormat.PLAIN -> clip?.let {
            // A clip that has only HTML but is asked for as plain text has its markup stripped by
            // Html.fromHtml, and the characters are copied into a String.
            if (it.text == null && it.htmlText != null) {
              val sequence = Html.fromHtml(it.htmlText, Html.FROM_HTML_MODE_LEGACY)
              val chars = CharArray(sequence.length)
              TextUtils.getChars(sequence, 0, sequence.length, chars, 0)
              String(chars)
            } else {
              it.coerceToText(module.context).toString()
            }
          }
          StringFormat.HTML -> clip?.coerceToHtmlText(module.context)
        } ?: ""
      }
      1 -> {
        val args = p1 as Array<out Any>
        val setString = args[0] as String
        val options = args[1] as SetStringOptions
        val clip = when (options.inputFormat) {
          StringFormat.PLAIN -> ClipData.newPlainText(null, setString)
          StringFormat.HTML -> {
            val sequence = Html.fromHtml(setString, Html.FROM_HTML_MODE_LEGACY)
            val chars = CharArray(sequence.length)
            TextUtils.getChars(sequence, 0, sequence.length, chars, 0)
            // The HTML clip stores both the stripped text and the original markup.
            ClipData.newHtmlText(null, String(chars), setString)
          }
        }
        module.clipboardManager().setPrimaryClip(clip)
        true
      }
      2 -> {
        // A missing clip description gives false.
        module.clipboardManager().primaryClipDescription?.let {
          it.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || it.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)
        } ?: false
      }
      else -> {
        module.clipboardManager().primaryClipDescription?.let {
          // The wildcard matches any image subtype.
          it.hasMimeType("image/*")
        } ?: false
      }
    }
  }
}
