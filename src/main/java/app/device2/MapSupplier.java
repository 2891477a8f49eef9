/*
 * Declares a single method that returns a raw, untyped Map.
 */
package app.device2;

import java.util.Map;

public interface MapSupplier {

    Map getMap();
}
