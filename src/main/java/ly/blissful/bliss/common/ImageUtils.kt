/*
 * Loads images into ImageViews through Glide and adds bitmap helpers for views, sharing and
 * rounded corners. The typed entry points build a storage ref from an id. setImageByRef turns that
 * ref into a URL through a string resource, then either loads one size or chains the low, medium
 * and full sizes, each starting once the previous one is shown. Every URL or Uri load ends in
 * transformAndSetImageViaGlide, which assembles crop, corner and tint options. It then calls
 * setImageViaGlide, which sets caching and the signature and reports success. The last three
 * functions draw a view to a bitmap, write a bitmap to the cache for a FileProvider Uri, and mask
 * a bitmap to rounded corners.
 */
package ly.blissful.bliss.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.Timestamp

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC

/**
 * The quality suffix is appended later, so id "abc" with "_medium" ends up as
 * image/session/abc_medium.
 */
private fun getSessionRef(sessionRef: String) = "image/session/$sessionRef"

fun ImageView.setSessionMiniImage(id: String) {
    val sessionRef = getSessionRef(id)
    // directLoad = false starts the progressive chain (unless RC.glideActive is true), and
    // "_medium" stops it after the low and medium steps.
    setImageByRef(sessionRef, "_medium", directLoad = false, roundedCornerRadius = 8)
}

fun ImageView.setSessionMaxImage(id: String) {
    val sessionRef = getSessionRef(id)
    // The empty suffix makes the chain run low, then medium, then the bare ref as the full image.
    setImageByRef(sessionRef, "", directLoad = false, centerCrop = false, grayTransformation = true)
}

fun ImageView.setSessionRoundedMaxImage(id: String) {
    val sessionRef = getSessionRef(id)
    setImageByRef(sessionRef, "", directLoad = false, centerCrop = false, roundedCornerRadius = 8, grayTransformation = true)
}

fun ImageView.setSessionImage(id: String) {
    val sessionRef = getSessionRef(id)
    setImageByRef(sessionRef, "_medium", directLoad = false, roundedCornerRadius = 8, grayTransformation = true)
}

fun ImageView.setSessionImageWith4Dp(id: String) {
    val sessionRef = getSessionRef(id)
    setImageByRef(sessionRef, "_medium", directLoad = false, roundedCornerRadius = 8, grayTransformation = true)
}

/**
 * User pictures live at user/<id>/dp and are requested with an empty suffix, so the bare ref is
 * loaded.
 */
private fun getUserRef(userRef: String) = "user/$userRef/dp"

fun ImageView.setUserImage(
    id: String,
    modifiedOn: Timestamp? = null,
    @DrawableRes placeholder: Int = R.drawable.circular_placeholder
) {
    val userRef = getUserRef(id)
    // The modification time becomes the Glide signature, so a new timestamp misses the cache and
    // refetches. A null timestamp keeps the default cache key.
    val modifiedString = modifiedOn?.toDate()?.toString()
    // directLoad keeps its default of true here, so the picture is fetched with a single request.
    setImageByRef(userRef, "", placeholder = placeholder, circleCrop = true, grayTransformation = false, signature = modifiedString)
}

fun ImageView.setUserHighQualityImage(id: String, modifiedOn: Timestamp? = null) {
    val userRef = getUserRef(id)
    val modifiedString = modifiedOn?.toDate()?.toString()
    setImageByRef(userRef, "", circleCrop = false, grayTransformation = false, signature = modifiedString)
}

private fun getMantraRef(mantraRef: String) = "mantra/$mantraRef"

fun ImageView.setMantraImage(id: String) {
    // The defaults "_medium" and directLoad = true give a single request for mantra/<id>_medium.
    setImageByRef(getMantraRef(id), roundedCornerRadius = 8)
}

private fun getGroupRef(groupRef: String) = "image/group/$groupRef"

fun ImageView.setGroupImage(id: String) {
    val groupRef = getGroupRef(id)
    setImageByRef(groupRef, "_medium", circleCrop = true, grayTransformation = true)
}

fun ImageView.setArtistImage(url: String) {
    // The positional arguments are placeholder, centerCrop = true and circleCrop = true.
    setImage(url, R.drawable.circular_placeholder, true, true)
}

