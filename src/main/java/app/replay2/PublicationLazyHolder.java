/*
 * Shares one lazy value, created in LazyMode.PUBLICATION from SingletonFactory.PUBLICATION_VALUE.
 */
package app.replay2;

import base.LazyMode;
import util.LazyFactory;

public abstract class PublicationLazyHolder {
    public static final Object value = LazyFactory.lazyWithMode(LazyMode.PUBLICATION, SingletonFactory.PUBLICATION_VALUE);
}
