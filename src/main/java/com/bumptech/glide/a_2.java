/*
 * Equality and hashing depend only on the Z5.a_2 field: two instances are equal when b6.n.b
 * accepts their fields, and the hash is 0 when the field is null. clone returns a shallow field
 * copy.
 */
package com.bumptech.glide;

public final class a_2 implements Cloneable {
   public Z5.a_2 a;

   @Override
   public final a_2 clone() {
      try {
         return (a_2)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public final boolean b(Object other) {
      if (other instanceof a_2) {
         a_2 otherOptions = (a_2)other;
         return b6.n.b(this.a, otherOptions.a);
      } else {
         return false;
      }
   }

   public final int c() {
      Z5.a_2 factory = this.a;
      if (factory != null) {
         return factory.hashCode();
      }
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof a_2 && this.b(other);
   }

   @Override
   public final int hashCode() {
      return this.c();
   }
}