fun ImageView.setCourseImage(url: String) {
    setImage(url, roundedCornerRadius = 8, grayTransformation = true)
}

/**
 * preferredQuality is a suffix appended to the ref. "_low", "_medium" and "" are the values the
 * progressive chain checks.
 */
fun ImageView.setImageByRef(
    ref: String,
    preferredQuality: String = "_medium",
    directLoad: Boolean = true,
    @DrawableRes placeholder: Int = R.drawable.placeholder_drawable,
    centerCrop: Boolean = true,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false,
    signature: String? = null
) {
    // When RC.glideActive is true, the chain is skipped whatever directLoad says, and only the
    // preferred quality is requested.
    if (RC.glideActive) {
        val refStorage =
            context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$ref$preferredQuality", "UTF-8"))
        setImage(refStorage, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature)
        return
    }

    if (directLoad) {
        val refStorage =
            context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$ref$preferredQuality", "UTF-8"))
        setImage(refStorage, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature)
        return
    }

    // Load the low quality first, then step up to medium and full quality up to the preferred one
    var refStorage =
        context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$ref${"_low"}", "UTF-8"))
    // Only this first request shows the placeholder drawable. Each later step starts from the
    // previous step's success callback, so the steps never race.
    setImage(refStorage, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature) {
        // With "_low" the chain ends here. With "_medium" it adds one step, and with "" it adds
        // two.
        if (preferredQuality != "_low") {
            refStorage =
                context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$ref${"_medium"}", "UTF-8"))
            // A placeholder of 0 makes the options use the ImageView's current drawable, so the
            // lower quality stays visible while the next one loads.
            setImage(refStorage, 0, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature) {
                if (preferredQuality != "_medium") {
                    refStorage =
                        context.getString(R.string.ref_storage_placeholder, URLEncoder.encode("$ref", "UTF-8"))
                    setImage(refStorage, 0, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature)
                }
            }
        }
    }
}

fun ImageView.setImage(
    uri: Uri,
    @DrawableRes placeholder: Int = R.drawable.placeholder_drawable,
    centerCrop: Boolean = true,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false,
    signature: String? = null,
    success: () -> Unit = {}
) {
    // Both overloads funnel into setImageBy with an untyped source, which setImageViaGlide later
    // dispatches on by type.
    setImageBy(uri, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success)
}

fun ImageView.setImage(
    url: String,
    @DrawableRes placeholder: Int = R.drawable.placeholder_drawable,
    centerCrop: Boolean = true,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false,
    signature: String? = null,
    success: () -> Unit = {}
) {
    setImageBy(url, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success)
}

private fun ImageView.setImageBy(
    loadBy: Any,
    @DrawableRes placeholder: Int = R.drawable.placeholder_drawable,
    centerCrop: Boolean = false,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false,
    signature: String? = null,
    success: () -> Unit
) {
    transformAndSetImageViaGlide(loadBy, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success)
}

private fun ImageView.transformAndSetImageViaGlide(
    loadBy: Any,
    @DrawableRes placeholder: Int = R.drawable.placeholder_drawable,
    centerCrop: Boolean = true,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false,
    signature: String? = null,
    success: () -> Unit
) {
    // Decoding prefers RGB_565 and forbids hardware bitmaps, so the results are software bitmaps
    // that can be drawn on a Canvas.
    val requestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
        .disallowHardwareConfig()
        .run { if (placeholder != 0) placeholder(placeholder) else placeholder(drawable) }
        .transform(*ArrayList<Transformation<Bitmap>>().run {
            if (centerCrop) add(CenterCrop())
            // The radius passes through context.dip before RoundedCorners gets it. A radius of 0
            // or below adds no corner transform.
            if (roundedCornerRadius > 0) add(RoundedCorners(this@transformAndSetImageViaGlide.context.dip(roundedCornerRadius)))
            if (circleCrop) add(CircleCrop())
            // Overlays R.color.colorSemiTransparent over the image; this is the "gray" look the
            // session, group and course images ask for.
            if (grayTransformation) add(
                ColorFilterTransformation(
                    ContextCompat.getColor(
                        context,
                        R.color.colorSemiTransparent
                    )
                )
            )
            toTypedArray()
        })
    setImageViaGlide(loadBy, requestOptions, signature, success)
}

