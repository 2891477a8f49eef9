/*
 * Extension functions on Fresco's SimpleDraweeView that build a drawee hierarchy (placeholder,
 * rounding, scale type, tint) and point the view at a URL passed through getCDNUrl. Session, user,
 * mantra and group helpers turn an id into a storage ref. setImageByRef appends a quality suffix
 * to that ref, URL-encodes it and formats it into the ref_storage_placeholder string. Unless
 * RC.glideActive or directLoad says otherwise, setImageByRef loads qualities one after another,
 * each next request started from the previous load's final-image callback in setImageBy. Most
 * helpers replace the view's hierarchy on every call, so the last call on a view decides its look,
 * and the getRandom functions pick one of six gradient placeholders.
 */
package ly.blissful.bliss.common

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Animatable
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.google.firebase.Timestamp
import java.net.URLEncoder
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC

/* Session Image */
private fun getSessionRef(id: String) = "image/session/$id"

/**
 * Loads the session's _low variant, then _medium, and stops there. For example, id "abc" first
 * requests the encoded form of "image/session/abc_low", in which URLEncoder turns each slash into
 * %2F.
 */
fun SimpleDraweeView.setSessionMiniImage(id: String) {
    setImageByRef(getSessionRef(id), "_medium", directLoad = false, roundedCornerRadius = 8)
}

/**
 * An empty preferredQuality makes the chain run all three steps, ending on the unsuffixed ref.
 * With centerCrop false the hierarchy keeps its default scale type, and the white placeholder
 * shows until the first load completes.
 */
fun SimpleDraweeView.setSessionMaxImage(id: String) {
    setImageByRef(
        getSessionRef(id), "", directLoad = false, placeholder = R.drawable.bg_white_a5_no_corner_placeholder,
        centerCrop = false, grayTransformation = true
    )
}

/**
 * Runs the same three-step chain as setSessionMaxImage but rounds the corners by 8 and keeps the
 * default placeholder.
 */
fun SimpleDraweeView.setSessionRoundedMaxImage(id: String) {
    setImageByRef(
        getSessionRef(id), "", directLoad = false, centerCrop = false, roundedCornerRadius = 8, grayTransformation = true
    )
}

/**
 * Takes the default "_medium" quality, so the chain stops after the second load; the caller may
 * swap the placeholder drawable.
 */
fun SimpleDraweeView.setSessionImage(id: String, placeholder: Int = R.drawable.placeholder_drawable) {
    setImageByRef(getSessionRef(id), directLoad = false, placeholder = placeholder, roundedCornerRadius = 8, grayTransformation = true)
}

/**
 * Rounds only the left corners. With radius 12, top-left and bottom-left get the value dip returns
 * for 12, and the right corners get dip of 0. The _medium variant loads in one request, with no
 * low-quality step.
 */
fun SimpleDraweeView.setSessionImageWithDiffRadius(id: String, radius: Int = 12) {
    context.let { context ->
        val topLeft = dip(context, radius)
        val topRight = dip(context, 0)
        val bottomRight = dip(context, 0)
        val bottomLeft = dip(context, radius)
        val roundingParams = RoundingParams.fromCornersRadii(
            topLeft.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomLeft.toFloat(),
        )
        // Assigning hierarchy drops any rounding, placeholder or scale type an earlier helper set
        // on this view.
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setPlaceholderImage(getRandomLeftRoundedPlaceholder())
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        // Builds the same encoded storage path that setImageByRef would, but always with the
        // _medium suffix.
        val path = context.getString(R.string.ref_storage_placeholder, URLEncoder.encode(getSessionRef(id) + "_medium", "UTF-8"))
        setImageURI(getCDNUrl(path))
    }
}

/**
 * Uses the same left-only rounding as the session variant, but takes a ready URL and hands it to
 * getCDNUrl without encoding.
 */
fun SimpleDraweeView.setImageWithDiffRadius(url: String, radius: Int = 12) {
    context.let { context ->
        val topLeft = dip(context, radius)
        val topRight = dip(context, 0)
        val bottomRight = dip(context, 0)
        val bottomLeft = dip(context, radius)
        val roundingParams = RoundingParams.fromCornersRadii(
            topLeft.toFloat(),
            topRight.toFloat(),
            bottomRight.toFloat(),
            bottomLeft.toFloat()
        )
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setPlaceholderImage(getRandomLeftRoundedPlaceholder())
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        setHierarchy(hierarchy)
        setImageURI(getCDNUrl(url))
    }
}

