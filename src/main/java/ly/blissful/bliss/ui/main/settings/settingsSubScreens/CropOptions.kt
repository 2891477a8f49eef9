package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView

object CropOptions : (CropImageContractOptions) -> Unit {
    override fun invoke(options: CropImageContractOptions) {
        options.setGuidelines(CropImageView.Guidelines.OFF)
        // PNG output is lossless.
        options.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
        // Ratio 1:1 plus a fixed ratio forces a square crop.
        options.setAspectRatio(1, 1)
        options.setFixAspectRatio(true)
    }
}
