/*
 * Mutable tree node describing one captured view's identity, geometry and styling. Children are
 * linked only through addChild, which sets the child's parentId and chains nextSiblingId from the
 * previous last child, so the call order defines sibling order. Equality and hashing cover every
 * field, including the whole child list, so both recurse through the subtree.
 */
package app.replay2

import android.graphics.Matrix

public class ViewNode(
  public val nodeId: Int,
  public val viewClassName: String,
  public val viewId: String? = null,
  public val focusable: Boolean = false,
  public val tagName: String = "div",
  public val x: Int,
  public val y: Int,
  public val alpha: Float = 0f,
  public val width: Int,
  public val height: Int,
  public val scrollX: Int = 0,
  public val scrollY: Int = 0,
  public val transform: Matrix? = null,
  public var styleId: Int? = null,
  public val label: String? = null,
  public var parentId: Int? = null,
  public val childNodes: MutableList<ViewNode> = ArrayList(),
  public val isEnabled: Boolean = false,
  public val rotation: Float? = null,
  public val scaleX: Float = 1f,
  public val scaleY: Float = 1f,
  @Transient public var cachedKey: String? = null,
  @Transient public val transientProps: TransientProps = TransientProps(),
) : ReplayNode(nodeId, 2) {
  /**
   * Not a constructor parameter, so only a parent's addChild sets it, and copy() leaves it null.
   */
  public var nextSiblingId: Int? = null

  public fun addChild(child: ViewNode) {
    child.parentId = this.getId()
    // The tail is read before the add, so the previous last child gets the link and the first
    // child links nothing. Example: adding A then B sets A.nextSiblingId to B's id, while B's
    // stays null until a third child arrives.
    val lastChild = childNodes.lastOrNull()
    if (lastChild != null) {
      lastChild.nextSiblingId = child.getId()
    }
    childNodes.add(child)
  }

  /**
   * Detached copy with no children, a fresh TransientProps and a null nextSiblingId. It keeps
   * cachedKey and shares the same transform Matrix object with the original, so mutating that
   * matrix affects both nodes.
   */
  public fun copy(): ViewNode =
    ViewNode(
      nodeId = nodeId,
      viewClassName = viewClassName,
      viewId = viewId,
      focusable = focusable,
      tagName = tagName,
      x = x,
      y = y,
      alpha = alpha,
      width = width,
      height = height,
      scrollX = scrollX,
      scrollY = scrollY,
      transform = transform,
      styleId = styleId,
      label = label,
      parentId = parentId,
      childNodes = ArrayList(),
      isEnabled = isEnabled,
      rotation = rotation,
      scaleX = scaleX,
      scaleY = scaleY,
      cachedKey = cachedKey,
      transientProps = TransientProps()
    )

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ViewNode) return false
    // Floats are compared with compareTo, so NaN equals NaN and 0f differs from -0f, matching
    // Float.hashCode. Mutable fields such as styleId, parentId, nextSiblingId, cachedKey and
    // childNodes take part, so changing them alters equality and hash after a node is stored in a
    // hashed collection.
    if (nodeId != other.nodeId || !(viewClassName == other.viewClassName) || !(viewId == other.viewId) || focusable != other.focusable || !(tagName == other.tagName) || x != other.x || y != other.y || alpha.compareTo(other.alpha) != 0 || width != other.width || height != other.height || scrollX != other.scrollX || scrollY != other.scrollY || !(transform == other.transform) || !(styleId == other.styleId) || !(label == other.label) || !(parentId == other.parentId) || !(nextSiblingId == other.nextSiblingId) || !(childNodes == other.childNodes) || isEnabled != other.isEnabled || !(rotation == other.rotation) || scaleX.compareTo(other.scaleX) != 0 || scaleY.compareTo(other.scaleY) != 0 || !(cachedKey == other.cachedKey) || !(transientProps == other.transientProps)) return false
    return true
  }

  public override fun hashCode(): Int {
    // A 31-based polynomial over the same fields as equals. The 961 and 29791 steps are 31² and
    // 31³, which shift later terms as if zero-valued terms sat between them, and the hash stays
    // consistent with equals.
    var result = (nodeId.hashCode() * 31 + viewClassName.hashCode()) * 31
    result = (result + (viewId?.hashCode() ?: 0)) * 961
    result = (result + focusable.hashCode()) * 31
    result = (result + tagName.hashCode()) * 31
    result = (result + x.hashCode()) * 31
    result = (result + y.hashCode()) * 31
    result = (result + alpha.hashCode()) * 31
    result = (result + width.hashCode()) * 31
    result = (result + height.hashCode()) * 31
    result = (result + scrollX.hashCode()) * 31
    result = (result + scrollY.hashCode()) * 31
    result = (result + (transform?.hashCode() ?: 0)) * 29791
    result = (result + (styleId?.hashCode() ?: 0)) * 29791
    result = (result + (label?.hashCode() ?: 0)) * 31
    result = (result + (parentId?.hashCode() ?: 0)) * 31
    result = (result + (nextSiblingId?.hashCode() ?: 0)) * 31
    result = (result + childNodes.hashCode()) * 31
    result = (result + isEnabled.hashCode()) * 31
    result = (result + (rotation?.hashCode() ?: 0)) * 31
    result = (result + scaleX.hashCode()) * 31
    result = (result + scaleY.hashCode()) * 31
    result = (result + (cachedKey?.hashCode() ?: 0)) * 31
    return transientProps.hashCode() + result
  }

  /**
   * Shows only class name, viewId, position and size. A null viewId prints as null, for example
   * [TextView null] [xy=10,20] [wh=100x50].
   */
  public override fun toString(): String =
    StringBuilder().append("[").append(viewClassName).append(" ").append(viewId).append("] [").append("xy=")
      .append(x).append(",").append(y).append("] [")
      .append("wh=").append(width).append("x").append(height).append("]").toString()
}
