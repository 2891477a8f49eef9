/*
 * Suspends a coroutine until an enqueued download call reports back through a DownloadListener.
 * The listener shares an AtomicBoolean with rejectOnce, so the continuation is resumed at most
 * once. The call is stored on the task before it is enqueued, and cancelling the coroutine cancels
 * the task.
 */
package app.filesystem

import bridge.Promise
import http.HttpRequest
import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.kotlin.exception.CodedException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun downloadTaskCoroutine(
    fileSystemDownloadTask: FileSystemDownloadTask,
    callbackUrl: HttpRequest,
    promise: Promise,
    backgroundCompatibility: Boolean,
    taskId: Long,
) = suspendCancellableCoroutine { continuation ->
    val callbackInvoked = AtomicBoolean(false)

    // Start the request asynchronously; the listener resumes the continuation
    val call = FileSystemDownloadTask.newCall(callbackUrl)
    fileSystemDownloadTask.responseHandler = call

    call.enqueue(
        DownloadListener(
            fileSystemDownloadTask,
            callbackInvoked,
            continuation,
            promise,
            backgroundCompatibility,
            taskId,
        ),
    )

    // Set up cancellation
    continuation.invokeOnCancellation {
        fileSystemDownloadTask.cancel()
    }
}

internal fun rejectOnce(
    callbackInvoked: AtomicBoolean,
    continuation: Continuation<Unit>,
    exception: CodedException,
) {
    // compareAndSet lets only the first caller flip false to true and resume. Later rejections are
    // dropped, because resuming a continuation a second time throws IllegalStateException.
    if (callbackInvoked.compareAndSet(false, true)) {
        continuation.resumeWithException(exception)
    }
}