/**
 * All four corners get the same radius, over a random left-rounded gradient placeholder.
 */
fun SimpleDraweeView.setImageWithRadius(url: String, radius: Int = 12) {
    context.let { context ->
        val topLeft = dip(context, radius)
        val topRight = dip(context, radius)
        val bottomRight = dip(context, radius)
        val bottomLeft = dip(context, radius)
        val roundingParams = RoundingParams.fromCornersRadii(
            topLeft.toFloat(),
            topRight.toFloat(),
            bottomRight.toFloat(),
            bottomLeft.toFloat()
        )
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setPlaceholderImage(getRandomLeftRoundedPlaceholder())
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        setHierarchy(hierarchy)
        setImageURI(getCDNUrl(url))
    }
}

/**
 * Passes a corner radius of 8 and the default placeholder; the request chain ends at _medium.
 */
fun SimpleDraweeView.setSessionImageWith4Dp(id: String) {
    setImageByRef(getSessionRef(id), "_medium", directLoad = false, roundedCornerRadius = 8, grayTransformation = true)
}

/**
 * Chains up to the unsuffixed ref with a corner radius chosen by the caller.
 */
fun SimpleDraweeView.setSessionImageWithCorner(id: String, radius : Int) {
    setImageByRef(getSessionRef(id), "", directLoad = false, roundedCornerRadius= radius , grayTransformation = true)
}

/* User Image */
private fun getUserRef(id: String) = "user/$id/dp"

/**
 * directLoad keeps its default of true and preferredQuality is empty, so one request for the bare
 * ref user/<id>/dp is made. modifiedOn, if given, is passed on as signature in its Date string
 * form.
 */
fun SimpleDraweeView.setUserImage(id: String, modifiedOn: Timestamp? = null) {
    setImageByRef(getUserRef(id), "", placeholder = R.drawable.circular_placeholder, circleCrop = true, signature = modifiedOn?.toDate()?.toString())
}

/* Mantra Image */
private fun getMantraRef(id: String) = "mantra/$id"

/**
 * Relies on setImageByRef's defaults: directLoad true, so there is one request for
 * mantra/<id>_medium, rounded by 8.
 */
fun SimpleDraweeView.setMantraImage(id: String) {
    setImageByRef(getMantraRef(id), roundedCornerRadius = 8)
}

/* Group Image */
private fun getGroupRef(id: String) = "image/group/$id"

/**
 * Makes a single direct request for the _medium variant, cropped to a circle and tinted.
 */
fun SimpleDraweeView.setGroupImage(id: String) {
    setImageByRef(getGroupRef(id), "_medium", circleCrop = true, grayTransformation = true)
}

/**
 * The positional arguments are the circular placeholder, centerCrop true and circleCrop true.
 */
fun SimpleDraweeView.setArtistImage(url: String) {
    setImage(url, R.drawable.circular_placeholder, true, true)
}

/**
 * Takes a ready URL, so there is no ref encoding and no quality chain.
 */
fun SimpleDraweeView.setCourseImage(url: String) {
    setImage(url, roundedCornerRadius = 8, grayTransformation = true)
}

