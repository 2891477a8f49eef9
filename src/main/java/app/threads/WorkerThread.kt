/*
 * Runs one of several background jobs on a dedicated thread, chosen by kind and applied to
 * payload. The two named constructors fix the thread name and kind for the JNI deallocator and
 * decoder loops. The general constructor lets callers pair any payload with any kind. run() casts
 * payload to the type that kind expects, so a mismatched pair fails with ClassCastException once
 * run() executes.
 */
package app.threads

import android.net.Uri
import android.util.Log
import app.textfx.Callback
import com.facebook.jni.HybridData
import com.zxcpoiu.incallmanager.InCallManagerModule
import decoder.DecoderThread
import expo.modules.kotlin.jni.JNIDeallocator
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import app.replay2.SessionReplayUploader

class WorkerThread : Thread {
    // Selects which task run() performs on payload.
    val kind: Int
    val payload: Any

    /**
     * Leaves the thread name at the default; any kind other than 0 or 1 is reachable only through
     * this constructor.
     */
    constructor(payload: Any, kind: Int) : super() {
        this.kind = kind
        this.payload = payload
    }

    constructor(deallocator: JNIDeallocator) : super("Expo JNI deallocator") {
        kind = 0
        payload = deallocator
    }

    constructor(decoder: DecoderThread) : super("ExoPlayer:SimpleDecoder") {
        kind = 1
        payload = decoder
    }

    override fun run() {
        when (kind) {
            0 -> {
                val allocator = payload as JNIDeallocator
                // Loops until interrupted. Each pass takes a reference from a, calls resetNative
                // on the HybridData that b maps it to, if any, and then drops the entry from b
                // while holding the deallocator's monitor. An InterruptedException ends the thread
                // quietly instead of propagating.
                while (!isInterrupted) {
                    try {
                        val reference = allocator.a.remove()
                        val hybridData = allocator.b.get(reference) as HybridData?
                        if (hybridData != null) {
                            hybridData.resetNative()
                        }
                        synchronized(allocator) {
                            allocator.b.remove(reference)
                        }
                    } catch (e: InterruptedException) {
                        return
                    }
                }
                return
            }
            1 -> {
                try {
                    // Calls drain() repeatedly until it returns false; an interrupt is rethrown
                    // wrapped in IllegalStateException.
                    while ((payload as DecoderThread).drain()) {
                    }
                } catch (e: InterruptedException) {
                    throw IllegalStateException(e)
                }
            }
            2 -> (payload as Callback).invoke()
            3 -> {
                val map = payload as HashMap<*, *>
                // Each map entry becomes a query parameter, so keys must be Strings and values
                // must be Strings or null.
                val build = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon()
                for (key in map.keys) {
                    build.appendQueryParameter(key as String, map[key] as String?)
                }
                val uri = build.build().toString()
                try {
                    val connection = URL(uri).openConnection() as HttpURLConnection
                    try {
                        val responseCode = connection.getResponseCode()
                        // Only 2xx codes count as success; for example, a 302 or a 404 is logged
                        // as a warning, and the connection is disconnected in either case.
                        if (responseCode < 200 || responseCode >= 300) {
                            Log.w("HttpUrlPinger", "Received non-success response code " + responseCode + " from pinging URL: " + uri)
                        }
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Log.w("HttpUrlPinger", "Error while parsing ping URL: " + uri + ". " + e.message, e)
                } catch (e: IOException) {
                    Log.w("HttpUrlPinger", "Error while pinging URL: " + uri + ". " + e.message, e)
                } catch (e: RuntimeException) {
                    Log.w("HttpUrlPinger", "Error while pinging URL: " + uri + ". " + e.message, e)
                }
            }
            4 -> {
                val module = payload as InCallManagerModule
                try {
                    if (InCallManagerModule.i(module) != null) {
                        com.zxcpoiu.incallmanager.InCallManagerModule.i(module).a()
                        InCallManagerModule.n(module, null)
                        val lock = InCallManagerModule.g(module)
                        synchronized(lock) {
                            if (!com.zxcpoiu.incallmanager.InCallManagerModule.f(module)) {
                                InCallManagerModule.q(module)
                            } else {
                                Log.d("InCallManager", "stopRingtone(): skip audio restore while call audio is active")
                            }
                        }
                    }
                    if (InCallManagerModule.j(module) != null) {
                        com.zxcpoiu.incallmanager.InCallManagerModule.j(module).removeCallbacksAndMessages(null)
                        InCallManagerModule.o(module, null)
                    }
                } catch (e: Exception) {
                    Log.d("InCallManager", "stopRingtone() failed")
                }
                InCallManagerModule.k(module).b()
            }
            else -> {
                // Every kind other than 0 to 4 lands here, clearing both upload channels and
                // marking no upload as in progress.
                val uploader = payload as SessionReplayUploader
                uploader.flushChannel.clear(null)
                uploader.dataChannel.clear(null)
                uploader.uploadInProgress = false
            }
        }
    }
}
