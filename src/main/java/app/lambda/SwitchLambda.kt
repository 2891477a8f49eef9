/*
 * Runs one of twenty-one separate bodies, chosen by kind, each time invoke is called. Each body
 * casts first, second and the input to the types that body expects, so pairing a kind with the
 * wrong captured values fails with a ClassCastException when the body runs. Key-event bodies
 * return a Boolean telling whether the event was handled. Resolver bodies return a found object or
 * null, and the rest return Unit or a handler result. The same object also serves as the eg.j_2
 * callback, where onFailure and onResponse resume the continuation held in second.
 */
package app.lambda

import Ee.P_2
import He.M_2
import He.s_2
import Hf.x_2
import Ke.t
import N0.q_2
import Re.r_2
import Re.u_2
import U.V_2
import U.c0_2
import U.h0_2
import android.hardware.SensorEvent
import android.os.Bundle
import android.view.MotionEvent
import eg.O_2
import expo.modules.fetch.NativeRequest
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import i0.Y_2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import app.coroutines.I0_2
import app.coroutines.L2_2
import app.coroutines.O1_2
import k1.r0_2
import app.replay2.g0_2
import zd.A_2

/**
 * Several lambdas merged into one class; [kind] selects which body runs,
 * [first] and [second] hold the captured values.
 */
