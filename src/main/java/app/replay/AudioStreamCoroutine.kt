/*
 * Copies stored preference values into a typed preference map without overwriting keys it already
 * holds, and starts microphone capture for an audio stream. The start path picks a sample rate the
 * device accepts and sizes the recorder buffer. It then opens and starts the recorder, records the
 * results on the stream, and launches an event task and a capture task. Each failure after the
 * recorder is created releases it before throwing.
 */
package app.replay

import android.media.AudioRecord
import audiostream.AudioStreamModule
import audiostream.RecordingConfig
import audiostream.RecordingStartException
import audiostream.SampleRates
import audiostream.UnsupportedConfigurationException
import capture.CaptureTask
import events.StreamEventTask
import expo.modules.audio.AudioStream
import expo.modules.audio.AudioStreamEncoding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preferences.PreferenceKey
import preferences.PreferenceMap
import app.prefs.PrefsHolder

class AudioStreamCoroutine(val module: AudioStreamModule? = null) {

    /**
     * Keys already present in currentData keep their values. Only missing keys are copied, and
     * values whose type is not matched below are dropped.
     */
    suspend fun migrate(prefsHolder: PrefsHolder, currentData: PreferenceMap): PreferenceMap {
        val existingNames = currentData.asMap().keys.map { (it as PreferenceKey).name }
        // A null key list on the holder makes every stored entry eligible. Sets are copied with
        // toSet, so the result does not share the source collection.
        val migratable = prefsHolder.prefs.all
            .filter { (key, _) -> prefsHolder.keys?.contains(key) ?: true }
            .mapValues { (_, value) -> if (value is Set<*>) value.toSet() else value }
            .filterKeys { it !in existingNames }
        // Edits happen on a copy built with the second argument false, and the result is rewrapped
        // with true at the end.
        val mutablePrefs = PreferenceMap(currentData.asMap().toMutableMap(), false)
        for ((key, value) in migratable) {
            when (value) {
                is Boolean -> mutablePrefs.set(PreferenceKey(key), value)
                is Float -> mutablePrefs.set(PreferenceKey(key), value)
                is Int -> mutablePrefs.set(PreferenceKey(key), value)
                is Long -> mutablePrefs.set(PreferenceKey(key), value)
                is String -> mutablePrefs.set(PreferenceKey(key), value)
                is Set<*> -> mutablePrefs.set(com.bumptech.glide.e_2.U(key), value)
            }
        }
        return PreferenceMap(mutablePrefs.asMap().toMutableMap(), true)
    }

    /**
     * args[0] must be an AudioStream, and the j check makes a second call on an already started
     * stream do nothing.
     */
    suspend fun start(scope: CoroutineScope, args: Array<Any?>) {
        val stream = args[0] as AudioStream
        AudioStreamModule.ensureReady(module)
        if (!stream.j) {
            val options = stream.c
            val channelConfig = if (options.channels == 2) 12 else 16
            val isInt16 = options.encoding == AudioStreamEncoding.INT16
            val audioFormat = if (isInt16) 2 else 4
            val minBufferSize = AudioRecord.getMinBufferSize(options.sampleRate, channelConfig, audioFormat)
            val sampleRate: Int
            // Only the two error results, -1 and -2, trigger the fallback search.
            if (minBufferSize == -2 || minBufferSize == -1) {
                // the requested rate is not supported, so try the fallback rates in order
                var fallback: Int? = null
                var i = 0
                // Only the first five fallback rates are probed, and the first one giving a
                // positive minimum buffer size is used.
                while (i < 5) {
                    val candidate = SampleRates.fallbackRates[i]
                    if (AudioRecord.getMinBufferSize(candidate, channelConfig, audioFormat) > 0) {
                        fallback = candidate
                        break
                    }
                    i++
                }
                if (fallback == null) {
                    throw UnsupportedConfigurationException(
                        "No supported audio configuration found for this device. The requested sample rate (" + options.sampleRate +
                            " Hz), channel count (" + options.channels + "), and encoding (" + options.encoding +
                            ") are not supported by the hardware. Try reducing channels to 1 or changing the encoding to 'int16'.",
                        null
                    )
                }
                sampleRate = fallback
            } else {
                sampleRate = options.sampleRate
            }
            // The minimum size is queried again because the rate may now be a fallback.
            val minBufferSize2 = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            val bytesPerSample = if (isInt16) 2 else 4
            val channelCount = if (options.channels == 2) 2 else 1
            // chunkSize holds 100 ms of audio: at 44100 Hz, mono, int16 it is 44100*1*2*100/1000 =
            // 8820 bytes, and the buffer is never smaller than that.
            val chunkSize = sampleRate * channelCount * bytesPerSample * 100 / 1000
            val bufferSize = Math.max(minBufferSize2, chunkSize)
            val config = RecordingConfig(sampleRate, channelCount, channelConfig, audioFormat, bytesPerSample, bufferSize, chunkSize)
            val audioRecord = AudioRecord(1, sampleRate, channelConfig, audioFormat, bufferSize)
            // A recorder that did not reach the initialized state is released before throwing, so
            // it is not left open.
            if (audioRecord.state != 1) {
                audioRecord.release()
                throw RecordingStartException("Failed to initialize AudioRecord. Ensure microphone permission is granted by calling requestRecordingPermissionsAsync() before starting the stream. If the permission is already granted, another app or AudioRecorder may be holding the microphone.", null)
            }
            try {
                audioRecord.startRecording()
            } catch (e: IllegalStateException) {
                audioRecord.release()
                throw RecordingStartException("Failed to start the audio stream. The microphone is likely held by another app or by the system", null)
            }
            // The stream is only updated after recording has started, so a failed start leaves j
            // false and a later call can try again.
            stream.h = sampleRate
            stream.i = channelCount
            stream.e = audioRecord
            stream.k = System.nanoTime()
            stream.j = true
            // The event task runs only when the stream has a runtime context with a scope. Capture
            // is launched in the stream's scope g, and the returned job is stored in f.
            val runtimeContext = stream.l()
            if (runtimeContext != null) {
                val contextScope = runtimeContext.scope
                if (contextScope != null) {
                    contextScope.launch(block = StreamEventTask(11, null, stream))
                }
            }
            stream.f = stream.g.launch(block = CaptureTask(config, stream, audioRecord, null, 5))
        }
    }
}
