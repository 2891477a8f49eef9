/*
 * Declares two lazy values, kindSetField and delegateField, each built from its own
 * SingletonFactory entry.
 */
package app.replay2;

import base.LazyValue;
import util.LazyFactory;

public abstract class ReplayLazyHolder {
    public static final LazyValue kindSetField = LazyFactory.lazyOf(SingletonFactory.KIND_SET_FIELD);
    public static final LazyValue delegateField = LazyFactory.lazyOf(SingletonFactory.DELEGATE_FIELD);
}
