/*
 * Captures the share card from ShareFragment as a bitmap and offers it to other apps through the
 * system chooser, with a fixed invite text. Nothing is sent when the fragment has no context.
 */
@file:JvmName("ShareFragmentKt")

package ly.blissful.bliss.ui.main.home.settings

import android.content.Intent

import kotlinx.android.synthetic.main.fragment_share.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.common.createBitmap
import ly.blissful.bliss.common.getImageUri

fun ShareFragment.shareBitmapViaOthers(){
    val view=requireView().clCard
    // Captures the card as it looks at click time, including the text set in setView.
    val bitmap=view.createBitmap()
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "image/*"
    context?.let {
        intent.putExtra(Intent.EXTRA_STREAM, it.getImageUri(bitmap))

        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Be urbanYogi and join me to add some positive moments in our life\nDownload:-https://share.example/download"
        )
        // Lets the receiving app read the image Uri from getImageUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Failures to start the chooser are printed and swallowed, so the fragment stays open with
        // no message to the user.
        try {
            it.startActivity(Intent.createChooser(intent, it.getString(R.string.share_via)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

}
