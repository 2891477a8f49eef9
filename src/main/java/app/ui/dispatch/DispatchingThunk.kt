/*
 * Bundles many unrelated no-argument actions into one Function0 whose invoke picks a branch by the
 * integer kind and casts captured to the type that branch expects, so pairing a kind with the
 * wrong object fails with ClassCastException. Most branches read, set or clear one piece of state
 * on the captured object; others check a preferences file path, map peer certificates, build a
 * video MediaFormat with a clamped bit rate, or walk a hash map flagging states for recomposition.
 * Kind 9 is the longest path: decodeDraw reads bounds and Exif orientation from peeked copies of
 * the buffered source, then finishDraw chooses config, sample size and density scaling, decodes,
 * and redraws flipped or rotated output onto a new bitmap.
 */
package app.ui.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import app.bitmap.BitmapConfigs
import app.composition.ProvidedValue
import app.connection.CertSource
import app.connection.LazyHolder
import app.coroutines.CoroutineScopes
import app.replay.LambdaDispatcher
import app.decode.BitmapRequest
import app.decode.DecodePaints
import app.decode.DensityScaled
import app.decode.DrawResult
import app.decode.ExifInputStream
import app.decode.ExifResult
import app.decode.SupportedMimeTypes
import app.density.Densities
import app.dimension.ScaleCalc
import app.enums.Ordinals
import app.exif.ExifReader
import focus.ComposeHost
import app.io.BufferedSource
import app.io.Okio
import app.io.SourceStream
import app.collection.ModifierState
import app.layout.NodeProvider
import app.modifier.LocalValue
import app.modifier.ModifierSync
import app.painter.PainterWrapper
import app.platform.EventType2
import app.platform.MeasuredSize
import app.platform.ResultHolder
import app.platform.StoreHolder
import app.platform.ViewHost
import app.platform.ViewMetrics
import app.popup.PopupLayout
import app.request.ImageOptions
import app.runtime.RuntimeChecks
import app.scroll.LazyBoxScopeImpl
import ui.nestedscroll.NestedScrollDispatcher
import app.size.Size
import app.source.ExceptionHolder
import app.store.ManagedStore
import app.textinput.ViewRef
import app.unit.PackedValues
import coil.compose.AsyncImagePainter
import com.amplitude.android.sessionreplay.config.ConfigManager
import com.google.accompanist.drawablepainter.DrawablePainter
import io.sentry.android.replay.screenshot.c_2
import io.sentry.android.replay.video.d_2
import io.sentry.android.replay.z_2
import io.sentry.config.a_2
import io.sentry.j2_2
import java.io.File
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.roundToInt

class DispatchingThunk(val captured: Any?, val kind: Int) : Function0<Any?> {
    /**
     * A bare provider gets kind 13, so invoking it runs the provider and yields an empty list when
     * that throws SSLPeerUnverifiedException.
     */
    constructor(provider: () -> Any?) : this(provider, 13)

