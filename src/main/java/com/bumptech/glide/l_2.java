/*
 * Subclass of j_2 whose constructor only forwards the message.
 */
package com.bumptech.glide;

public class l_2 extends j_2 {
   public l_2(String message) {
      super(message);
   }
}
