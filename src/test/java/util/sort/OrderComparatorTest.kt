/*
 * Checks OrderComparator's constants on integers, and that reversing ASCENDING returns the very
 * DESCENDING instance, since assertSame compares identity rather than equality.
 */
package util.sort

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class OrderComparatorTest {
    @Test
    fun `values sort ascending or descending, and reversing swaps the two`() {
        val values = listOf(3, 1, 2)
        assertEquals(listOf(1, 2, 3), values.sortedWith(OrderComparator.ASCENDING))
        assertEquals(listOf(3, 2, 1), values.sortedWith(OrderComparator.DESCENDING))
        assertSame(OrderComparator.DESCENDING, OrderComparator.ASCENDING.reversed())
        assertEquals(listOf("b", "a"), listOf("a", "b").sortedWith(OrderComparator(7)))
    }
}
