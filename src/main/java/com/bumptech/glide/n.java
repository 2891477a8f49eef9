package com.bumptech.glide;

/**
 * Another j_2 subclass that just passes its message upward.
 */
public class n extends j_2 {
   public n(String message) {
      super(message);
   }
}
