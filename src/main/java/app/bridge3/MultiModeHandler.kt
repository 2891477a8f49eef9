/*
 * One class implements several callback and factory interfaces, and the kind fixed at construction
 * picks the branch each switched method takes. h() builds a new value for the kind, i() makes a
 * kind-specific call on its argument, adjustSelection computes a text Range from a
 * SelectionLayout, and readPackageData queries the PackageManager. Methods that do not switch on
 * kind behave the same for every instance. All package lookups turn any Throwable into null rather
 * than failing.
 */
package app.bridge3

import android.content.Context
import android.os.SystemClock
import androidx.core.app.FrameMetricsAggregator
import concurrency.FutureResults
import flags.PackageFlags
import hooks.ContextReader
import input.SelectionLayout
import io.sentry.A0_2
import io.sentry.D1_2
import io.sentry.K2_2
import io.sentry.P1_2
import io.sentry.V2_2
import io.sentry.clientreport.c_2
import io.sentry.clientreport.d_2
import io.sentry.transport.f_2
import io.sentry.util.e_2
import io.sentry.z1_2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import layout.TextInfo
import selection.Anchor
import selection.BoundaryRules
import selection.Crossing
import selection.Range
import work.WorkConfig

class MultiModeHandler(@JvmField val kind: Int): RequestHandler, A0_2, e_2<Any?>, z1_2, f_2, D1_2, ContextReader {

	/**
	 * The config is ignored; this constructor always yields kind 1.
	 */
	constructor(config: WorkConfig) : this(1)

	override fun handleRequest(pixel: SessionController, f: ClientInfo, stencil: Int): Any {
		pixel.register(f)
		// Registers the client, then returns an already completed future holding
		// CommandResult(-6); stencil is never read.
		return FutureResults.immediate(CommandResult(-6))
	}

	override fun a(): Any? = null

	/**
	 * Uptime does not jump when the wall clock is changed, but it stops counting during deep
	 * sleep.
	 */
	override fun getCurrentTimeMillis(): Long = SystemClock.uptimeMillis()

	override fun b(t: V2_2) {}

	override fun h(): Any {
		return when (kind) {
			9 -> K2_2.empty()
			10 -> K2_2.empty()
			12 -> P1_2()
			14 -> FrameMetricsAggregator()
			else -> {
				// Default kind: one zero counter for each pair of d_2 reason and io.sentry.o
				// category, so 3 reasons and 4 categories give 12 keys. The unmodifiable wrapper
				// fixes the keys, while each AtomicLong can still be incremented.
				val currentMap = ConcurrentHashMap<c_2, AtomicLong>()
				for (reason in d_2.values()) {
					for (category in io.sentry.o.values()) {
						currentMap.put(c_2(reason.reason, category.category), AtomicLong(0L))
					}
				}
				Collections.unmodifiableMap(currentMap)
			}
		}
	}

	override fun i(d: io.sentry.d0_2) {
		when (kind) {
			25 -> d.n(io.sentry.protocol.w_2.b)
			27 -> d.s()
			else -> d.P(io.sentry.android.replay.l_2(d, 8))
		}
	}

	/**
	 * Kinds 2 and 3 span info.start to info.end and count as crossed only on CROSSED; kinds 4 and
	 * 5 differ only in their BoundaryRules.
	 */
	fun adjustSelection(box: SelectionLayout): Range = when (kind) {
		2 -> {
			val info = box.info as TextInfo
			Range(info.anchorFor(info.start), info.anchorFor(info.end), box.crossStatus() == Crossing.CROSSED)
		}
		3 -> {
			val info = box.info as TextInfo
			io.sentry.config.a_2.u(
				Range(info.anchorFor(info.start), info.anchorFor(info.end), box.crossStatus() == Crossing.CROSSED),
				box
			)
		}
		4 -> io.sentry.config.a_2.i(box, BoundaryRules.standard)
		5 -> io.sentry.config.a_2.i(box, BoundaryRules.extended)
		else -> {
			// With no previous Range, the default kind falls back to the same computation as kind
			// 4.
			var selection = box.previous as Range?
			if (selection == null) {
				selection = io.sentry.config.a_2.i(box, BoundaryRules.standard)
			} else {
				var oldAnchor = selection.end
				var start = selection.start
				val info = box.info as TextInfo
				val newAnchor: Anchor
				val end: Anchor
				// only the dragged handle moves; the other end is kept
				if (box.isStartHandle) {
					// Dragging the start handle: the previous start becomes oldAnchor for the
					// change check below, and the end stays where it was.
					newAnchor = io.sentry.config.a_2.k(box, info, start)
					end = oldAnchor
					oldAnchor = start
					start = newAnchor
				} else {
					end = io.sentry.config.a_2.k(box, info, oldAnchor)
					newAnchor = end
				}
				// If the moved handle lands on the same anchor, the previous Range is returned
				// unchanged.
				if (newAnchor != oldAnchor) {
					// COLLAPSED counts as crossed only when start lies after end: start.offset 10
					// with end.offset 4 is crossed, and 4 with 10 is not.
					val crossed = box.crossStatus() == Crossing.CROSSED ||
						box.crossStatus() == Crossing.COLLAPSED && start.offset > end.offset
					selection = io.sentry.config.a_2.u(Range(start, end, crossed), box)
				}
			}
			selection
		}
	}

	/**
	 * Each kind reads a different piece of this package's metadata; kinds outside 16 to 19 request
	 * application info with flag value 128.
	 */
	fun readPackageData(c: Context): Any? = when (kind) {
		19 -> try { c.packageManager.getApplicationInfo(c.packageName, PackageFlags.applicationInfoFlags()) } catch (_: Throwable) { null }
		16 -> try { c.packageManager.getPackageInfo(c.packageName, PackageFlags.packageInfoFlags()) } catch (_: Throwable) { null }
		17 -> try { c.packageManager.getPackageInfo(c.packageName, 0) } catch (_: Throwable) { null }
		// Kind 18 resolves the app label in order: the string resource when labelRes is non-zero,
		// else nonLocalizedLabel, else PackageManager's label.
		18 -> try {
			c.applicationInfo.let { packageInfo ->
				packageInfo.labelRes.let {
					if (it != 0) c.getString(it)
					else packageInfo.nonLocalizedLabel?.toString()
						?: c.packageManager.getApplicationLabel(packageInfo).toString()
				}
			}
		} catch (_: Throwable) { null }
		else -> try { c.packageManager.getApplicationInfo(c.packageName, 128) } catch (_: Throwable) { null }
	}
}
