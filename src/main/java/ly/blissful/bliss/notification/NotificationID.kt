/*
 * Issues notification IDs from a shared atomic counter, 1, 2, 3 and so on, within each process.
 */
package ly.blissful.bliss.notification

import java.util.concurrent.atomic.AtomicInteger

class NotificationID {
    companion object {
        private val idCounter = AtomicInteger(0)
        fun getId(): Int {
            return idCounter.incrementAndGet()
        }
    }
}
