/*
 * Turns a tree of captured view nodes into element nodes whose attributes carry inline CSS for
 * position, size, scrolling, clipping, transforms and images. convertNode walks the tree and calls
 * buildAttributes on each node. buildAttributes appends any image it finds to the shared resources
 * list, under a key that also becomes the element's class. buildImageRule turns a resource into a
 * CSS class rule, and the toInlineStyle helpers turn maps or pairs into declaration strings.
 */
package app.replay2

import android.graphics.Color
import android.graphics.Matrix
import java.security.MessageDigest
import resources.ImageResource

object MobileNodeConverter {

    val placeholderStyles = mapOf(
        "background-color" to "#DEDFE2",
        "background-image" to "url(https://static.amplitude.com/onenav/static/img/image-not-supported.svg)",
        "background-size" to "clamp(64px, 20%, 80%)",
        "background-repeat" to "no-repeat",
        "background-position" to "center",
        "border" to "dotted",
        "border-width" to "2px",
        "border-color" to "red",
    )

    /**
     * Children are converted before the node's own attributes are built, so their image entries
     * land in resources ahead of the parent's. With includeChildren false the element gets an
     * empty child list; otherwise every level below is converted.
     */
    fun convertNode(
        mobileNode: ViewNode,
        resources: ArrayList<KeyedResource>,
        includeChildren: Boolean,
    ): ElementNode {
        val children = mutableListOf<ElementNode>()
        val childNodes = mobileNode.children

        if (includeChildren && childNodes.isNotEmpty()) {
            childNodes.forEach { child ->
                children.add(convertNode(child, resources, includeChildren = true))
            }
        }

        val attrs = buildAttributes(mobileNode, resources)
        return ElementNode(
            id = mobileNode.getId(),
            tagName = mobileNode.tagName,
            attributes = attrs,
            childNodes = children
        )
    }

