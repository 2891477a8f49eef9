/*
 * Configures the image cropper's launch options as one shared object: guidelines hidden, output
 * written as PNG, and a square crop.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setOutputCompressFormat

object CropOptions : (CropImageContractOptions) -> Unit {
    override fun invoke(options: CropImageContractOptions) {
        options.setGuidelines(CropImageView.Guidelines.OFF)
        options.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
        options.setAspectRatio(1, 1)
        // Locks the 1:1 ratio set above, so resizing the crop window keeps it square.
        options.setFixAspectRatio(true)
    }
}
