/*
 * Glide data fetcher for local data, where kind picks both the declared data class and what
 * loadData delivers, so getDataClass and loadData must stay matched. Every kind reports
 * DataSource.LOCAL. Loading happens synchronously inside loadData, so cancel and cleanup have
 * nothing to stop or release.
 */
package dataloader

import android.graphics.drawable.Drawable
import android.util.Log
import bytebuffers.ByteBufferUtil
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

// kind 0 reads a File into a ByteBuffer, kind 1 hands the object over as is, any other kind a Drawable
class TypedDataFetcher(val data: Any, val kind: Int) : DataFetcher<Any> {

    /**
     * Kind 2 is not listed in any switch, so a Drawable always takes the else branches.
     */
    constructor(drawable: Drawable) : this(drawable, 2)

    override fun cleanup() {
    }

    /**
     * For kind 1 the class comes from the runtime object, so it matches exactly what onDataReady
     * later receives.
     */
    override fun getDataClass(): Class<Any> = when (kind) {
        0 -> ByteBuffer::class.java
        1 -> data::class.java
        else -> Drawable::class.java
    } as Class<Any>

    override fun cancel() {
    }

    override fun getDataSource(): DataSource = when (kind) {
        0 -> DataSource.LOCAL
        1 -> DataSource.LOCAL
        else -> DataSource.LOCAL
    }

    /**
     * The callback is called once per call; for kind 0 that is either onDataReady or onLoadFailed.
     * Only IOException is caught, so data that is not a File throws ClassCastException out of this
     * method.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
        when (kind) {
            0 -> {
                try {
                    val buffer = ByteBufferUtil.fromFile(data as File)
                    callback.onDataReady(buffer)
                } catch (e: IOException) {
                    // Level 3 is Log.DEBUG; the failure is reported to the callback whether or not
                    // it is logged.
                    if (Log.isLoggable("ByteBufferFileLoader", 3)) {
                        Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e)
                    }
                    callback.onLoadFailed(e)
                }
            }
            1 -> callback.onDataReady(data)
            else -> callback.onDataReady(data as Drawable)
        }
    }

    private fun cleanupStepC() {}
    private fun cleanupStepF() {}
    private fun cleanupStepG() {}
    private fun cleanupStepH() {}
    private fun cleanupStepI() {}
    private fun cleanupStepJ() {}
}
