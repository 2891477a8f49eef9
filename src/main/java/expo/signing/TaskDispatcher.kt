/*
 * Implements a no-argument callback whose behaviour is picked by an integer case. Each case casts
 * the stored target to the one type it expects, then either returns a value derived from it or
 * acts on it. The largest case checks a PEM certificate chain for code signing, ordered from the
 * leaf at index 0 to a self-signed root, and returns the leaf. Another drains observer sets under
 * a lock and repeats while work is pending. A third reads or creates a persisted client UUID. The
 * dispatcher keeps no state beyond its two constructor fields.
 */
package expo.signing

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.ui.platform.ComposeView
import appcontext.AppContextOwner
import backpress.BackPressOwner
import binding.BundleSource
import binding.PropertyBinding
import buffers.SourceBuffers
import bundles.BundleFactory
import caching.CacheHolder
import callbacks.Provider2
import dismiss.DismissHandler
import dismiss.DismissState
import expo.modules.kotlin.views.ExpoComposeView
import extensions.ClassLoaderHolder
import files.FileSource
import fonts.DefaultFontResolver
import fonts.FontRequest
import geometry.GeometryValue
import geometry.PackedSize
import holders.ValueHolder
import hosts.ViewHolderHost
import http.ContentBody
import launcher.ActionHolder
import app.bridge.InteractionSourceFactory
import launcher.LaunchHost
import launcher.LaunchParams
import launcher.LaunchState
import nodes.NodeUtils
import numbers.IntTriple
import observers.ObserverEntry
import observers.ObserverJob
import refs.ComponentRef
import resources.Resource
import shaders.BrushShaderHolder
import slider.SliderStyle
import slider.SliderTrack
import text.TextSource
import toggles.ToggleState
import tracks.Linker
import transfer.SourceHolder
import transfer.SourceReader
import units.DensityProvider
import units.DensityScale
import units.DensityValue
import vectors.VectorSpec
import vectorutil.VectorUtils
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.io.ByteArrayInputStream
import kotlin.Pair

