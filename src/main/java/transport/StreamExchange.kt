/*
 * The two constructors set up different modes. The first stores a call as host, a finder as
 * listener and a codec as source, and takes delegate from codec.b(). The second wraps a clock in
 * b3.r0_2 as host and sets primary. Each method casts these fields to one mode's types, so calling
 * it on an instance built the other way fails with ClassCastException.
 */
package transport

import java.io.IOException
import java.net.SocketException

/**
 * Serves either as an exchange driven by a codec, or as a media clock that defers to a
 * renderer's clock or to its own standalone clock.
 */
class StreamExchange : transport.S_2 {
  var hasFailure: Boolean = false
  val listener: Any
  val host: Any
  var primary: Boolean = false
  var source: Any? = null
  var delegate: Any? = null

  constructor(call: ig.g_2, finder: R1.b_2, codec: jg.c_2) {
    this.host = call
    this.listener = finder
    this.source = codec
    this.delegate = codec.b()
  }

  constructor(listener: transport.L_2, clock: W2.F_2) {
    this.listener = listener
    this.host = b3.r0_2(clock)
    this.primary = true
  }

  override fun a(): Boolean {
    if (primary) {
      return false
    }
    return (delegate as transport.S_2).a()
  }

  /**
   * Records the failure first, then passes requestDone ahead of responseDone to call.h, the
   * reverse of this method's parameter order.
   */
  fun bodyComplete(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
    val call = host as ig.g_2
    if (e != null) {
      trackFailure(e)
    }
    return call.h(this, requestDone, responseDone, e)
  }

  override fun c(): T2.T_2 {
    val clock = delegate as transport.S_2?
    if (clock != null) {
      return clock.c()
    }
    return (host as b3.r0_2).e as T2.T_2
  }

  override fun d(): Long {
    if (primary) {
      return (host as b3.r0_2).d()
    }
    return (delegate as transport.S_2).d()
  }

  fun createRequestBody(request: eg.J_2, duplex: Boolean): ig.b_2 {
    this.primary = duplex
    val body = request.d!!
    val contentLength = body.contentLength()
    val sink = (source as jg.c_2).h(request, contentLength)
    return ig.b_2(this, sink, contentLength)
  }

  /**
   * Applies the parameters to delegate first, then gives host the values delegate reports back
   * from c(), not the requested ones.
   */
  override fun f(parameters: T2.T_2) {
    var current = parameters
    val clock = delegate as transport.S_2?
    if (clock != null) {
      clock.f(current)
      current = (delegate as transport.S_2).c()
    }
    (host as b3.r0_2).f(current)
  }

  /**
   * The check lets this run once per call and throws IllegalStateException when call.j is already
   * true. A soTimeout of 0 removes the socket read timeout.
   */
  @Throws(SocketException::class)
  fun newWebSocketStreams(): ig.i_2 {
    val call = host as ig.g_2
    check(!call.j)
    call.j = true
    call.e.j()
    val connection = (source as jg.c_2).b()
    val socket = connection.d!!
    val bufferedSource = connection.h!!
    val bufferedSink = connection.i!!
    socket.soTimeout = 0
    connection.k()
    return ig.i_2(bufferedSource, bufferedSink, this)
  }

  /**
   * A renderer with no clock is ignored, and the clock already held is a no-op. A second distinct
   * clock throws. Otherwise the renderer and its clock are adopted and given host's current
   * parameters.
   */
  fun onRendererEnabled(renderer: b3.a_2) {
    val rendererClock = renderer.j()
    if (rendererClock != null) {
      val current = delegate as transport.S_2?
      if (rendererClock !== current) {
        if (current != null) {
          throw b3.j_2(2, IllegalStateException("Multiple renderer media clocks enabled."), 1000)
        }
        delegate = rendererClock
        source = renderer
        rendererClock.f((host as b3.r0_2).e as T2.T_2)
      }
    }
  }

  fun readResponseHeaders(expectContinue: Boolean): eg.N_2? {
    try {
      val builder = (source as jg.c_2).d(expectContinue)
      if (builder != null) {
        builder.m = this
      }
      return builder
    } catch (e: IOException) {
      trackFailure(e)
      throw e
    }
  }

  /**
   * Other exception types change the connection only when g is null or e is lg.a_2, and they
   * increment l only while m is 0. Example: two lg.A_2 failures with a equal to 8 raise n_2 to 2,
   * and j and l are set on the second one.
   */
  fun trackFailure(e: IOException) {
    hasFailure = true
    (listener as R1.b_2).f(e)
    val connection = (source as jg.c_2).b()
    val call = host as ig.g_2
    synchronized(connection) {
      if (e is lg.A_2) {
        if (e.a == 8) {
          // Only give up on the connection after the second refusal.
          if (++connection.n_2 > 1) {
            connection.j = true
            connection.l++
          }
        } else if (e.a != 9 || !call.o) {
          connection.j = true
          connection.l++
        }
      } else if (connection.g == null || e is lg.a_2) {
        connection.j = true
        if (connection.m == 0) {
          ig.j_2.d(call.a, connection.b, e)
          connection.l++
        }
      }
    }
  }
}
