/*
 * Runs each submitted task by having a pool worker post it to an Android Handler, and lets callers
 * pause and resume that posting. execute wraps the command, beforeExecute blocks workers on the
 * pauseLock condition while isPaused is set, and resume clears the flag and wakes them.
 */
package ly.blissful.bliss.common

import android.os.Handler
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Thread pool that hands every task to [handler] and can be paused and resumed.
 */
class PausableThreadPool(private val handler: Handler, corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>):
		ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {

	private var isPaused = false
	private val pauseLock: ReentrantLock = ReentrantLock()
	private val unPaused = pauseLock.newCondition()

	override fun execute(command: Runnable) {
		// The worker only posts command, so command runs on the handler's thread; pausing delays
		// the posting, not commands already posted.
		super.execute {
			handler.post(command)
		}
	}

	override fun beforeExecute(t: Thread, r: Runnable) {
		super.beforeExecute(t, r)
		pauseLock.lock()
		try {
			while (isPaused) {
				unPaused.await()
			}
		} catch (e : InterruptedException) {
			// Restores the interrupt flag that await cleared, and the task then runs.
			t.interrupt()
		} finally {
			pauseLock.unlock()
		}
	}

	/**
	 * Pause pool exec.
	 */
	fun pause() {
		pauseLock.lock()
		try {
			isPaused = true
		} finally {
			pauseLock.unlock()
		}
	}

	/**
	 * Resume pool exec.
	 */
	fun resume() {
		pauseLock.lock()
		try {
			isPaused = false
			unPaused.signalAll()
		} finally {
			pauseLock.unlock()
		}
	}
}
