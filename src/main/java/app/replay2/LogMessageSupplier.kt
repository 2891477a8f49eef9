/*
 * Packs many deferred callbacks into one Function0: the constructor stores an untyped payload and
 * an integer kind, and invoke switches on kind, casts the payload to the type that kind expects,
 * and either builds a log message or performs an action and returns its result. Kinds 0 to 7 yield
 * strings, 9 and 11 yield Unit, and the fallback yields a Boolean. The cast happens only at invoke
 * time, so a mismatched kind and payload fails there with ClassCastException, not at construction.
 */
package app.replay2

import android.os.Trace
import app.util.SharedHelpers
import expo.modules.updates.db.UpdatesDatabase
import java.io.File
import java.util.ArrayList

internal class LogMessageSupplier(
    private val data: Any?,
    private val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any =
        when (kind) {
            0 -> {
                // The message embeds the string form of the pendingBlocks list.
                val u = data as SessionReplayUploader
                "Upload already in progress. Waiting for pending upload to complete. uri=" + u.pendingBlocks
            }

            1 -> {
                val r = data as ViewBitmapRenderer
                "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: " +
                    r
            }

            2 -> {
                val t = data as FallbackViewTarget
                SharedHelpers.concat2("View is not visible. Skipping. ", t.view::class.simpleName)
            }

            3 -> {
                val response = data as SimpleUrlResponse
                "Error fetching remote config: " + response.code + " " + response.body
            }

            4 -> {
                val bridge = data as WebViewBridge
                SharedHelpers.concat2("[Webview] Clearing WebViewData for URL: ", bridge.url)
            }

            5 -> {
                val events = data as ArrayList<*>
                "Uploading " + events.size + " rrweb events."
            }

            6 -> {
                val th = data as BandwidthThrottler
                "Bandwidth limit of " + th.limitBytes + " bytes reached, already sent " + th.sentBytes + " today"
            }

            7 -> {
                val w = data as FlutterReplayWorker
                SharedHelpers.concatWithInt(w.bufferSize, "[FlutterView] Clearing FlutterViewData with iFrameNodeId: ")
            }

            8 -> {
                val statement = data as n4.o
                val query = statement.b()
                val database = statement.b as UpdatesDatabase
                database.a()
                database.b()
                database.h().g0().j(query)
            }

            9 -> {
                val dispatch = data as s1.c_2
                dispatch.h = null
                // endSection runs in finally, so the trace section closes even when a() throws; h
                // is cleared before the dispatch runs.
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatch.a()
                } finally {
                    Trace.endSection()
                }
                Unit
            }

            10 -> {
                val config = data as u4.f_2
                val holder = n1.b_2()
                holder.a = null
                // Returns the result of e_2, after setWriteAheadLoggingEnabled has been applied to
                // it from config.e.
                u4.e_2(config.a, config.b, holder, config.c).also {
                    it.setWriteAheadLoggingEnabled(config.e)
                }
            }

            11 -> {
                val file = data as File
                // The removal happens while holding the lock on d, and the block yields Unit.
                synchronized(x2.A_2.d) {
                    x2.A_2.c.remove(file.absolutePath)
                    Unit
                }
            }

            else -> {
                // Returns true only when both c() and d.value are PostExit; either one alone gives
                // false.
                val session = data as z.j0_2
                (session.c() == y.J_2.PostExit && session.d.value == y.J_2.PostExit)
            }
        }
}
