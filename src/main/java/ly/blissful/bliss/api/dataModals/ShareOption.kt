/*
 * Bundles an optional drawable icon with a name and package name.
 */
package ly.blissful.bliss.api.dataModals

import android.graphics.drawable.Drawable

data class ShareOption(
    var icon: Drawable?,
    var name: String = "",
    val packageName: String = ""
)