private fun ImageView.setImageViaGlide(
    loadBy: Any,
    requestOptions: RequestOptions,
    signature: String?,
    success: () -> Unit
) {
    // Only String and Uri sources load. Anything else returns with no request, the current image
    // stays, and success is never called.
    val requestBuilder = when (loadBy) {
        is String -> {
            Glide.with(context)
                .load(loadBy)
                .apply(requestOptions)
        }
        is Uri -> {
            Glide.with(context)
                .load(loadBy)
                .apply(requestOptions)
        }
        else -> return
    }
    requestBuilder
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .run {
            // A null or empty signature leaves Glide's default cache key in place.
            if (!signature.isNullOrEmpty()) {
                signature(ObjectKey(signature))
            } else this
        }
        .into(object : DrawableImageViewTarget(this) {
            // Glide calls this when a resource is ready, not for the placeholder or on failure. A
            // failed step therefore stops the quality chain.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                // The next quality's into() clears this request, which Glide forbids inside its callbacks.
                this@setImageViaGlide.post { success() }
            }
        })
}

/***
 * Used for Showing drawables in ImageView using glide.
 * @param resId drawable-resource-id for which we want to show in imageView.
 */
fun ImageView.setImageFromDrawable(
    @DrawableRes resId: Int,
    centerCrop: Boolean = true,
    circleCrop: Boolean = false,
    roundedCornerRadius: Int = 0,
    grayTransformation: Boolean = false
) {
    // Uses the same transform order as the URL path, but with no placeholder, disk cache strategy,
    // signature or success callback.
    val requestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
        .disallowHardwareConfig()
        .transform(*ArrayList<Transformation<Bitmap>>().run {
            if (centerCrop) add(CenterCrop())
            if (roundedCornerRadius > 0) add(RoundedCorners(this@setImageFromDrawable.context.dip(roundedCornerRadius)))
            if (circleCrop) add(CircleCrop())
            if (grayTransformation) add(
                ColorFilterTransformation(
                    ContextCompat.getColor(
                        context,
                        R.color.colorSemiTransparent
                    )
                )
            )
            toTypedArray()
        })
    Glide.with(context)
        .load(resId)
        .apply(requestOptions)
        .into(this)
}

fun View.createBitmap(): Bitmap {
    // The view must already be laid out. Bitmap.createBitmap throws IllegalArgumentException when
    // width or height is 0.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

fun Context.getImageUri(image: Bitmap): Uri {
    val bytes = ByteArrayOutputStream()
    image.compress(Bitmap.CompressFormat.PNG, 100, bytes)
    try {
        //create a file to write bitmap data
        val f = File(applicationContext.cacheDir, "images")
        // mkdir's result is ignored; an existing directory is fine.
        f.mkdir()
        val file = File(f, "temporary_share_image" + ".jpg")
        if (file.exists()) {
            file.delete()
        }
        val fo = FileOutputStream(file)
        image.compress(
            Bitmap.CompressFormat.PNG,
            100,
            fo
        )
        fo.close()
    } catch (filNotFoundException: IOException) {
        filNotFoundException.printStackTrace()
    }

    val imagePath = File(cacheDir, "images")
    // getUriForFile throws IllegalArgumentException if this authority has no matching provider or
    // the file lies outside that provider's configured paths.
    return FileProvider.getUriForFile(
        this,
        "com.capitalx.blissfully.FileProvider",
        File(imagePath, "temporary_share_image" + ".jpg")
    )
}

fun Bitmap.roundCorners(pixels: Int): Bitmap {
    // The target matches the source size and starts fully transparent, which the drawARGB call
    // below makes explicit.
    val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(targetBitmap)
    val paint = Paint()
    val rect = Rect(0, 0, width, height)
    val rectF = RectF(rect)
    val roundPx = pixels.toFloat()

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = -0xbdbdbe
    // Draws the rounded rectangle as a mask, with pixels as the radius on both axes.
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
    // SRC_IN keeps source pixels only where the mask was drawn, so the corners stay transparent.
    // The receiver bitmap is not changed.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)

    return targetBitmap
}
