/*
 * Value key for a rendered image, built from url, size, corner radius and resize mode; equality
 * compares all five fields.
 */
package app.image2

data class CacheKey(val width: Int, val height: Int, val borderRadius: Int, val url: String, val resizeMode: String) {

    override fun hashCode(): Int {
        // Starts from the url hash and folds in each field with multiplier 31.
        var result = url.hashCode()
        result = result * 31 + width
        result = result * 31 + height
        result = result * 31 + borderRadius
        result = result * 31 + resizeMode.hashCode()
        return result
    }

    override fun toString(): String =
        "CacheKey(url=$url, width=$width, height=$height, borderRadius=$borderRadius, resizeMode=$resizeMode)"
}
