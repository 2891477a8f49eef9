/*
 * Plain mutable holder whose reference fields stay null until assigned; a, b and m are created
 * once here and never replaced, and l starts at 4.
 */
package com.bumptech.glide;

import U.b0_2;
import java.util.List;

public final class g_2 {
   public H5.o c;
   public I5.a_2 d;
   public I5.f_2 e;
   public J5.f_2 f;
   public K5.e_2 g;
   public K5.e_2 h;
   public J5.a_2 i;
   public J5.h_2 j;
   public io.sentry.hints.j_2 k;
   public K5.e_2 n;
   public List o;
   public final w.e_2 a = new w.e_2(0);
   public final b0_2 b = new b0_2(12);
   public int l = 4;
   public final c_2 m = new c_2(0);
}
