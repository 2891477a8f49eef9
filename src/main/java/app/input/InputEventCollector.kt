/*
 * Routes each value emitted into the flow to one handler chosen by kind, casting target and value
 * to the types that handler needs. The handlers log asset-load progress, start stylus handwriting,
 * send cursor anchor info to the input method, clear a flag, move a counter up or down, and update
 * edge or float state. A kind, target or value of the wrong type throws ClassCastException at the
 * cast instead of being skipped.
 */
package app.input

import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import app.coroutine.f0_2
import k1.L0_2
import kotlinx.coroutines.flow.FlowCollector
import n0.F0_2
import n0.H0_2
import r0.b0_2
import r0.i0_2

/** Flow collector whose handling of each emitted value is selected by [kind]. */
class InputEventCollector(
  val target: Any?,
  val kind: Int,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> {
        value as Id.n
        with(target as Id.J_2) {
          val asset = value.a
          val assetInfo =
            mapOf(
              "name" to asset.n,
              "successfulAssetCount" to value.b,
              "failedAssetCount" to value.c,
              "totalAssetCount" to value.d,
            )
          // Nesting under one key makes the log line read like {assetInfo={name=...,
          // successfulAssetCount=...}}, because mapOf keeps insertion order.
          val data = mapOf("assetInfo" to assetInfo)
          (h.b as Ld.n).h.s(
            "AppController appLoaderTask didLoadAsset: $data",
            Jd.a_2.None,
            null,
            asset.k,
          )
        }
      }
      1 -> {
        value as Unit
        with(target as app.coroutine.A_2) {
          // Only API 34 and above start handwriting; on older devices the Unit signal does
          // nothing.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            s().startStylusHandwriting(b as View)
          }
        }
      }
      2 -> {
        value as Unit
        (target as e0.l_2).X()
      }
      3 -> {
        value as CursorAnchorInfo
        val r = (target as Rg.O_2).g as e0.l_2
        r.W().updateCursorAnchorInfo(r.b as View, value)
      }
      4 -> {
        value as String
        (target as f0_2).t.value = false
      }
      5 -> {
        value as I.j_2
        // Only the p_2 subtype runs the callback; every other j_2 value is ignored.
        if (value is I.p_2) {
          (target as () -> Any?).invoke()
        }
      }
      6 -> {
        value as I.j_2
        target as b0_2
        // o and d_2 raise the counter by one and p_2, e_2 and n lower it, so an h() of 2 becomes 3
        // after o. Any other subtype leaves it unchanged.
        when (value) {
          is I.o, is I.d_2 -> {
            target as i0_2
            target.i(target.h() + 1)
          }
          is I.p_2, is I.e_2, is I.n -> {
            target as i0_2
            target.i(target.h() - 1)
          }
        }
      }
      7 -> {
        value as g.b_2
        (target as z.c_2).f(n0.p_2.a.c(value.c))
      }
      // Any Number is narrowed to Float, so a Double 0.5 is stored as 0.5f.
      8 -> (target as L0_2).c.i((value as Number).toFloat())
      9 -> {
        value as g.b_2
        // Edge code 0 is the left edge, 1 the right edge.
        val edge =
          when (value.d) {
            0 -> H0_2.Left
            1 -> H0_2.Right
            else -> H0_2.None
          }
        (target as F0_2).a.value = n0.m_2(value.a, value.b, value.c, edge)
      }
      else -> {
        value as Unit
        val store = target as x2.w_2
        // e is skipped whenever j() currently returns a G_2.
        if (store.h.j() !is x2.G_2) {
          x2.w_2.e(store, true)
        }
      }
    }
  }
}