/* Common Methods */
fun SimpleDraweeView.setImageByRef(ref: String, preferredQuality: String = "_medium",
          directLoad: Boolean = true, placeholder: Int = R.drawable.placeholder_drawable, centerCrop: Boolean = true,
          circleCrop: Boolean = false, roundedCornerRadius: Int = 0, grayTransformation: Boolean = false,
          signature: String? = null) {
    // When RC.glideActive is set, or directLoad is true, one request for ref plus preferredQuality
    // is made and the function returns. Otherwise the progressive chain below runs.
    if (RC.glideActive) {
        setImage(
            context.getString(
                R.string.ref_storage_placeholder,
                URLEncoder.encode(ref + preferredQuality, "UTF-8")
            ), placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature
        )
        return
    } else if (directLoad) {
        setImage(
            context.getString(
                R.string.ref_storage_placeholder,
                URLEncoder.encode(ref + preferredQuality, "UTF-8")
            ), placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature
        )
        return
    }
    // Starts with the low-quality variant; higher qualities are chained through the success callbacks
    setImage(context.getString(
        R.string.ref_storage_placeholder,
        URLEncoder.encode(ref + "_low", "UTF-8")
    ), placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success = {
        if (preferredQuality != "_low") {
            // Reached only after the _low image has been set. A failed load never reaches
            // onFinalImageSet, so the chain stops at the last quality that loaded.
            setImage(context.getString(
                R.string.ref_storage_placeholder,
                URLEncoder.encode(ref + "_medium", "UTF-8")
            ),
                placeholder = 0,
                centerCrop = centerCrop,
                circleCrop = circleCrop,
                roundedCornerRadius = roundedCornerRadius,
                grayTransformation = grayTransformation,
                signature = signature, success = {
                    if (preferredQuality != "_medium") {
                        // The third step requests the bare ref with no suffix. Any
                        // preferredQuality other than _low and _medium, including the empty
                        // string, runs all three steps.
                        setImage(context.getString(
                            R.string.ref_storage_placeholder,
                            URLEncoder.encode("" + ref, "UTF-8")
                        ),
                            placeholder = 0,
                            centerCrop = centerCrop,
                            circleCrop = circleCrop,
                            roundedCornerRadius = roundedCornerRadius,
                            grayTransformation = grayTransformation,
                            signature = signature)
                    }
                })
        }
    })
}

/**
 * Both setImage overloads only forward to setImageBy, which uses this Uri through its toString().
 */
fun SimpleDraweeView.setImage(uri: Uri, placeholder: Int = R.drawable.placeholder_drawable, centerCrop: Boolean = true,
                              circleCrop: Boolean = false, roundedCornerRadius: Int = 0,
                              grayTransformation: Boolean = false, signature: String? = null,
                              success: () -> Unit = {}) {
    setImageBy(uri, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success)
}

fun SimpleDraweeView.setImage(url: String, placeholder: Int = R.drawable.placeholder_drawable, centerCrop: Boolean = true,
                              circleCrop: Boolean = false, roundedCornerRadius: Int = 0,
                              grayTransformation: Boolean = false, signature: String? = null,
                              success: () -> Unit = {}) {
    setImageBy(url, placeholder, centerCrop, circleCrop, roundedCornerRadius, grayTransformation, signature, success)
}

/**
 * Loads no image. It sets rounding, then uses the bg_onboarding_category drawable, tinted with
 * color, as the hierarchy's background.
 */
fun SimpleDraweeView.setColorPalette(color: Int, roundedCornerRadius: Int){
    context.let { context ->
        val roundingParams = RoundingParams.fromCornersRadius(dip(context, roundedCornerRadius).toFloat())
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()

        // getDrawable may return null, in which case setBackgroundImage receives null and no tint
        // is applied.
        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_onboarding_category)
        backgroundDrawable?.let {
            DrawableCompat.setTint(it, color)
        }
        hierarchy.setBackgroundImage(backgroundDrawable)
    }
}


/**
 * The centerCrop default here is false, but both public setImage overloads pass true by default,
 * so callers normally get CENTER_CROP.
 */
private fun SimpleDraweeView.setImageBy(loadBy: Any, placeholder: Int = R.drawable.placeholder_drawable, centerCrop: Boolean = false,
                                        circleCrop: Boolean = false, roundedCornerRadius: Int = 0,
                                        grayTransformation: Boolean = false, signature: String? = null,
                                        success: () -> Unit) {
    context.let { context ->
        val roundingParams = RoundingParams.fromCornersRadius(dip(context, roundedCornerRadius).toFloat())
        if (circleCrop) {
            roundingParams?.setRoundAsCircle(true)
        }
        // The semi-transparent colour is drawn over the image with SRC_ATOP. When
        // grayTransformation is false, any filter already on the view is left in place.
        if (grayTransformation) {
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(getAppContext(), R.color.colorSemiTransparent), PorterDuff.Mode.SRC_ATOP)
        }
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            // The chained higher-quality loads pass 0: no placeholder over the image shown.
            if (placeholder != 0) setPlaceholderImage(placeholder)
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        // Without centerCrop, the scale type is the builder's default.
        if (centerCrop) {
            hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        }
        setHierarchy(hierarchy)
        // setOldController lets Fresco reuse the view's current controller. The listener only acts
        // when the final image is set, not on intermediate or failed results.
        controller = Fresco.newDraweeControllerBuilder()
            .setUri(getCDNUrl(loadBy.toString()))
            .setOldController(controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // The next quality replaces this controller, so not from inside its own callback.
                    this@setImageBy.post { success() }
                }
            })
            .build()
    }
}