// Runs one of several small callback bodies, selected by [caseId], against [target].
class TaskDispatcher(
  @JvmField val target: Any?,
  @JvmField val caseId: Int,
) : Provider2<Any?> {
  /**
   * Each branch uses an unchecked `as` cast, so a caseId paired with a target of the wrong type
   * throws ClassCastException. Branches that produce no value return Unit.
   */
  override fun invoke(): Any? {
    when (caseId) {
      28 -> return ExpoComposeView.d(target as ExpoComposeView)
      27 -> {
        val lp = target as VectorSpec
        // The spec is passed to the builder together with its own config.
        return VectorUtils.build(lp, lp.config)
      }
      26 -> {
        val density = (target as DensityProvider).current()
        return DensityValue(density)
      }
      25 -> {
        val context = target as Linker
        return SliderTrack(context, 0.0f)
      }
      24 -> {
        val state = target as SliderStyle
        return state.current()
      }
      23 -> {
        // Cases 23, 20 and 19 only check the type by casting and return the same object. Case 12
        // returns the target without even a cast.
        val containerView = target as ComponentRef
        return containerView
      }
      22 -> {
        val holder = target as CacheHolder
        val engine = holder.layer
        // The layer is created lazily on the first call through the owner's graphics context and
        // cached on the holder. Later calls return the cached layer until something clears it.
        if (engine == null) {
          val activity = NodeUtils.requireOwner(holder)
          val gc = activity.getGraphicsContext()
          val engID = gc.createLayer()
          holder.layer = engID
          return engID
        } else {
          return engine
        }
      }
      21 -> {
        val state = target as ToggleState
        // Hands the negation of the current checked value to onToggle. This branch never writes
        // checked itself, so the state changes only if the callback does it.
        state.onToggle.invoke(!state.checked)
        return Unit
      }
      20 -> {
        val holder = target as GeometryValue
        return holder
      }
      19 -> {
        val timeout = target as Resource
        return timeout
      }
      18 -> {
        val view = target as TextSource
        return view.length()
      }
      17 -> {
        val view = target as FileSource
        // The body must be a ContentBody, or the cast throws.
        return (view.body as ContentBody).contentLength()
      }
      16 -> {
        val bundle = target as FontRequest
        // The request's own loader is used when present. A null loader, or a null result from it,
        // falls back to the default resolver.
        val res = bundle.loader?.load(bundle.descriptor) ?: DefaultFontResolver.instance.resolve(bundle.descriptor)
        return res
      }
      15 -> {
        val timeout = target as ValueHolder
        val name = timeout.value as android.content.Context

        val sharedPreferences = name.getSharedPreferences(
          "dev.expo.EASSharedPreferences",
          Context.MODE_PRIVATE
        )
        // The id lives in private shared preferences, so it survives restarts and is readable only
        // by this app.
        var deviceId = sharedPreferences.getString("eas-client-id", null)

        // On first use a random UUID is generated and stored. apply writes asynchronously, but the
        // in-memory preferences see the new value at once, so the same id is reused later.
        if (deviceId == null) {
          deviceId = java.util.UUID.randomUUID().toString()
          val editor = sharedPreferences.edit()
          editor.putString("eas-client-id", deviceId)
          editor.apply()
        }

        // fromString throws IllegalArgumentException if the stored string is not in UUID form.
        val uuid = java.util.UUID.fromString(deviceId)
        return uuid
      }
      14 -> {
        val holder = target as SourceHolder
        val source = holder.body.source()
        // The reader wraps the body's source and also keeps a reference to the holder; the
        // buffered result reads through it.
        val reader = SourceReader(source, holder, 0)
        return SourceBuffers.buffer(reader)
      }
      13 -> {
        val symbol = target as ViewHolderHost
        val context = symbol.view.getContext()
        // Only a ReactContext whose current activity is a BackPressOwner receives a back press.
        // Any other context, or a null activity, returns Unit without acting.
        val currentActivity = (context as? com.facebook.react.bridge.ReactContext)?.currentActivity
        val activity = currentActivity as? BackPressOwner ?: return Unit
        activity.getOnBackPressedDispatcher()?.onBackPressed()
        return Unit
      }
      12 -> {
        return target
      }
      11 -> {
        val holder = target as ObserverJob
        // The processing flag makes a nested call on the same thread, for example from inside an
        // onChanged action, skip the drain, because the JVM monitor is reentrant. The outer loop
        // runs again while hasPending reports more work.
        do {
          synchronized(holder.lock) {
            if (!holder.processing) {
              holder.processing = true
              try {
                val entries = holder.entries
                val content = entries.content
                val size = entries.size
                for (i in 0 until size) {
                  val entry = content[i] as ObserverEntry
                  val set = entry.values
                  val action = entry.onChanged
                  val elements = set.elements
                  val metadata = set.metadata
                  // The final metadata word is never scanned. An array with fewer than two words
                  // gives a negative lastGroup, and that set is cleared without any callbacks.
                  val lastGroup = metadata.size - 2
                  if (lastGroup >= 0) {
                    var group = 0
                    // Each metadata word describes 8 slots; a low byte below 0x80 marks an occupied slot.
                    while (true) {
                      var slots = metadata[group]
                      // A word for which this test equals the mask is skipped whole. Otherwise its
                      // slots are checked one byte at a time.
                      if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                        // count is 8 for every group before the last. For group 0 with lastGroup
                        // 2, the difference is -2, its inverse 1 shifts to 0, and count is 8. At
                        // group == lastGroup the inverse of 0 is -1, which shifts to 1, giving
                        // count 7.
                        val count = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until count) {
                          if ((slots and 0xffL) < 128L) {
                            // Slot positions are global. For example, group 2, slot 3 reads
                            // elements[19].
                            action.invoke(elements[(group shl 3) + slot])
                          }
                          // Moves the next slot's byte into the low position for the test above.
                          slots = slots shr 8
                        }
                        // count differs from 8 only in the last group, so this break ends the scan
                        // once the final group has been visited.
                        if (count != 8) {
                          break
                        }
                      }
                      // Ends the scan when the last group was skipped by the word test above.
                      if (group == lastGroup) {
                        break
                      }
                      group++
                    }
                  }
                  // Each set is emptied after its callbacks run, so a later pass only sees values
                  // added since then.
                  set.clear()
                }
              } finally {
                // Reset in finally so that an exception thrown by an action does not leave later
                // drains permanently skipped.
                holder.processing = false
              }
            }
          }
        } while (holder.hasPending())
        return Unit
      }
      10 -> {
        val builder = target as DensityScale
        val signature = builder.scaled(125)
        return signature
      }
      9 -> {
        val owner = target as DismissHandler
        val state = owner.state
        // A handler already in DISMISSING or DISMISSED state is left untouched. Otherwise
        // onDismiss runs before showing is cleared and finish is called.
        if (state == DismissState.DISMISSING || state == DismissState.DISMISSED) {
          return Unit
        }
        owner.onDismiss.invoke()
        owner.showing = false
        owner.finish()
        return Unit
      }
      8 -> {
        val triple = target as IntTriple
        val first = BigInteger.valueOf(triple.high.toLong())
        val second = BigInteger.valueOf(triple.middle.toLong())
        val third = BigInteger.valueOf(triple.low.toLong())
        // The three parts are packed as high·2^64 + middle·2^32 + low. For example, 1, 2 and 3
        // give 18446744082299486211. The `or` acts as addition only while middle and low are
        // non-negative and fit in 32 bits.
        val value = first.shiftLeft(32).or(second).shiftLeft(32).or(third)
        return value
      }
      7 -> {
        val brush = target as BrushShaderHolder
        val v = brush.sizeState.value.packed
        // 9205357640488583168L is the packed "unspecified" size.
        if (v == 9205357640488583168L || PackedSize.isEmpty(brush.sizeState.value.packed)) {
          return null
        }
        val engine = brush.baseBrush
        // The shader is built from the base brush at the current packed size.
        return engine.createShader_uvyYCjk(brush.sizeState.value.packed)
      }
      6 -> {
        // Without a registry the result is null. A bundle that stays empty after saving is also
        // returned as null, so callers only receive bundles with content.
        val cb = (target as BundleSource).registry ?: return null
        val bundle = BundleFactory.create(*emptyArray<Pair<String, Any?>>())
        cb.saveTo(bundle)
        return if (!bundle.isEmpty) bundle else null
      }
      5 -> {
        val p = target as PropertyBinding
        val s = p.store
        val t = p.value ?: throw IllegalArgumentException("Value should be initialized")
        // The store receives both the binding and its non-null value. A null value fails earlier
        // with IllegalArgumentException.
        val r = s.bind(p, t)
        return r
      }
      4 -> {
        // The cast holder shadows the field. Loading through its loader throws
        // ClassNotFoundException or NoSuchMethodException when the classes or the method are
        // absent.
        val target = target as ClassLoaderHolder
        val providerClazz = target.loader.loadClass(
          "androidx.window.extensions.WindowExtensionsProvider"
        )
        val providerGetter = providerClazz.getDeclaredMethod("getWindowExtensions")
        val value = target.loader.loadClass("androidx.window.extensions.WindowExtensions")

        // Evaluates to true only when getWindowExtensions is public and declares exactly the
        // WindowExtensions class from the same loader as its return type.
        val returnPublic = if (
          providerGetter.returnType == value &&
          Modifier.isPublic(providerGetter.modifiers)
        ) {
          true
        } else {
          false
        }

        return returnPublic
      }
      3 -> {
        val instanceOwner = target as AppContextOwner
        val context = instanceOwner.getAppContext()
        // The owner asks its app context to resolve the owner itself.
        val container = context.resolve(instanceOwner)
        return container
      }
      2 -> {
        val observer = target as LaunchHost
        // A null LaunchParams clears both launchParams and launchState. Otherwise a fresh
        // LaunchState is built from the params' context, density, size and spacing.
        val state = NodeUtils.currentValueOf(observer, InteractionSourceFactory.localParams) as LaunchParams?
        observer.launchParams = state
        observer.launchState = state?.let { LaunchState(it.context, it.density, it.size, it.spacing) }
        return Unit
      }
      1 -> {
        val entry = target as ActionHolder
        // A null callback is skipped, yet true is still returned.
        entry.callback?.invoke()
        return true
      }
      0 -> {
        val v = target as ValueHolder
        // The strings are PEM certificates ordered from the leaf at index 0 toward the root, which
        // is last. An empty list is rejected before any parsing.
        val v1 = v.value as List<String>
        if (v1.isEmpty()) {
          throw CertificateException("No code signing certificates provided")
        }
        val list = v1.map { pem ->
          val certFactory = CertificateFactory.getInstance("X.509")
          val cert = certFactory.generateCertificate(
            ByteArrayInputStream(pem.toByteArray(Charsets.UTF_8))
          ) as X509Certificate
          cert.checkValidity()
          cert
        }

        // Each certificate must name the next one as its issuer and verify under that one's public
        // key; verify throws on a bad signature. With three certificates the pairs (0,1) and (1,2)
        // are checked.
        val v2 = list.size - 1
        var v3 = 0
        while (v3 < v2) {
          val signedCert = list[v3]
          val i = v3 + 1
          val signingCert = list[i]
          if (signedCert.issuerX500Principal != signingCert.subjectX500Principal) {
            throw CertificateException("Certificates do not chain")
          }
          signedCert.verify(signingCert.publicKey)
          v3 = i
        }

        // The last certificate is treated as the root, so it must be self-issued and must verify
        // under its own key. A single certificate therefore has to be self-signed.
        if (list.last().issuerX500Principal != list.last().subjectX500Principal) {
          throw CertificateException("Root certificate not self-signed")
        }
        list.last().verify(list.last().publicKey)

        // A single-certificate chain skips the CA and project checks and goes straight to the leaf
        // usage test.
        if (list.size > 1) {
          val rootCert = list.last()
          if (!b_2.v(rootCert)) {
            throw CertificateException("Root certificate subject must be a Certificate Authority")
          }
          // Starting from the value b_2.n gives for the root, each lower certificate's value must
          // equal the value above it whenever that value is non-null. A null value above accepts
          // anything below it.
          var previousExpoProjectInformation: ExpoProjectInformation? = b_2.n(rootCert)
          // basicConstraints returns the path length limit, Integer.MAX_VALUE when the certificate
          // sets no limit, and -1 when it is not a CA.
          var allowedIntermediateCAs = rootCert.basicConstraints
          // Walks the intermediates from just below the root down to index 1. With two
          // certificates this range is empty.
          for (index in (list.size - 2) downTo 1) {
            val signedCert = list[index]
            if (!b_2.v(signedCert)) {
              throw CertificateException("Non-leaf certificate subject must be a Certificate Authority")
            }
            val currentExpoProjectInformation = b_2.n(signedCert)
            if (
              previousExpoProjectInformation != null &&
              previousExpoProjectInformation != currentExpoProjectInformation
            ) {
              throw CertificateException("Expo project information must be a subset or equal of that of parent certificates")
            }
            // Worked example: a root with a limit of 1 allows one intermediate, which finds a
            // budget of 1 and lowers it to 0. A second intermediate then throws. An intermediate
            // with a smaller limit of its own lowers the budget further.
            if (allowedIntermediateCAs <= 0) {
              throw CertificateException("pathLenConstraint violated by intermediate certificate")
            }
            allowedIntermediateCAs -= 1
            if (signedCert.basicConstraints < allowedIntermediateCAs) {
              allowedIntermediateCAs = signedCert.basicConstraints
            }
            previousExpoProjectInformation = currentExpoProjectInformation
          }
          // The leaf is compared with the last value seen, which is the root's value when there
          // are no intermediates.
          if (
            previousExpoProjectInformation != null &&
            previousExpoProjectInformation != b_2.n(list.first())
          ) {
            throw CertificateException("Expo project information must be a subset of or equal to that of parent certificates")
          }
        }

        // The leaf must allow digital signatures and carry the code-signing extended key usage.
        val codeSigningCertificate = list[0]
        // The null and empty checks come first, so indexing keyUsage and calling contains only
        // happen when those extensions are present.
        if (
          codeSigningCertificate.keyUsage == null ||
          codeSigningCertificate.keyUsage.isEmpty() ||
          !codeSigningCertificate.keyUsage[0] ||
          codeSigningCertificate.extendedKeyUsage == null ||
          !codeSigningCertificate.extendedKeyUsage.contains("1.3.6.1.5.5.7.3.3")
        ) {
          throw CertificateException("First certificate in chain is not a code signing certificate. Must have X509v3 Key Usage: Digital Signature and X509v3 Extended Key Usage: Code Signing")
        }

        // Returns the leaf certificate as the validated signing certificate.
        return codeSigningCertificate
      }
      else -> return ExpoComposeView.b(target as ComposeView)
    }
  }
}