class SwitchLambda(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : (Any?) -> Any?, eg.j_2 {

    /**
     * Always builds a kind 14 instance, with onKeyEvent as first and showTransientBars as second.
     */
    constructor(onKeyEvent: L2_2, flag: Boolean, showTransientBars: r0.c0_2) : this(onKeyEvent, 14, showTransientBars)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // The input is an array whose element 0 must be a String; any further elements are
                // ignored.
                val destructured = input as Array<*>
                val subTypeName = destructured[0] as String
                val log = first as Ec.j_2
                val candidates = log.j as ArrayList<Ec.f_2>
                // Every candidate in the list receives the same second value and name, in list
                // order; an empty list does nothing.
                for (candidate in candidates) {
                    candidate.a(second as Ec.e_2, subTypeName)
                }
                Unit
            }

            1 -> {
                val generator = input as G0.m_2
                // The id is read and bumped inside one synchronized block, so two callers never
                // get the same id; for example, with e at 5 this call gets 5 and leaves 6.
                val listenerId = synchronized(G0.o.c) {
                    val id = G0.o.e
                    G0.o.e = 1 + id
                    id
                }
                val observer = first as Function1<Any?, Unit>
                val listener = second as Function1<Any?, Unit>
                G0.c_2(listenerId, generator, observer, listener)
            }

            2 -> {
                val it = input as Ob.v_2
                val convertedExpoRequest = first as qc.m_2
                // Only these two states act; any other state falls through to Unit without
                // touching the request.
                if (it == Ob.v_2.RESPONSE_RECEIVED) {
                    convertedExpoRequest.e()
                } else if (it == Ob.v_2.ERROR_RECEIVED) {
                    val rawRequest = second as NativeRequest
                    // A non-null stored exception is turned into a CodedException: one is passed
                    // through as is, a Bb.a_2 is rebuilt from its code, message and cause, and
                    // anything else is wrapped in UnexpectedException; when none is stored, Ob.n()
                    // is passed instead.
                    convertedExpoRequest.h(
                        rawRequest.c.h?.let { legacyException ->
                            if (legacyException is CodedException) {
                                legacyException
                            } else if (legacyException is Bb.a_2) {
                                CodedException(
                                    legacyException.a(),
                                    legacyException.message,
                                    legacyException.cause
                                )
                            } else {
                                UnexpectedException(legacyException)
                            }
                        } ?: Ob.n()
                    )
                }
                Unit
            }

            3 -> {
                val scope = first as Re.o
                val context = second as com.google.firebase.messaging.v_2
                val name = input as df.e_2
                val localNames = scope.r
                val owner = scope.n_2
                var found: Ee.e_2? = null
                // Three name sources are tried in order and the first one holding the name
                // decides; a name in more than one source is only handled by the earliest.
                if ((localNames.invoke() as Set<*>).contains(name)) {
                    val loader = (context.b as Qe.a_2).b
                    val ownerId = lf.d_2.f(owner)!!
                    val nestedId = ownerId.d(name)
                    val packageName = nestedId.a
                    // Nested classes use '$' in binary names.
                    val relativeName = x_2.s0(nestedId.b.a.a, '.', '$')
                    // With a package prefix of "a.b" and a relative name of "Outer$Inner" this
                    // gives "a.b.Outer$Inner"; when packageName.a.c() is true the prefix and dot
                    // are left out.
                    val binaryName = if (!packageName.a.c()) packageName.a.a + "." + relativeName else relativeName
                    val javaClass = bb.h_2.m0(loader.a, binaryName)
                    val reflectClass = if (javaClass != null) {
                        Ke.n(javaClass)
                    } else {
                        null
                    }
                    // If the loader finds no class for the binary name, found stays null.
                    if (reflectClass != null) {
                        found = Re.j_2(context, owner, reflectClass, null)
                    }
                } else if ((scope.s.invoke() as Set<*>).contains(name)) {
                    val builder = u7.a_2.a0()
                    ((context.b as Qe.a_2).x as mf.a_2).c(owner, name, builder, context)
                    val generated = u7.a_2.O(builder)
                    // Zero generated classes leaves found null, exactly one is taken as the
                    // result, and two or more abort the lookup.
                    val count = generated.b()
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException(("Multiple classes with same name are generated: " + generated).toString())
                        }
                        found = Zd.n.X1(generated) as Ee.e_2
                    }
                } else {
                    val javaClassLike = (scope.t.invoke() as Map<*, *>)[name] as t?
                    if (javaClassLike != null) {
                        val components = context.b as Qe.a_2
                        val storage = components.a
                        // The computation is not run here; it is wrapped with the storage manager
                        // by uf.i_2 and handed to s_2.i0.
                        val computation = Re.l_2(scope, 2)
                        val storageManager = storage as uf.k_2
                        val lazyValue = uf.i_2(storageManager, computation)
                        found = s_2.i0(
                            components.a,
                            scope.n_2,
                            name,
                            lazyValue,
                            A_2.y0(context, javaClassLike),
                            components.j.a(javaClassLike)
                        )
                    }
                }
                // Null when none of the three sources yields a class.
                found
            }

            4 -> {
                val property: He.n = first as M_2
                val scope = second as Re.o
                val accessorName = input as df.e_2
                // A name equal to the property's own name is answered from the property alone; any
                // other name combines the results of N and O for that name.
                if (property.getName() == accessorName) {
                    u7.a_2.G0(property) as Collection<*>
                } else {
                    Zd.n.T1(scope.N(accessorName), scope.O(accessorName))
                }
            }

            5 -> {
                val resolver = first as Re.v_2
                val ownContext = resolver.b
                val context = second as com.google.firebase.messaging.v_2
                val components = context.b as Qe.a_2
                val request = input as r_2
                val packageFragment = resolver.o
                val classId = df.b_2(packageFragment.f, request.a)
                var javaClassLike = request.b
                // With a class already in the request, it is loaded by its binary name and
                // wrapped; a null name, a missing class or a null z4.o.f result gives null.
                // Without one, the finder is asked by classId.
                val kotlinClass: T5.a_2? = if (javaClassLike != null) {
                    val finder = components.c
                    (ownContext.b as Qe.a_2).d.c().c as rf.i_2
                    val classFqName = javaClassLike.c()
                    if (classFqName != null) {
                        val binaryName = classFqName.a.a
                        if (binaryName != null) {
                            val javaClass = bb.h_2.m0(finder.a, binaryName)
                            if (javaClass != null) {
                                val binaryClass = z4.o.f(javaClass)
                                if (binaryClass != null) {
                                    T5.a_2(binaryClass, 3)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    val finder = components.c
                    (ownContext.b as Qe.a_2).d.c().c as rf.i_2
                    finder.b(classId, af.f_2.g)
                }
                val binaryClass = if (kotlinClass != null) {
                    kotlinClass.b as Je.b_2
                } else {
                    null
                }
                val binaryClassId = if (binaryClass != null) {
                    Ke.c_2.a(binaryClass.a)
                } else {
                    null
                }
                var found: Ee.e_2? = null
                // Resolution goes on only when no binary class id was found, or when both g() and
                // c are false on it; otherwise the result is null.
                if (binaryClassId == null || !binaryClassId.g() && !binaryClassId.c) {
                    var lookup: Qb.l_2 = Re.t.d
                    if (binaryClass != null) {
                        // A class of kind CLASS with readable data becomes a ready descriptor; any
                        // other kind switches to u_2.d, which ends in null, and missing data keeps
                        // the default Re.t.d.
                        if ((binaryClass.b.d as Xe.a_2) == Xe.a_2.CLASS) {
                            val deserializer = (ownContext.b as Qe.a_2).d
                            val classData = deserializer.g(binaryClass)
                            val descriptor: Ee.e_2? = if (classData == null) {
                                null
                            } else {
                                (deserializer.c().t as rf.g_2).a(Ke.c_2.a(binaryClass.a), classData)
                            }
                            if (descriptor != null) {
                                lookup = Re.s_2(descriptor)
                            }
                        } else {
                            lookup = u_2.d
                        }
                    }
                    // Only three lookup outcomes are expected; a ready descriptor is returned, u_2
                    // gives null, Re.t falls back to the Java class, and anything else throws
                    // Yd.k_2.
                    if (lookup is Re.s_2) {
                        found = lookup.d
                    } else if (lookup !is u_2) {
                        if (lookup !is Re.t) {
                            throw Yd.k_2()
                        }
                        // The binary name is built the same way as in kind 3, but from classId, so
                        // a request without a class can still be loaded by name.
                        if (javaClassLike == null) {
                            val loader = components.b
                            val packageName = classId.a
                            // Nested classes use '$' in binary names.
                            val relativeName = x_2.s0(classId.b.a.a, '.', '$')
                            val binaryName = if (!packageName.a.c()) packageName.a.a + "." + relativeName else relativeName
                            val javaClass = bb.h_2.m0(loader.a, binaryName)
                            javaClassLike = if (javaClass != null) {
                                Ke.n(javaClass)
                            } else {
                                null
                            }
                        }
                        val resolvedClass = javaClassLike
                        if (resolvedClass != null) {
                            val outerFqName = resolvedClass.c()
                            if (outerFqName != null && !outerFqName.a.c() && outerFqName.b() == packageFragment.f) {
                                found = Re.j_2(context, packageFragment, resolvedClass, null)
                            }
                        }
                    }
                }
                found
            }

            6 -> {
                val event = (input as b1.b_2).a
                // The event is consumed only when all three checks hold, and only then is second
                // cleared with g(null).
                if (
                    (first as h0_2).a() == V_2.Selection
                    && event.keyCode == 4
                    && b1.d_2.c(event) == 1
                ) {
                    (second as Y_2).g(null)
                    true
                } else {
                    false
                }
            }

            7 -> {
                val event = (input as b1.b_2).a
                val focusManager = first as N0.k_2
                if (
                    event.device?.takeIf {
                        it.supportsSource(513)
                    }?.takeUnless {
                        (it.isVirtual) && event.source != 33554433
                    }?.takeIf {
                        b1.d_2.c(event) == 2 && event.source != 257
                    } != null
                ) {
                    // The first four codes return whatever i reports for directions 5, 6, 3 and 4.
                    if (c0_2.m(19, event)) {
                        (focusManager as q_2).i(5, true)
                    } else if (c0_2.m(20, event)) {
                        (focusManager as q_2).i(6, true)
                    } else if (c0_2.m(21, event)) {
                        (focusManager as q_2).i(3, true)
                    } else if (c0_2.m(22, event)) {
                        (focusManager as q_2).i(4, true)
                    } else if (c0_2.m(23, event)) {
                        (second as h0_2).c?.let { node ->
                            (node as r0_2).b()
                        }
                        // Code 23 counts as handled even when second's c is null and nothing is
                        // called.
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            8 -> {
                val resolver = first as Ve.q_2
                val qualifiers = second as Ve.a_2
                val type = qualifiers.a
                val annotated = input as Fe.b_2
                // Returns true at once in this case, with no need for a type; otherwise every
                // later step must succeed, and a null at any step gives false.
                if (
                    annotated is Re.f_2
                    && (annotated.g || (resolver.e as Ne.a_2) == Ne.a_2.TYPE_PARAMETER_BOUNDS)
                ) {
                    true
                } else if (type != null) {
                    val classifier = (type as vf.v_2).v0().b()
                    if (classifier != null && Be.i_2.r(classifier) != null) {
                        val targetArgument = Ne.b_2.c(annotated, Be.o.t)
                        if (targetArgument != null) {
                            val targets = Ne.b_2.a(targetArgument, false)
                            // True only if some listed target equals the string "TYPE".
                            targets.any {
                                (it as String) == "TYPE"
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            9 -> {
                val overrides = first as Ve.s_2?
                val defaults = second as Array<Ve.d_2>
                val index = (input as Number).toInt()
                // A non-null entry in the overrides wins; a null entry or no overrides falls back
                // to defaults. For example, with no overrides and three defaults, index 5 gives
                // Ve.d_2.e.
                overrides?.let {
                    it.a.get(index) as Ve.d_2?
                } ?: if (index >= 0 && index < defaults.size) {
                    defaults[index]
                } else {
                    Ve.d_2.e
                }
            }

            10 -> {
                val lazyContext = first as e0.r0_2
                val lazyContextBuilder = second as e0.g_2

                lazyContext.a.f.k(lazyContextBuilder)
                Unit
            }

            11 -> {
                val taggedWeaver = input as Ee.c_2
                val annotationHelper = first as gf.k_2
                val aspectJAnnotationHelper = second as Ee.c_2

                annotationHelper.d(aspectJAnnotationHelper, taggedWeaver)
                Unit
            }

            12 -> {
                // Any exception thrown by cancel is caught and dropped, so this body always
                // returns Unit.
                runCatching {
                    (first as ig.g_2).cancel()
                }
                Unit
            }

            13 -> {
                val event = (input as b1.b_2).a
                // The first test is checked before the second, so an event matching both only runs
                // the first handler.
                if (O1_2.q(event)) {
                    val backPressHandler = first as oe.a_2
                    backPressHandler.invoke()
                    true
                } else if (O1_2.r(event)) {
                    val focusManager = second as oe.a_2
                    focusManager.invoke()
                    true
                } else {
                    false
                }
            }

            14 -> {
                val keyEvent = (input as b1.b_2).a
                val showTransientBars = second as r0.c0_2
                val onKeyEvent = first as L2_2
                // The callback runs only when c returns 1 and either Z matches or the key maps to
                // b1.a_2.q.
                if (b1.d_2.c(keyEvent) == 1) {
                    if (I0_2.Z(keyEvent) ||
                        b1.a_2.a(
                            b1.d_2.a(keyEvent.keyCode),
                            b1.a_2.q
                        )
                    ) {
                        onKeyEvent.invoke()
                    }
                }
                // The state is set to false and false is returned on every call, whether or not
                // the callback ran, so the event is never reported as consumed here.
                val supportsRatingIndicators = false
                showTransientBars.setValue(supportsRatingIndicators)
                supportsRatingIndicators
            }

            15 -> {
                val touchEvent = input as MotionEvent
                val motionHandlers = second as Iterator<*>
                // The iterator is shared by all calls of this instance; each call takes the next
                // handler and passes this along. Once the iterator is used up, the event goes to
                // c's dispatchTouchEvent.
                if (motionHandlers.hasNext()) {
                    val next = motionHandlers.next() as g0_2
                    next.a(touchEvent, this)
                } else if ((first as kb.d_2).c.dispatchTouchEvent(touchEvent)) {
                    // A true dispatch result maps to jb.c_2.b and a false one to jb.e_2.a.
                    jb.c_2.b
                } else {
                    jb.e_2.a
                }
            }

            16 -> {
                val event = input as SensorEvent
                val pedometerWatchState = second as kd.u_2
                val module = (first as WeakReference<*>).get() as Dc.a_2?
                if (module != null) {
                    if (pedometerWatchState.a == null) {
                        // The first reading sets the baseline one below itself, so the first
                        // report is 1. For example, a first reading of 1000 stores 999 and reports
                        // 1.0, and a later 1010 reports 11.0.
                        pedometerWatchState.a = event.values[0].toInt() - 1
                    }
                    val data = Bundle()
                    val steps = event.values[0]
                    val initialBaseline = pedometerWatchState.a
                    data.putDouble("steps", (steps - (initialBaseline ?: (steps.toInt() - 1))).toDouble())
                    module.sendEvent("Exponent.pedometerUpdate", data)
                }
                Unit
            }

            17 -> {
                val registry = first as B5.d_2
                val lock = registry.c
                val continuation = second as Kf.k_2<*>

                // The removal holds registry.c, so it is serialized with any other code that
                // synchronizes on that object.
                synchronized(lock) {
                    (registry.d as ArrayList<Any?>).remove(continuation)
                }
                Unit
            }

            18 -> {
                val listenerOnce = first as rc.a_2

                listenerOnce.o(second as sc.a_2)
                Unit
            }

            19 -> {
                val emitter = first as sc.c_2
                val listener = second as sc.b_2

                (emitter.c.b as CopyOnWriteArrayList<Any?>).remove(listener)
                Unit
            }

            else -> {
                val cache = first as kb.e_2
                val owner = second as tf.h_2
                val storageHolder = owner.l
                val name = input as df.e_2
                // A name absent from the cache map gives null; a present one is built with the
                // cache's c value and the owner's storage.
                val javaClassLike = (cache.a as LinkedHashMap<*, *>)[name] as Ye.v_2?
                if (javaClassLike != null) {
                    s_2.i0(
                        (storageHolder.a as io.sentry.android.replay.screenshot.i_2).a as uf.k_2,
                        owner,
                        name,
                        cache.c as uf.i_2,
                        tf.a_2(
                            (storageHolder.a as io.sentry.android.replay.screenshot.i_2).a as uf.k_2,
                            De.f_2(owner, 20, javaClassLike)
                        ),
                        P_2.J
                    )
                } else {
                    null
                }
            }
        }
    }

    override fun onFailure(call: eg.i_2, e: IOException) {
        // The continuation is resumed with the failure only while the call's o flag is false;
        // otherwise this callback leaves it untouched.
        if (!(call as ig.g_2).o) {
            (second as Kf.k_2<O_2>).resumeWith(
                Result.failure(e)
            )
        }
    }

    /**
     * Every response resumes the continuation held in second with success.
     */
    override fun onResponse(call: eg.i_2, response: O_2) {
        (second as Kf.k_2<O_2>).resumeWith(
            Result.success(response)
        )
    }
}
