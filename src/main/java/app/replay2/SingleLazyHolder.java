package app.replay2;

import base.LazyValue;
import util.LazyFactory;

public abstract class SingleLazyHolder {
    public static final LazyValue value = LazyFactory.lazyOf(SingletonFactory.SINGLE_HOLDER_VALUE);
}
