// Stand-in for the Goonj audio player library (not served on Maven Central): offline copies of
// tracks, copied from the track's URL (file:// or http(s) through OkHttp) into the app's files
// folder, with the state reported as ExoPlayer Download objects.
package ai.rever.goonj.download

import ai.rever.goonj.Goonj
import ai.rever.goonj.models.Track
import ai.rever.goonj.util.launchSuspendFunction
import android.net.Uri
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request

internal object GoonjDownloads {
    private const val FOLDER = "goonj_downloads"

    private val httpClient by lazy { OkHttpClient() }

    /** Downloads not yet completed (queued, running or failed), by track id. */
    private val pending = ConcurrentHashMap<String, Download>()
    private val updates = PublishProcessor.create<Download>().toSerialized()

    private fun folder(): File? = Goonj.application?.let { File(it.filesDir, FOLDER) }

    fun file(id: String): File? = folder()?.let { File(it, id.replace(File.separatorChar, '_')) }

    fun isDownloaded(id: String): Boolean = file(id)?.isFile == true

    fun isDownloading(id: String): Boolean =
        pending[id]?.state.let { it == Download.STATE_QUEUED || it == Download.STATE_DOWNLOADING }

    fun download(id: String): Download? {
        pending[id]?.let { return it }
        val file = file(id)?.takeIf { it.isFile } ?: return null
        return Download(
            DownloadRequest.Builder(id, Uri.fromFile(file)).build(),
            Download.STATE_COMPLETED,
            file.lastModified(),
            file.lastModified(),
            file.length(),
            Download.STOP_REASON_NONE,
            Download.FAILURE_REASON_NONE,
        )
    }

    fun isActiveFlowable(id: String): Flowable<Boolean> =
        updates.filter { it.request.id == id }
            .map { it.state == Download.STATE_QUEUED || it.state == Download.STATE_DOWNLOADING }

    /** Does nothing when the track is already downloaded or downloading, or no app is registered. */
    fun request(track: Track) {
        val target = file(track.id) ?: return
        if (target.isFile || isDownloading(track.id)) return
        val request = DownloadRequest.Builder(track.id, Uri.parse(track.url)).build()
        val startedAt = System.currentTimeMillis()
        publish(Download(request, Download.STATE_QUEUED, startedAt, startedAt, -1L, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE))
        launchSuspendFunction {
            publish(Download(request, Download.STATE_DOWNLOADING, startedAt, System.currentTimeMillis(), -1L, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE))
            Goonj.showDownloadNotification(track, true)
            val part = File(target.path + ".part")
            try {
                target.parentFile?.mkdirs()
                open(track.url).use { input -> part.outputStream().use { input.copyTo(it) } }
                // A removal during the copy drops the pending entry; the copy is then discarded.
                if (pending.containsKey(track.id) && part.renameTo(target)) {
                    pending.remove(track.id)
                    publish(download(track.id)!!)
                } else {
                    part.delete()
                }
            } catch (e: IOException) {
                part.delete()
                if (pending.containsKey(track.id)) {
                    publish(Download(request, Download.STATE_FAILED, startedAt, System.currentTimeMillis(), -1L, Download.STOP_REASON_NONE, Download.FAILURE_REASON_UNKNOWN))
                }
            }
            Goonj.showDownloadNotification(track, false)
        }
    }

    fun remove(id: String) {
        val request = pending.remove(id)?.request
        val file = file(id)
        val removed = file?.isFile == true && file.delete()
        if (request != null || removed) {
            val now = System.currentTimeMillis()
            updates.onNext(
                Download(
                    request ?: DownloadRequest.Builder(id, Uri.fromFile(file)).build(),
                    Download.STATE_REMOVING, now, now, -1L, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE,
                )
            )
        }
    }

    private fun publish(download: Download) {
        if (download.state != Download.STATE_COMPLETED) pending[download.request.id] = download
        updates.onNext(download)
    }

    private fun open(url: String): InputStream {
        val uri = Uri.parse(url)
        if (uri.scheme == null || uri.scheme == "file") return FileInputStream(uri.path ?: url)
        val response = httpClient.newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} for $url")
        }
        return response.body!!.byteStream()
    }
}