    /**
     * Any kind outside 0 through 28, negatives included, reaches the else branch, which expects a
     * ConfigManager and returns a message string.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (captured as ViewRef).view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        1 -> BaseInputConnection((captured as ViewWrapper).view, false)
        2 -> {
            val file = (captured as LambdaDispatcher).invoke() as File
            val extension = file.extension

            // check throws IllegalStateException with this message when the extension differs; for
            // example "settings.pb" has extension "pb" and fails, while "settings.preferences_pb"
            // passes and its absolute form is returned.
            check(extension == "preferences_pb") {
                "File extension for file: $file does not match required extension for" +
                    " Preferences file: preferences_pb"
            }

            file.absoluteFile
        }
        3 -> captured as ProvidedValue?
        4 -> {
            val popup = captured as PopupLayout
            val coordinates = PopupLayout.layoutCoordinatesOf(popup)
            // True only when layout coordinates exist, are attached and the content size is known;
            // any missing piece gives false.
            coordinates != null && coordinates.isAttached && popup.popupContentSize != null
        }
        5 -> {
            (captured as ComposeHost).refresh()
            Unit
        }
        6 -> PainterWrapper(captured as DrawablePainter, 1)
        7 -> (captured as Function0<*>).invoke()
        8 -> (captured as AsyncImagePainter).s.value
        9 -> decodeDraw(captured as BitmapRequest)
        10 -> {
            (captured as VectorPainter).i.value = Unit
            Unit
        }
        11 -> (captured as NestedScrollDispatcher).value
        12 -> (captured as LazyBoxScopeImpl).currentValue()
        13 -> try {
            (captured as Function0<*>).invoke() as List<*>
        } catch (e: SSLPeerUnverifiedException) {
            // Only this exception becomes an empty list; any other exception from the provider
            // propagates to the caller.
            emptyList<Any?>()
        }
        14 -> {
            val state = captured as ModifierState
            // The composition is deactivated only while the active flag is false, and a null
            // composition is left alone.
            if (!state.activeState.value) {
                val composition = state.composition
                if (composition !== null) {
                    composition.deactivate()
                }
            }
            Unit
        }
        15 -> {
            val layoutState = (captured as NodeProvider).layoutState()
            val root = layoutState.root
            val childCount = root.foldedChildren.size
            // The remeasure work below runs only when the root's folded child count differs from
            // the count recorded in the layout state.
            if (layoutState.childCount != childCount) {
                val nodeStates = layoutState.nodeStates
                val values = nodeStates.values
                val metadata = nodeStates.metadata
                // With fewer than two metadata words lastIndex is negative and no group is walked,
                // but remeasure is still requested.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0

                    // Walks the hash map's control bytes and flags every stored state for recomposition.
                    while (true) {
                        var slot = metadata[group]
                        // Groups for which this mask test is false are passed over without reading
                        // any of their slots.
                        if ((slot.inv() shl 7) and slot and -9187201950435737472L != -9187201950435737472L) {
                            // For every group before lastIndex the difference is negative, its
                            // inverse is non-negative and the shift gives 0, so count is 8; at
                            // group == lastIndex the inverse of 0 is -1, the shift gives 1 and
                            // count is 7.
                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                            for (i in 0 until count) {
                                // Each byte of slot stands for one value; a low byte under 128
                                // selects the value at (group shl 3) + i, so group 2, slot 3 flags
                                // index 19, and the shift by 8 then moves to the next byte.
                                if ((slot and 255L) < 128L) {
                                    (values[(group shl 3) + i] as ModifierState).forceRecompose = true
                                }

                                slot = slot shr 8
                            }

                            // Only the last group yields a count below 8, so this break ends the
                            // walk right after it.
                            if (count != 8) {
                                break
                            }
                        }

                        if (group == lastIndex) {
                            break
                        }

                        group = group + 1
                    }
                }

                // Lookahead roots get a lookahead remeasure and others a plain one; the pending
                // flags keep a request from being issued again while one is outstanding.
                if (root.lookaheadRoot != null) {
                    if (!root.lookaheadMeasurePending) {
                        layoutState.root.requestLookaheadRemeasure()
                    }
                } else {
                    if (!root.measurePending) {
                        layoutState.root.requestRemeasure()
                    }
                }
            }
            Unit
        }
        16 -> {
            val sync = captured as ModifierSync
            val insertedLocals = sync.insertedLocals
            val insertedNodes = sync.insertedNodes
            val removedLocals = sync.removedLocals
            // The flag is reset before the lists are drained.
            sync.invalidated = false
            val toUpdate = HashSet<BackwardsCompatNode>()
            val removedNodes = sync.removedLayoutNodes
            val removedContent = removedNodes.content
            val removedSize = removedNodes.size
            // removedLayoutNodes and removedLocals are read pairwise by index; a node whose head
            // is detached is skipped but still dropped by the clear below.
            for (index in 0 until removedSize) {
                val node = removedContent[index] as LayoutNode
                val local = removedLocals.content[index] as LocalValue
                if (node.nodes.head.isAttached) {
                    ModifierSync.invalidateConsumers(node.nodes.head, local)
                }
            }

            // Clearing after each loop means every queued entry is handled once.
            removedNodes.clear()
            removedLocals.clear()
            val insertedContent = insertedNodes.content
            val insertedSize = insertedNodes.size
            for (index in 0 until insertedSize) {
                val node = insertedContent[index] as BackwardsCompatNode
                val local = insertedLocals.content[index] as LocalValue
                if (node.isAttached) {
                    ModifierSync.invalidateConsumers(node, local)
                }
            }

            insertedNodes.clear()
            insertedLocals.clear()
            for (node in toUpdate) {
                node.updateModifierLocalConsumer()
            }
            Unit
        }
        17 -> {
            val source = captured as CertSource
            // The !! throws NullPointerException when the source has no handshake.
            val handshake = source.handshake!!

            (handshake.peerCertificates() as Iterable<*>).map { it as X509Certificate }
        }
        18 -> {
            (captured as z_2).d.set(true)
            Unit
        }
        19 -> {
            val matrix = Matrix()
            val config = (captured as c_2).d
            matrix.preScale(config.c, config.d)
            matrix
        }
        20 -> {
            val holder = captured as LazyHolder
            val lazyBitmap = holder.bitmapLazy as Lazy<*>
            val bitmap = lazyBitmap.value as Bitmap
            Canvas(bitmap)
        }
        21 -> {
            val encoder = captured as d_2
            val config = encoder.b
            val options = encoder.a
            val mimeType = config.f
            var bitRate = config.e

            try {
                val videoCapabilities = encoder.d.codecInfo
                    .getCapabilitiesForType(mimeType).videoCapabilities
                // A rate outside the encoder's range is clamped to its nearest bound; for example,
                // with a range of 100000 to 10000000, a requested 20000000 becomes 10000000.
                if (videoCapabilities != null && !videoCapabilities.bitrateRange.contains(bitRate)) {
                    options.logger.H(
                        j2_2.DEBUG,
                        "Encoder doesn't support the provided bitRate: $bitRate, the value will be clamped to the closest one",
                    )
                    bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
                }
            } catch (e: Throwable) {
                options.logger.q(j2_2.DEBUG, "Could not retrieve MediaCodec info", e)
            }

            MediaFormat.createVideoFormat(mimeType, config.b, config.c).apply {
                // Surface color format means frames come from an input surface; the i-frame
                // interval of 6 is in seconds under this MediaFormat key.
                setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                setInteger("bitrate", bitRate)
                setFloat("frame-rate", config.d.toFloat())
                setInteger("i-frame-interval", 6)
            }
        }
        22 -> (captured as BackwardsCompatNode).element as ModifierLocalConsumer
        23 -> {
            with((captured as LayoutNode).layoutDelegate) {
                measurePassDelegate.childDelegatesDirty = true
                // The lookahead pass delegate exists only for nodes with lookahead, hence the safe
                // call.
                lookaheadPassDelegate?.childDelegatesDirty = true
            }
            Unit
        }
        24 -> {
            // The scope is cancelled with a null cause.
            CoroutineScopes.cancel((captured as ResultHolder).scope, null)
            Unit
        }
        25 -> Unit
        26 -> (captured as EventType2).cachedValue.value
        27 -> {
            val view = (captured as ViewHost).view
            if (PackedValues.equal(0L, 0L)) {
                ViewMetrics.sizeOf(view)
            } else {
                val size = Densities.of(view.context).toPixels(a_2.e0(0L))
                MeasuredSize(0L, size)
            }
        }
        28 -> {
            val store = (captured as StoreHolder).entry.store as ManagedStore
            // A released store is skipped; otherwise a store already entered reaches
            // RuntimeChecks.fail.
            if (!store.released) {
                if (store.entered) {
                    RuntimeChecks.fail(
                        "ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?",
                    )
                }
                // start runs before entered is set, so if start throws the store is not marked as
                // entered.
                store.start()
                store.entered = true
            }
            Unit
        }
        else -> "Missing remote config, using ${(captured as ConfigManager).configSource} config"
    }

    /**
     * Does a bounds-only decode and an optional Exif read without consuming the buffered source,
     * then hands everything to finishDraw for the real decode.
     */
    private fun decodeDraw(req: BitmapRequest): DrawResult {
        val opts = BitmapFactory.Options()
        val pm = req.options
        val raw = req.source.source()
        // Wrapping the raw source lets an exception raised while BitmapFactory reads be kept and
        // rethrown after decodeStream returns.
        val err = ExceptionHolder(raw)
        val buf = Okio.buffer(err)

        opts.inJustDecodeBounds = true
        // peek reads ahead without consuming buf, so the full decode later still starts at the
        // first byte.
        val data = buf.peek()
        BitmapFactory.decodeStream(SourceStream(data, 1), null, opts)
        // Any exception recorded during the bounds pass is rethrown before decoding continues.
        err.exception?.also { throw it }

        opts.inJustDecodeBounds = false
        val paint = DecodePaints.paint
        val type = opts.outMimeType
        // Whether the Exif orientation is read depends on the fixed orientation policy.
        val readExif = when (Ordinals.ordinal(2)) {
            0 -> false
            1 -> type != null && type in SupportedMimeTypes.mimeTypes
            2 -> true
            else -> throw NoWhenBranchMatchedException()
        }
        val info = if (readExif) {
            // A fresh peek is used for the same reason, leaving buf at its start.
            val exif = ExifReader(ExifInputStream(SourceStream(buf.peek(), 1)))
            val orientation = exif.readInt(1, "Orientation")
            // Orientations 2, 4, 5 and 7 are mirrored; for example 7 gives flipped true and,
            // below, a rotation of 90.
            val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
            val rotation = when (exif.readInt(1, "Orientation")) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }
            ExifResult(flipped, rotation)
        } else {
            ExifResult.NONE
        }

