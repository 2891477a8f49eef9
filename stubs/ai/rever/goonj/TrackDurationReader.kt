// Stand-in for the Goonj audio player library (not served on Maven Central): reads a track's
// duration from its media with ExoPlayer's extractors (no decoding, so it also runs where there is
// no sound device).
package ai.rever.goonj

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource

internal object TrackDurationReader {
    private const val MAX_READS = 100_000

    /** The duration in milliseconds, or C.TIME_UNSET when the media can't be read. */
    fun durationMs(context: Context, uri: Uri): Long {
        val dataSource = DefaultDataSource.Factory(context).createDataSource()
        val extractors = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true).createExtractors(uri, emptyMap())
        for (extractor in extractors) {
            try {
                if (extractor.sniff(open(dataSource, uri, 0L))) return read(extractor, dataSource, uri)
            } catch (e: Exception) {
                // Not this format, or the media can't be read: try the next extractor.
            } finally {
                dataSource.close()
                extractor.release()
            }
        }
        return C.TIME_UNSET
    }

    private fun open(dataSource: DataSource, uri: Uri, position: Long): ExtractorInput {
        dataSource.close()
        val length = dataSource.open(DataSpec.Builder().setUri(uri).setPosition(position).build())
        return DefaultExtractorInput(dataSource, position, if (length == C.LENGTH_UNSET.toLong()) length else position + length)
    }

    private fun read(extractor: Extractor, dataSource: DataSource, uri: Uri): Long {
        var seekMap: SeekMap? = null
        extractor.init(object : ExtractorOutput {
            override fun track(id: Int, type: Int): TrackOutput = DummyTrackOutput()

            override fun endTracks() {}

            override fun seekMap(map: SeekMap) {
                seekMap = map
            }
        })
        var input = open(dataSource, uri, 0L)
        val positionHolder = PositionHolder()
        repeat(MAX_READS) {
            seekMap?.let { return if (it.durationUs == C.TIME_UNSET) C.TIME_UNSET else it.durationUs / 1000 }
            when (extractor.read(input, positionHolder)) {
                Extractor.RESULT_END_OF_INPUT -> return C.TIME_UNSET
                Extractor.RESULT_SEEK -> input = open(dataSource, uri, positionHolder.position)
            }
        }
        return C.TIME_UNSET
    }
}
