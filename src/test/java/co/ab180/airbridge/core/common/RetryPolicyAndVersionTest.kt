/*
 * Checks how RetryPolicy turns a count of failures into a delay and a retry allowance. It also
 * checks that Version orders numerically by major, then minor, then patch.
 */
package co.ab180.airbridge.core.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RetryPolicyAndVersionTest {
    @Test
    fun `the retry delay grows after the second failure, is capped, and resets on success`() {
        val policy = RetryPolicy(delayMillis = 1000, maxDelayMillis = 3000, maxRetryCount = 4)

        // Each failure is followed by a read: 0 after the first, then 1000 and 2000, then the 3000
        // cap after the fourth. At that point the count has reached maxRetryCount.
        val delays = (1..4).map { policy.failed(); policy.getDelayInMillis() }
        assertEquals(listOf(0L, 1000L, 2000L, 3000L), delays)
        assertFalse(policy.canRetry())

        policy.succeeded()
        assertTrue(policy.canRetry())
        assertEquals(0L, policy.getDelayInMillis())
    }

    @Test
    fun `versions compare field by field`() {
        assertTrue(Version(1, 10, 0) > Version(1, 9, 5))
        assertTrue(Version(2, 0, 0) > Version(1, 99, 99))
        assertEquals(0, Version(3, 1, 4).compareTo(Version(3, 1, 4)))
        assertEquals("3.1.4", Version(3, 1, 4).toString())
        assertEquals(listOf("1.2.3", "1.10.0"), listOf(Version(1, 10, 0), Version(1, 2, 3)).sorted().map { it.toString() })
    }
}
