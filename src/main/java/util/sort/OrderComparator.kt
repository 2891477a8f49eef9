/*
 * Orders Comparable values naturally when order is 0 and in reverse for any other value, by
 * swapping the operands.
 */
package util.sort

class OrderComparator(val order: Int): Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return if(order==0) (o1 as Comparable<Any?>).compareTo(o2) else (o2 as Comparable<Any?>).compareTo(o1)
    }
    override fun reversed(): Comparator<Any?>{
        // Any order other than 0, not only 1, reverses to ASCENDING.
        return if(order==0) DESCENDING else ASCENDING
    }

    companion object{
        @JvmField
        val ASCENDING = OrderComparator(0)
        @JvmField
        val DESCENDING = OrderComparator(1)
    }


}
