/*
 * Declares two lazy values, androidComposeViewClass and getRootMethod, each created through
 * LazyFactory.lazyOf from its SingletonFactory entry.
 */
package app.replay2;

import base.LazyValue;
import util.LazyFactory;

public abstract class ReplayLazyHolderThree {
    public static final LazyValue androidComposeViewClass = LazyFactory.lazyOf(SingletonFactory.ANDROID_COMPOSE_VIEW_CLASS);
    public static final LazyValue getRootMethod = LazyFactory.lazyOf(SingletonFactory.GET_ROOT_METHOD);
}
