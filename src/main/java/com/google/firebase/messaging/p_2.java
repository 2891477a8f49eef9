/*
 * Builds, once at class load, a registry that maps p_2, V8.e_2 and V8.d_2 to default objects and
 * wraps those maps with L8.g_2.a and 18 in an sc.k_2.
 */
package com.google.firebase.messaging;

import java.util.HashMap;

public abstract class p_2 {

  public static final sc.k_2 registry;

  static {
    HashMap merged = new HashMap();
    HashMap defaults = new HashMap();
    Object default0 = c_2.a;
    merged.put(p_2.class, default0);
    defaults.remove(p_2.class);
    Object default1 = b_2.a;
    merged.put(V8.e_2.class, default1);
    defaults.remove(V8.e_2.class);
    Object default2 = a_2.a;
    merged.put(V8.d_2.class, default2);
    defaults.remove(V8.d_2.class);

    // Copied into new maps before being passed to sc.k_2.
    final HashMap repeatedMap = new HashMap(merged);
    HashMap _repeatedDefaultValueMaps = new HashMap(defaults);
    sc.k_2 cfg = new sc.k_2(repeatedMap, _repeatedDefaultValueMaps, L8.g_2.a, 18);

    registry = cfg;
  }
}