        return finishDraw(req, opts, pm, buf, err, info, paint)
    }

    /**
     * Turns the measured bounds, request options and orientation into BitmapFactory settings,
     * decodes the full stream, and applies the flip and rotation by drawing onto a new bitmap.
     */
    private fun finishDraw(
        req: BitmapRequest,
        opts: BitmapFactory.Options,
        pm: ImageOptions,
        buf: BufferedSource,
        err: ExceptionHolder,
        info: ExifResult,
        paint: Paint,
    ): DrawResult {
        val rot = info.rotationDegrees
        val mirrored = info.isFlipped

        // Rethrows anything recorded while the Exif data was read.
        err.exception?.also { throw it }

        opts.inMutable = false
        val apiVer = Build.VERSION.SDK_INT

        val preferPremul = pm.premultipliedAlpha
        val ctx = pm.context
        val targetSize = pm.size
        opts.inPremultiplied = preferPremul

        var cfg = pm.config

        // A flip or rotation forces ARGB_8888 when no config is given or a hardware one is, since
        // the decoded bitmap is redrawn through a Canvas below.
        if (mirrored || rot > 0) {
            if (cfg === null || BitmapConfigs.isHardware(cfg)) {
                cfg = Bitmap.Config.ARGB_8888
            }
        }

        // JPEG carries no alpha, so 565 is used when allowed and the chosen config would otherwise
        // be ARGB_8888.
        if (pm.allowRgb565 && cfg == Bitmap.Config.ARGB_8888 && opts.outMimeType == "image/jpeg") {
            cfg = Bitmap.Config.RGB_565
        }

        // outConfig exists from API 26; an RGBA_F16 source keeps F16 unless a hardware bitmap was
        // requested.
        opts.inPreferredConfig = if (
            apiVer >= 26 &&
            opts.outConfig == Bitmap.Config.RGBA_F16 &&
            cfg != Bitmap.Config.HARDWARE
        ) {
            Bitmap.Config.RGBA_F16
        } else {
            cfg
        }

        val scl = req.source.metadata()
        // A density-aware source with no target size is decoded at its own density and scaled to
        // the display density, with no sampling.
        if (scl is DensityScaled && targetSize == Size.ZERO) {
            opts.inSampleSize = 1
            opts.inScaled = true
            opts.inDensity = scl.density
            opts.inTargetDensity = ctx.resources.displayMetrics.densityDpi
        } else {
            val srcW = opts.outWidth
            if (srcW > 0) {
                val srcH = opts.outHeight
                if (srcH > 0) {
                    // For 90 or 270 degrees width and height are swapped, so the sizes compared
                    // are those of the displayed image.
                    val rotated = rot == 90 || rot == 270
                    val w = if (rotated) srcH else srcW
                    val h = if (rotated) srcW else srcH

                    val scaleMode = pm.scale
                    val dstW = if (targetSize == Size.ZERO) {
                        w
                    } else {
                        ScaleCalc.toPx(targetSize.width, scaleMode)
                    }
                    val dstH = if (targetSize == Size.ZERO) {
                        h
                    } else {
                        ScaleCalc.toPx(targetSize.height, scaleMode)
                    }

                    // Example: a 4000x3000 source with a 1000x1000 target gives 4000/1000 = 4
                    // (highest bit 4) and 3000/1000 = 3 (highest bit 2); ordinal 0 takes 2,
                    // ordinal 1 takes 4.
                    val byWidth = (w / dstW).takeHighestOneBit()
                    val byHeight = (h / dstH).takeHighestOneBit()
                    val sample = when (Ordinals.ordinal(scaleMode)) {
                        0 -> minOf(byWidth, byHeight)
                        1 -> maxOf(byWidth, byHeight)
                        else -> throw NoWhenBranchMatchedException()
                    }.coerceAtLeast(1)

                    opts.inSampleSize = sample

                    val sampledW = (w / sample.toDouble())
                    val sampledH = (h / sample.toDouble())

                    // With sample 2 the sampled size is 2000x1500; ordinal 0 takes max(0.5, 0.667)
                    // = 0.667, filling the target, while ordinal 1 takes the smaller ratio to fit
                    // inside it.
                    val rawScale = when (Ordinals.ordinal(scaleMode)) {
                        0 -> maxOf(dstW / sampledW, dstH / sampledH)
                        1 -> minOf(dstW / sampledW, dstH / sampledH)
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // When inexact sizes are allowed no upscaling is done, so any factor above 1
                    // becomes 1.
                    val finalScale = if (pm.allowInexactSize && rawScale > 1.0) 1.0 else rawScale
                    val noScale = finalScale == 1.0

                    opts.inScaled = !noScale
                    if (!noScale) {
                        if (finalScale > 1.0) {
                            // Using Int.MAX_VALUE as one density keeps the ratio precise; a factor
                            // of 0.667 gives inDensity 2147483647 and inTargetDensity about
                            // 1432000000.
                            opts.inDensity = (2147483647 / finalScale).roundToInt()
                            opts.inTargetDensity = 2147483647
                        } else {
                            opts.inDensity = 2147483647
                            val td = 2147483647 * finalScale
                            opts.inTargetDensity = td.roundToInt()
                        }
                    }
                } else {
                    // Non-positive bounds, for example when the bounds pass could not read a size,
                    // mean no sampling and no scaling.
                    opts.inSampleSize = 1
                    opts.inScaled = false
                }
            } else {
                opts.inSampleSize = 1
                opts.inScaled = false
            }
        }

        // use closes buf after this decode, also when it throws.
        var bmp = buf.use {
            BitmapFactory.decodeStream(SourceStream(it, 1), null, opts)
        }

        err.exception?.also { throw it }

        // error throws IllegalStateException, so bmp is non-null past this block.
        if (bmp === null) {
            error(
                "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not" +
                    " decode the image data read from the input source (e.g. network, disk, or" +
                    " memory) as it's not encoded as a valid image format.",
            )
        }

        // The density is set to the display density so later drawing does not rescale it.
        bmp.density = ctx.resources.displayMetrics.densityDpi

        // Example: a 400x300 bitmap rotated 90 around (200, 150) maps to the rect from (50, -50)
        // to (350, 350); translating by (-50, 50) puts it at the origin of a 300x400 target.
        if (mirrored || rot > 0) {
            val matrix = Matrix()
            val cx = bmp.width / 2f
            val cy = bmp.height / 2f

            if (mirrored) matrix.postScale(-1f, 1f, cx, cy)
            if (rot > 0) matrix.postRotate(rot.toFloat(), cx, cy)

            val rect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
            matrix.mapRect(rect)

            if (rect.left != 0f || rect.top != 0f) {
                matrix.postTranslate(-rect.left, -rect.top)
            }

            // Quarter turns swap width and height; a null config falls back to ARGB_8888.
            val target = if (rot == 90 || rot == 270) {
                Bitmap.createBitmap(bmp.height, bmp.width, bmp.config ?: Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(bmp.width, bmp.height, bmp.config ?: Bitmap.Config.ARGB_8888)
            }

            Canvas(target).drawBitmap(bmp, matrix, paint)
            // The original is recycled once drawn, and bmp then refers to the transformed copy.
            bmp.recycle()
            bmp = target
        }

        val drawable = BitmapDrawable(ctx.resources, bmp)

        // The result is marked as sampled when the decode was subsampled or density-scaled, so it
        // is not at full source resolution.
        val shared = opts.inSampleSize > 1 || opts.inScaled
        return DrawResult(drawable = drawable, isSampled = shared)
    }
}