    fun buildAttributes(
        mobileNode: ViewNode,
        resources: ArrayList<KeyedResource>,
    ): Map<String, Any?> {
        val id = mobileNode.mobileId
        val height = mobileNode.height
        val width = mobileNode.width
        val top = mobileNode.top
        val left = mobileNode.left
        val scrollY = mobileNode.scrollY
        val scrollX = mobileNode.scrollX
        val opacity = mobileNode.opacity
        val needsMask = mobileNode.needsMask
        val resourceHashes = ArrayList<String>()

        // Opaque colors become hex, translucent ones rgba().
        val backgroundColorCss = mobileNode.backgroundColor?.let { color ->
            val alpha = Color.alpha(color)
            when (alpha) {
                0 -> "transparent"
                // Only the low 24 bits are printed, so 0xFF3366CC becomes "#3366CC"; an alpha of
                // 128 instead gives 128/255 ≈ 0.50196 inside rgba().
                255 -> String.format("#%06X", color and 0xffffff)
                else -> "rgba(${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)}, ${alpha / 255.0F})"
            }
        }
        val overflowCss = mutableMapOf<String, Any?>(
            "background-color" to backgroundColorCss,
            "opacity" to opacity
        )

        var showNodeWithClip = false
        // Scrolled content is pulled back by negative margins; scrollY 120 gives margin-top -120px.
        if (scrollX != 0 || scrollY != 0) {
            overflowCss["margin-top"] = "${-scrollY}px"
            overflowCss["margin-left"] = "${-scrollX}px"
            showNodeWithClip = true
        }

        mobileNode.zoom?.let { zoom ->
            overflowCss["zoom"] = zoom.toString()
        }

        // With scrolling, the clip window starts at the scroll offset within the shifted element:
        // scrollX 0, scrollY 120, width 300 and height 200 give xywh(0px 120px 300px 200px).
        // Without scrolling, plain overflow clipping is used.
        if (needsMask) {
            if (showNodeWithClip) {
                overflowCss["clip-path"] =
                    "xywh(${scrollX}px ${scrollY}px ${width}px ${height}px)"
            } else {
                overflowCss["overflow"] = "clip"
            }
        }

        // toInlineStyle writes these with a "px" suffix and drops every null entry.
        val nodeCss = mutableMapOf<String, Any?>(
            "border-top-left-radius" to null,
            "border-top-right-radius" to null,
            "border-bottom-right-radius" to null,
            "border-bottom-left-radius" to null,
        )

        val rootCss = toInlineStyle(
            "position" to "absolute",
            "left" to "${left}px",
            "top" to "${top}px",
            "width" to "${width}px",
            "height" to "${height}px",
        )
        // A zIndex of 0 adds nothing; other values are truncated, so 2.7 becomes z-index 2.
        mobileNode.zIndex.takeIf { it != 0F }?.let { overflowCss["z-index"] = it.toInt() }

        // Only a non-identity matrix is written. Android's scale, skew and translate slots fill
        // CSS matrix(a, b, c, d, e, f) in the same roles, so a plain 2x scale gives "matrix(2.0,
        // 0.0, 0.0, 2.0, 0.0, 0.0)".
        val transformCss = mutableMapOf<String, Any?>().also { css ->
            mobileNode.matrix?.takeIf { !it.isIdentity }?.let { matrix ->
                val m = FloatArray(9)
                matrix.getValues(m)
                val a = m[Matrix.MSCALE_X].toString()
                val b = m[Matrix.MSKEW_Y].toString()
                val c = m[Matrix.MSKEW_X].toString()
                val d = m[Matrix.MSCALE_Y].toString()
                val e = m[Matrix.MTRANS_X].toString()
                val f = m[Matrix.MTRANS_Y].toString()
                css["transform"] = "matrix($a, $b, $c, $d, $e, $f)"
                // Android matrices act about the view's top-left corner, while CSS transforms
                // default to the box centre, so the origin is pinned to 0 0.
                css["transform-origin"] = "0 0"
            }
        }

        mobileNode.imageSource?.let { imageSource ->
            // The hex digest of the image names its CSS class.
            val messageDigest: MessageDigest = HashDigest.messageDigest.value
            val digest = messageDigest.digest(imageSource.toByteArray(Charsets.UTF_8))
            val hexBuilder = StringBuilder(digest.size * 2)
            // Each byte gives two lowercase hex digits, high nibble first; masking with 0xf undoes
            // sign extension, so byte 0xA7 (-89) yields "a7".
            for (byte in digest) {
                hexBuilder.append("0123456789abcdef"[(byte.toInt() shr 4) and 0xf])
                hexBuilder.append("0123456789abcdef"[byte.toInt() and 0xf])
            }
            val hextVal = hexBuilder.toString()
            val imgResource = ImageResource(hextVal, imageSource, 1)
            val resName = imgResource.hash
            // A node has at most one image source, so the class attribute built below holds only
            // this key.
            val key = "bg-$resName"
            resourceHashes.add(key)
            resources.add(KeyedResource(resource = imgResource, id = key))
            transformCss["background-repeat"] = "no-repeat"
            transformCss["background-position"] = "center"
            transformCss["background-size"] = "100% 100%"
        }

        // Declarations are joined in this order and the placeholder styles come last. Where a
        // property repeats, such as background-color, the later declaration wins under CSS cascade
        // rules.
        var nodeCss2 = rootCss + transformCss.toInlineStyle() + nodeCss.toInlineStyle("px") + overflowCss.toInlineStyle()
        if (mobileNode.showPlaceholder) {
            nodeCss2 += placeholderStyles.toInlineStyle()
        }

        val separator = ResourceNameRegexes.replacement
        val normalizedS = mobileNode.resourceName?.let { s ->
            s.replace(ResourceNameRegexes.primary, separator)
                .replace(ResourceNameRegexes.secondary, separator)
                .replace(ResourceNameRegexes.tertiary, separator)
        }
        var attrs: Map<String, Any?> = mutableMapOf(
            "id" to id,
            "style" to nodeCss2,
            "data-view-class" to mobileNode.viewClass,
            "mobile-id" to id,
            "data-resource-name" to normalizedS
        )
        if (mobileNode.tagName == "iframe") {
            attrs = attrs + ("sandbox" to "allow-same-origin") + ("scrolling" to "no")
        }
        if (resourceHashes.isNotEmpty()) {
            attrs = attrs + ("class" to resourceHashes.joinToString(separator = " "))
        }
        return attrs
    }

    /**
     * The resource content is placed straight into a base64 WebP data URL, so it must already be
     * base64 text. One fixed icon address also gets a light background. The result looks like
     * ".bg-ab12 { background-image: url(data:image/webp;base64,...); display:flex;... }".
     */
    fun buildImageRule(resource: ImageResource, identifier: String): String {
        val resourceUrl = resource.content
        val baseCss = toInlineStyle(
            "display" to "flex",
            "align-items" to "stretch",
            "justify-content" to "center",
            "background-size" to "contain",
            "background-repeat" to "none"
        )
        val extraCss = ArrayList<String>()
        if (resourceUrl == "https://static.amplitude.com/onenav/static/img/image-icon.svg") {
            extraCss.add(toInlineStyle("background" to "#ebf5ff"))
        }
        return ".$identifier { " +
            "background-image: url(data:image/webp;base64,${resourceUrl}); " +
            "$baseCss " +
            extraCss.joinToString("\n") +
            "}"
    }

    /**
     * Keys are walked in the map's own order, null values are skipped, and suffix follows each
     * value. For example, mapOf("width" to 10, "top" to null).toInlineStyle("px") gives
     * "width:10px;", and an empty map gives "".
     */
    fun Map<String, Any?>.toInlineStyle(suffix: String = ""): String {
        var css = ""
        for (key in keys) {
            val value = this[key]
            if (value != null) {
                css += "${key}:${value}$suffix;"
            }
        }
        return css
    }

    fun toInlineStyle(vararg pairs: Pair<String, Any?>): String {
        // The LinkedHashMap keeps argument order; a repeated key keeps its first position but
        // takes its last value.
        return if (pairs.isEmpty()) "" else LinkedHashMap<String, Any?>().apply { putAll(pairs) }.toInlineStyle()
    }
}
