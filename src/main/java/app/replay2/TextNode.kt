/*
 * Gson-serialized text node with type code 3, whose isStyle defaults to true.
 */
package app.replay2

import com.google.gson.annotations.SerializedName

class TextNode(
    @field:SerializedName("textContent") private var textContent: String,
    id: Int,
) : ReplayNode(id, 3) {
    @field:SerializedName("isStyle") private var isStyle: Boolean? = true
}
