// Stand-in for the option builders of android-image-cropper 4.0-4.3 (`options {}` and the
// CropImageContractOptions setters), which the served 4.5.0 no longer has: they fill the library's
// own CropImageOptions, which the served CropImageContract reads.
package com.canhub.cropper

import android.graphics.Bitmap
import android.net.Uri

fun options(uri: Uri? = null, builder: CropImageContractOptions.() -> Unit = {}): CropImageContractOptions =
    CropImageContractOptions(uri, CropImageOptions()).apply(builder)

fun CropImageContractOptions.setGuidelines(guidelines: CropImageView.Guidelines) = apply {
    cropImageOptions.guidelines = guidelines
}

fun CropImageContractOptions.setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
    cropImageOptions.aspectRatioX = aspectRatioX
    cropImageOptions.aspectRatioY = aspectRatioY
    cropImageOptions.fixAspectRatio = true
}

fun CropImageContractOptions.setFixAspectRatio(fixAspectRatio: Boolean) = apply {
    cropImageOptions.fixAspectRatio = fixAspectRatio
}

fun CropImageContractOptions.setOutputCompressFormat(format: Bitmap.CompressFormat) = apply {
    cropImageOptions.outputCompressFormat = format
}

fun CropImageContractOptions.setImageSource(includeGallery: Boolean, includeCamera: Boolean) = apply {
    cropImageOptions.imageSourceIncludeGallery = includeGallery
    cropImageOptions.imageSourceIncludeCamera = includeCamera
}
