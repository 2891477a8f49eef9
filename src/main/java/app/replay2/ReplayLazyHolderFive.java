/*
 * Declares three lazy values, layoutNodeClass, zSortedChildrenField and layoutNodesField, each
 * created from its matching SingletonFactory entry through LazyFactory.lazyOf.
 */
package app.replay2;

import base.LazyValue;
import util.LazyFactory;

public abstract class ReplayLazyHolderFive {
    public static final LazyValue layoutNodeClass = LazyFactory.lazyOf(SingletonFactory.LAYOUT_NODE_CLASS);
    public static final LazyValue zSortedChildrenField = LazyFactory.lazyOf(SingletonFactory.Z_SORTED_CHILDREN_FIELD);
    public static final LazyValue layoutNodesField = LazyFactory.lazyOf(SingletonFactory.LAYOUT_NODES_FIELD);
}
