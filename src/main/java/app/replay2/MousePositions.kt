/*
 * Gson-serialized batch of mouse positions whose source field is fixed at 6.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

class MousePositions(
    positions: ArrayList<ReplayMousePosition>,
) {
    @field:SerializedName("source") private val source: Int = 6

    @field:SerializedName("positions") private val positions: List<ReplayMousePosition> = positions
}