/**
 * The default placeholder argument is evaluated on each call, so each call may pick a different
 * gradient.
 */
fun SimpleDraweeView.setImageWithRandomPlaceholder(url: String, placeholder: Int = getRandomSessionGradientPlaceholder(), radius: Int = 12) {
    context.let { context ->
        val roundingParams = RoundingParams.fromCornersRadius(dip(context, radius).toFloat())
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setPlaceholderImage(placeholder)
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        setHierarchy(hierarchy)
        setImageURI(getCDNUrl(url))
    }
}

/**
 * Works like setImageWithRandomPlaceholder, but the default placeholder comes from the course
 * gradient set.
 */
fun SimpleDraweeView.setCourseImageWithRandomPlaceholder(url: String, placeholder: Int = getRandomCourseGradientPlaceholder(), radius: Int = 12) {
    context.let { context ->
        val roundingParams = RoundingParams.fromCornersRadius(dip(context, radius).toFloat())
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
            setPlaceholderImage(placeholder)
            roundingParams?.let {
                setRoundingParams(it)
            }
        }.build()
        setHierarchy(hierarchy)
        setImageURI(getCDNUrl(url))
    }
}

/**
 * Keeps whatever hierarchy the view already has and changes only the URI.
 */
fun SimpleDraweeView.setImageWithoutTransformation(url: String) {
    setImageURI(getCDNUrl(url))
}

/**
 * Kotlin's random() picks uniformly from the six entries. The list is never empty, so the call
 * cannot throw.
 */
fun getRandomSessionGradientPlaceholder(): Int {
    val listOfPlaceholder = arrayListOf(
        R.drawable.gradient_placeholder_blue,
        R.drawable.gradient_placeholder_green,
        R.drawable.gradient_placeholder_light_green,
        R.drawable.gradient_placeholder_purple,
        R.drawable.gradient_placeholder_red,
        R.drawable.gradient_placeholder_yellow
    )
    return listOfPlaceholder.random()
}
/**
 * Default placeholder for the left-rounded helpers, chosen from six left-rounded gradients.
 */
fun getRandomLeftRoundedPlaceholder(): Int {
    val listOfPlaceholder = arrayListOf(
        R.drawable.gradient_left_rounded_blue,
        R.drawable.gradient_left_rounded_green,
        R.drawable.gradient_left_rounded_light_green,
        R.drawable.gradient_left_rounded_purple,
        R.drawable.gradient_left_rounded_red,
        R.drawable.gradient_left_rounded_yellow
    )
    return listOfPlaceholder.random()
}

/**
 * Default placeholder for setCourseImageWithRandomPlaceholder.
 */
fun getRandomCourseGradientPlaceholder(): Int {
    val listOfPlaceholder = arrayListOf(
        R.drawable.gradient_placeholder_course_blue,
        R.drawable.gradient_placeholder_course_green,
        R.drawable.gradient_placeholder_course_light_green,
        R.drawable.gradient_placeholder_course_purple,
        R.drawable.gradient_placeholder_course_red,
        R.drawable.gradient_placeholder_course_yellow
    )
    return listOfPlaceholder.random()
}

/**
 * Picks one of six square gradients in the same way as the other getRandom functions.
 */
fun getRandomSquareGradientPlaceholder(): Int {
    val listOfPlaceholders = arrayListOf(
        R.drawable.gradient_placeholder_square_blue,
        R.drawable.gradient_placeholder_square_green,
        R.drawable.gradient_placeholder_square_light_green,
        R.drawable.gradient_placeholder_square_purple,
        R.drawable.gradient_placeholder_square_red,
        R.drawable.gradient_placeholder_square_yellow,
    )
    return listOfPlaceholders.random()
}
