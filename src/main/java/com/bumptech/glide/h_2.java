/*
 * Context wrapper that holds collaborators passed to its constructor, plus a shared static a_2
 * whose field is set to Z5.b_2.a. a() casts whatever the H5.n built from the source argument
 * returns to o.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.List;

public final class h_2 extends ContextWrapper {
   public static final a_2 j;
   public X5.h_2 i;
   public final I5.f_2 a;
   public final c_2 c;
   public final List d;
   public final w.e_2 e;
   public final H5.o f;
   public final T5.a_2 g;
   public final int h;
   public final H5.n b;

   static {
      a_2 options = new a_2();
      options.a = Z5.b_2.a;
      j = options;
   }

   public h_2(Context context, I5.f_2 a, B5.d_2 source, c_2 c, w.e_2 e, List d, H5.o f, T5.a_2 g, int h) {
      // Wraps the application-wide context instead of the one passed in, so the object does not
      // keep a shorter-lived context alive.
      super(context.getApplicationContext());
      this.a = a;
      this.c = c;
      this.d = d;
      this.e = e;
      this.f = f;
      this.g = g;
      this.h = h;
      this.b = new H5.n(source);
   }

   public final o a() {
      return (o)this.b.get();
   }
}
