// Stand-in for the Goonj audio player library (not served on Maven Central): the download state an
// app records for a track.
package ai.rever.goonj.download

enum class DownloadState {
    DOWNLOADED,
    DOWNLOAD_REMOVED,
}
