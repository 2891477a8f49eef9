/*
 * Runs one of four background jobs chosen by an integer kind, pulling its typed inputs out of
 * untyped fields by casting. Kind 0 renders markdown for a filter and posts a result or failure
 * task to that filter's handler. Kind 1 feeds a captured frame to session replay and may cut a
 * segment or stop recording. Other kinds forward a log message or a view node with a point to
 * static calls.
 */
package enriched.markdown.async

import android.content.Context
import android.graphics.Point
import android.util.Log
import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.RecordLogLevel
import com.swmansion.enriched.markdown.parser.Parser
import app.table.TableConfig
import frames.FrameCallback
import io.sentry.SentryLevel
import io.sentry.android.replay.A_2
import io.sentry.android.replay.capture.c_2
import io.sentry.android.replay.capture.i_2
import io.sentry.android.replay.capture.o
import java.util.Date
import viewtree.ViewNode

/**
 * Runnable holding a target, two operands and a timestamp; `kind` selects
 * which task runs.
 */
class DispatchTask(
  private val target: Any?,
  private val first: Any?,
  private val time: Long,
  private val second: Any?,
  private val kind: Int,
) : Runnable {
  /**
   * Reorders its arguments into the primary constructor, so (t, "x", s, 5L, 0) stores time 5 and
   * second s.
   */
  constructor(target: Any?, first: String, second: Any?, time: Long, kind: Int) :
    this(target, first, time, second, kind)

  override fun run() {
    // Any kind other than 0, 1 or 2, including negatives, falls to the else branch; a wrong
    // argument type for the chosen kind throws ClassCastException here.
    when (kind) {
      0 -> {
        // Parses and renders the markdown, then posts the outcome to the filter's handler.
        val filter = target as Filter
        val handler = filter.handler
        val markdown = first as String
        val config = second as TableConfig
        val resultId = time
        try {
          val renderer = filter.renderer
          val options = filter.md4cFlags
          val ast = Parser.a(markdown, options)
          if (ast == null) {
            // Code 0 marks a null result from Parser.a, and code 1 below marks a thrown exception,
            // so the receiver can tell the two failures apart.
            handler.post(MeasureFailureTask(resultId, filter, 0))
            return
          }

          val measureContext: Context = filter.context
          // The renderer is configured with this context and table config before every render, so
          // a reused renderer picks up the current call's settings.
          renderer.configure(measureContext, config)
          val rendered = renderer.render(
            ast,
            filter.style,
            filter.renderOptions
          )

          handler.post(MeasureResultTask(resultId, filter, rendered, 1))
        } catch (e: Exception) {
          Log.e("EnrichedMarkdownMeasure", "Render failed: " + e.message, e)
          handler.post(MeasureFailureTask(resultId, filter, 1))
        }
      }

      1 -> {
        // Hands the frame to the replay cache, then cuts a segment once its duration has passed.
        val sessionReplay = target as o
        val ctx = first as FrameCallback
        val scaleFactors = second as A_2?
        val segmentProvider = sessionReplay.h
        val options = sessionReplay.v
        val capturedAt = time
        // The frame goes to the callback only when h is non-null, but the checks below still run
        // either way.
        if (segmentProvider != null) {
          ctx.invoke(segmentProvider, capturedAt)
        }
        // A null timestamp from this delegate stops the run before any segment is cut or the
        // deadline is checked.
        val segmentTime = sessionReplay.j.getValue(
          sessionReplay,
          c_2.u[1]
        ) as Date?
        if (segmentTime == null) {
          options.logger.H(
            SentryLevel.DEBUG,
            "Segment timestamp is not set, not recording frame"
          )
          return
        }

        if (sessionReplay.g.get()) {
          options.logger.H(
            SentryLevel.DEBUG,
            "Not capturing segment, because the app is terminating, will be captured on next launch"
          )
          return
        }

        if (scaleFactors == null) {
          options.logger.H(
            SentryLevel.DEBUG,
            "Recorder config is not set, not capturing a segment"
          )
          return
        }
        // A segment is cut once its length reaches k: with a start at 1000, a capture at 6000 and
        // a k of 5000, 5000 >= 5000 cuts.
        if (capturedAt - segmentTime.time >= options.sessionReplay.k) {
          val result = c_2.g(
            sessionReplay,
            options.sessionReplay.k,
            segmentTime,
            sessionReplay.h(),
            sessionReplay.i(),
            scaleFactors.b,
            scaleFactors.a,
            scaleFactors.e,
            scaleFactors.f
          )

          // Only an i_2 result advances the segment index through k(i() + 1); any other result
          // leaves the index unchanged.
          if (result is i_2) {
            i_2.a(result, sessionReplay.w)
            sessionReplay.k(
              sessionReplay.i() + 1
            )
            sessionReplay.m(result.a.u)
          }
        }

        // Checked after every frame that passes the early returns, whether or not a segment was
        // cut.
        if (capturedAt - sessionReplay.k.get() >= options.sessionReplay.l) {
          options.replayController.stop()
          options.logger.H(
            SentryLevel.INFO,
            "Session replay deadline exceeded (" + "1h" + "), stopping recording"
          )
        }
      }

      2 -> {
        // (replay, message, severity, now)
        val replay = target as a_2
        val message = first as String
        val severity = second as RecordLogLevel
        val now = time
        a_2.a(replay, message, severity, now)
      }

      else -> {
        // (replay, node, now, point)
        a_2.a(
          target as a_2,
          first as ViewNode,
          time,
          second as Point
        )
      }
    }
  }
}
