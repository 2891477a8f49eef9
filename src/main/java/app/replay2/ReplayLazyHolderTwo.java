/*
 * Declares three lazy values, nodeChainClass, headField and childField, each supplied by its
 * corresponding SingletonFactory entry through LazyFactory.lazyOf.
 */
package app.replay2;

import base.LazyValue;
import util.LazyFactory;

public abstract class ReplayLazyHolderTwo {
    public static final LazyValue nodeChainClass = LazyFactory.lazyOf(SingletonFactory.NODE_CHAIN_CLASS);
    public static final LazyValue headField = LazyFactory.lazyOf(SingletonFactory.HEAD_FIELD);
    public static final LazyValue childField = LazyFactory.lazyOf(SingletonFactory.CHILD_FIELD);
}
