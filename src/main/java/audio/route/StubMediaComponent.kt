/*
 * Gathers unrelated interface implementations in one class. They cover SVG-to-Picture transcoding,
 * profile install result logging, a DRM object whose session calls throw, native library loading,
 * image size reading, media session seek commands with their connection result, and static handler
 * relation checks. The methods share no state and need no call order. Only mode, fixed at
 * construction, changes behaviour, and only in l.
 */
package audio.route

import H5.C_2
import H5.G_2

import Kf.B_2

import T2.V_2

import app.bridge3.a0_2
import app.bridge3.b0_2
import app.bridge3.d0_2
import app.bridge3.f0_2
import app.bridge3.g1_2
import app.bridge3.h1_2

import h6.r0_2

import i3.r_2

import q8.x0_2

import zd.A_2

import android.content.ContentResolver
import android.graphics.Picture
import android.media.MediaDrmException
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View

import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException

import kotlin.math.ceil

import org.webrtc.Logging
import org.webrtc.NativeLibraryLoader

/**
 * mode is read only by l, where 20 selects the Cipher lookup and any other value the Mac lookup.
 */
public class StubMediaComponent(
  private val mode: Int
) : NativeLibraryLoader,
  T5.b_2<r0_2, ec.a_2>,
  g3.u_2,
  i3.s_2,
  k4.d_2,
  lc.g_2,
  de.h_2,
  a0_2,
  x3.g_2,
  y8.i_2 {

  /**
   * Renders the parsed SVG into a Picture and wraps it with the bounds dimensions. When the
   * options hold a color under Wb.e_2.a, that color is applied to the style rules, the root's e
   * and f and every child before the drawing size is chosen.
   */
  override fun t(
    toTranscode: C_2<r0_2>,
    options: F5.j_2
  ): C_2<ec.a_2> {
    val svg =
      toTranscode.`get`()
    // Falls back to 512 when b() returns null, separately for width and height; these bounds
    // travel with the picture and do not set its drawing size.
    val boundsWidth =
      svg.b()?.width()?.toInt() ?: 512
    val boundsHeight =
      svg.b()?.height()?.toInt() ?: 512

    // Null means no tint, so the tinting block is skipped.
    val tintColor =
      options.c(Wb.e_2.a) as Int?

    if (tintColor != null) {
      val root = svg.a
      val rules = svg.b.b
      if (rules != null) {
        for (rule in rules as List<h6.l_2>) {
          b_2.D(rule.b, tintColor)
        }
      }
      b_2.D(root.e, tintColor)
      b_2.D(root.f, tintColor)
      // Computed once from the root and passed to every child's tint call.
      val tintFlag = b_2.u(root)
      for (child in root.i as List<h6.a0_2>) {
        b_2.f(child, tintColor, tintFlag)
      }
    }

    val root = svg.a
    val viewBox = root.o
    val rootWidth = root.r
    val rootHeight = root.s

    // Size the picture from explicit dimensions, else from one dimension and the view box, else 512x512
    val picture: Picture =
      if (rootWidth != null && rootWidth.b != 9 && rootHeight != null && rootHeight.b != 9) {
        // ceil rounds fractional sizes up, so 100.2 becomes 101.
        val width = rootWidth.c()
        val height = rootHeight.c()
        svg.e(ceil(width).toInt(), ceil(height).toInt())
      } else if (rootWidth != null && viewBox != null) {
        val width = rootWidth.c()
        // Height keeps the view box ratio: a width of 100 with a 200 by 100 view box gives 100 *
        // 100 / 200 = 50.
        val height = viewBox.e * width / viewBox.d
        svg.e(ceil(width).toInt(), ceil(height).toInt())
      } else if (rootHeight != null && viewBox != null) {
        val height = rootHeight.c()
        // Mirror of the case above: a height of 50 with a 200 by 100 view box gives a width of 200
        // * 50 / 100 = 100.
        svg.e(ceil(viewBox.d * height / viewBox.e).toInt(), ceil(height).toInt())
      } else {
        svg.e(512, 512)
      }

    return N5.c_2(ec.a_2(picture, boundsWidth, boundsHeight))
  }

  override fun e() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
  }

  override fun f(
    resultCode: Int,
    additionalData: Any?,
  ) {
    // Codes without a name, such as 0 or 9, map to an empty message.
    val diagnostic = when (resultCode) {
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }

    // Codes 6, 7 and 8 log at error level with additionalData cast to Throwable, so a non-null
    // value of another type throws ClassCastException here.
    when (resultCode) {
      7,
      8,
      6 -> Log.e("ProfileInstaller", diagnostic, additionalData as Throwable?)
      else -> Log.d("ProfileInstaller", diagnostic)
    }
  }

  /**
   * Wraps the given values in r_2; p builds the same type from i3.o.n with no tracker.
   */
  override fun y(drmInitData: i3.o, eventTracker: i3.l_2?): t3.o {
    return r_2(drmInitData, eventTracker)
  }

  /**
   * Passes provider through when it is non-null, otherwise uses the default provider lookup;
   * lookup failures propagate as the declared exceptions.
   */
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun l(provider: Provider?): Any {
    return when (mode) {
      20 -> {
        if (provider == null) {
          Cipher.getInstance("SHA-512")
        } else {
          Cipher.getInstance("SHA-512", provider)
        }
      }

      else -> {
        if (provider == null) {
          Mac.getInstance("SHA-512")
        } else {
          Mac.getInstance("SHA-512", provider)
        }
      }
    }
  }

  override fun p(): t3.o {
    return r_2(i3.o.n, null)
  }

  /**
   * Calls B_2.E with a jc.v_2 built from image, uri and resolver before reading metadata from
   * image. When flag c is true the width and height are swapped, so outWidth 400 and outHeight 300
   * give 300 by 400.
   */
  override suspend fun r(
    uri: Uri,
    image: File,
    resolver: ContentResolver
  ): lc.f_2 {
    B_2.E(jc.v_2(image, uri, resolver, 0))

    val imageMetadata = hc.o(image, 10)

    return lc.f_2(
      if (imageMetadata.c.`value`) {
        imageMetadata.d.`value`.outHeight
      } else {
        imageMetadata.d.`value`.outWidth
      },
      if (imageMetadata.c.`value`) {
        imageMetadata.d.`value`.outWidth
      } else {
        imageMetadata.d.`value`.outHeight
      },
      image
    )
  }

  override fun c(timestamp: Long): Long {
    return timestamp
  }

  /**
   * Opening a session always fails with MediaDrmException. The other session calls throw
   * IllegalStateException, while release, q and n do nothing.
   */
  @Throws(MediaDrmException::class)
  override fun g(): ByteArray {
    throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
  }

  override fun i(sessionId: ByteArray) {
    throw IllegalStateException()
  }

  override fun a(sessionId: ByteArray): Map<String, String> {
    throw IllegalStateException()
  }

  /**
   * Returns true whenever loadLibrary returns; a load failure propagates as an error instead of
   * returning false.
   */
  override fun load(libraryName: String): Boolean {
    Logging.d("LibraryLoader", "Loading library: $libraryName")
    System.loadLibrary(libraryName)
    return true
  }

  override fun j(): Int {
    return 1
  }

  override fun s(scope: ByteArray, response: ByteArray): ByteArray {
    throw IllegalStateException()
  }

  override fun d(): g3.t {
    throw IllegalStateException()
  }

  override fun v(
    mimeType: ByteArray,
    initData: List<Any?>,
    initDataType: Int,
    optionalParameters: HashMap<Any?, Any?>
  ): g3.s_2 {
    throw IllegalStateException()
  }

  override fun o(sessionId: ByteArray): a3.a_2 {
    throw IllegalStateException()
  }

  override fun h(sessionId: ByteArray, keySetId: ByteArray) {
    throw IllegalStateException()
  }

  override fun w(propertyName: String, value: ByteArray): Boolean {
    throw IllegalStateException()
  }

  override fun release() {
    // no-op
  }

  override fun q(keySetId: ByteArray) {
    // no-op
  }

  override fun n(listener: U.b0_2?) {
    // no-op
  }

  /**
   * Moves the player 10_000 from currentPosition for the two custom seek actions, then always
   * delegates to the a0_2 default. No clamping happens here, so a position of 4000 seeking
   * backward requests -6000.
   */
  override fun b(
    session: f0_2,
    controller: d0_2,
    command: g1_2,
    args: Bundle
  ) = run {
    when (command.b) {
      "expo.modules.audio.action.SEEK_FORWARD" -> {
        session.a().l0(
          session.a().currentPosition + 10_000
        )
      }
      "expo.modules.audio.action.SEEK_BACKWARD" -> {
        session.a().l0(
          session.a().currentPosition - 10_000
        )
      }
      else -> {}
    }

    super<a0_2>.b(session, controller, command, args)
  }

  /**
   * Accepts the connection with extended player commands and the default session commands plus
   * both seek actions, which lets b receive them. Any exception instead yields a rejected result
   * built from empty defaults.
   */
  override fun k(session: f0_2, controller: d0_2?): b0_2 {
    try {
      val defaultPlayerCommands = b0_2.h

      // Default player commands plus 5, 12 and 11, without 6, 8, 7 and 9
      val builder = G_2(3)
      val flags = builder.c as SparseBooleanArray
      builder.d(defaultPlayerCommands.a)
      builder.b(5)
      builder.b(12)
      builder.b(11)
      // A_2.D receives !builder.b before every delete, so each removal is guarded on the builder's
      // b flag.
      A_2.D(!builder.b)
      flags.delete(6)
      A_2.D(!builder.b)
      flags.delete(8)
      A_2.D(!builder.b)
      flags.delete(7)
      A_2.D(!builder.b)
      flags.delete(9)
      val playerCommands = V_2(builder.e())

      val defaultSessionCommands = b0_2.g
      val sessionCommands = HashSet(defaultSessionCommands.a)

      sessionCommands.add(
        g1_2(
          "expo.modules.audio.action.SEEK_BACKWARD",
          Bundle.EMPTY
        )
      )

      sessionCommands.add(
        g1_2(
          "expo.modules.audio.action.SEEK_FORWARD",
          Bundle.EMPTY
        )
      )

      return b0_2(
        true,
        h1_2(
          sessionCommands
        ),
        playerCommands,
        null,
        null,
        null
      )
    } catch (e: Exception) {
      return b0_2(
        false,
        h1_2.b,
        V_2.b,
        x0_2.e,
        x0_2.e,
        Bundle.EMPTY
      )
    }
  }

  public companion object {
    /**
     * Returns `true` if two different handlers are linked in the relations of [me]
     * or [other] accepts [me].
     */
    @JvmStatic
    public fun canBeSimultaneous(me: ra.f_2, other: ra.f_2): Boolean {
      // A handler never pairs with itself.
      if (me === other) return false

      val relations = me.B
      if (relations != null) {
        (relations.a.get(me.d) as IntArray?)?.let {
          if (it.any { tag -> tag == other.d }) {
            return true
          }
        }
      }

      // Without a matching relation, other decides through G.
      return other.G(me)
    }

    /**
     * Returns `false` if [me] rejects [other] or the handlers are the same or exclude each other;
     * otherwise, when [me] is awaiting or in state 4, asks [me] about [other].
     */
    @JvmStatic
    public fun shouldWaitFor(me: ra.f_2, other: ra.f_2): Boolean {
      if (!me.q(other)) {
        return false
      }

      return if (me === other || me.F(other) || other.F(me)) {
        false
      } else if ((me.G || me.f == 4) && me !== other) {
        me.E(other)
      } else {
        true
      }
    }

    /**
     * Returns `true` if pointer lies in boundaries of a view
     */
    @JvmStatic
    public fun isPointInView(x: Float, y: Float, view: View): Boolean {
      val left = 0f
      val top = 0f
      val right = view.width.toFloat()
      val bottom = view.height.toFloat()

      // Ranges are inclusive and in view-local coordinates: for a view 100 wide, x = 0 and x = 100
      // are inside, but x = -0.5 is not.
      return x in left..right && y in top..bottom
    }

    @JvmStatic
    public fun isStateAllowed(state: Int): Boolean {
      // Only 1, 3 and 5 pass.
      return state == 3 || state == 1 || state == 5
    }
  }
}
