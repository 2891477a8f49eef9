/*
 * Packs many unrelated suspend bodies into one SuspendLambda: caseIndex 0 to 23 each select a body
 * in invokeSuspend, any other value selects a last one, and cases 20 to 23 run in private helpers.
 * Each instance is a template. invoke casts its arguments and calls create, which copies the
 * template's captured values into a fresh instance bound to the caller's continuation, and then
 * starts that copy with a successful Unit result. Inside a body, label holds the resume point, and
 * extra and input carry locals across a suspension. A body writes them before returning
 * COROUTINE_SUSPENDED and reads them back in the branch matching label. A label a body does not
 * expect raises IllegalStateException, and a failed resume result is rethrown by throwOnFailure
 * unless that branch catches it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.net.Uri
import android.util.Log

import expo.modules.ui.HorizontalPagerProps
import expo.modules.ui.SnackbarShowOptions
import expo.modules.updates.db.UpdatesDatabase

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import app.coroutines.B7_2
import app.coroutines.D7
import app.coroutines.G7_2
import app.coroutines.I7_2
import app.coroutines.R7_2
import app.coroutines.X2_2
import app.coroutines.f9_2
import app.coroutines.r6_2
import app.coroutines.u7_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Several unrelated suspend lambdas sharing one class; [caseIndex] selects the body that runs.
 */
class MultiCoroutine(
    var extra: Any?,
    var input: Any?,
    val captured: Any?,
    completion: Continuation<*>?,
    val caseIndex: Int
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the running body. It is 0 on a fresh start, and each body sets it just
     * before a call that may suspend, so the next invokeSuspend enters the matching branch.
     */
    var label: Int = 0

    /**
     * For bodies that need only one captured value; extra and input start null and are filled
     * later by create or by the body itself.
     */
    constructor(caseIndex: Int, completion: Continuation<*>?, captured: Any?) :
        this(null, null, captured, completion, caseIndex)

    /**
     * For bodies that carry one input value besides captured; create then puts the invoke argument
     * into extra, where the body reads it.
     */
    constructor(input: Any?, captured: Any?, completion: Continuation<*>?, caseIndex: Int) :
        this(null, input, captured, completion, caseIndex)

    /**
     * Fixes caseIndex at 21 and stores block as captured; block must be a SuspendLambda or the
     * cast throws ClassCastException.
     */
    constructor(store: x2.w_2, block: Function2<*, *, *>, completion: Continuation<*>?) :
        this(null, store, block as SuspendLambda, completion, 21)

    /**
     * Finds the store's current state by running x2.k_2 in the context of store.c. If that state
     * is an x2.c_2, its b value is emitted first. Then a chain of flows built on store.h.a is
     * collected into the collector that create put in extra.
     */
    private fun runLoad(result: Result<Any?>): Any? {
        val store = captured as x2.w_2
        val suspended = COROUTINE_SUSPENDED
        val collector: Mf.h_2
        val state: x2.N_2
        // Label 2 means the first emit has finished, so the state and collector come back from
        // input and extra and the flow chain is built next.
        if (label == 2) {
            state = input as x2.c_2
            collector = extra as Mf.h_2
            result.throwOnFailure()
        } else {
            val current: Any?
            when (label) {
                // Fresh start: the collector arrives in extra through create, and the looked-up
                // state lands in current, either directly or through label 1 on resume.
                0 -> {
                    result.throwOnFailure()
                    collector = extra as Mf.h_2
                    extra = collector
                    label = 1
                    current = Kf.B_2.J(store.c.coroutineContext, x2.k_2(store, null, 2), this)
                    if (current === suspended) return suspended
                }
                1 -> {
                    collector = extra as Mf.h_2
                    result.throwOnFailure()
                    current = result.getOrNull()
                }
                // Label 3 is set just before the final collect, so resuming there means collection
                // ended and the result is Unit.
                3 -> {
                    result.throwOnFailure()
                    return Unit
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Each state kind takes its own path: x2.c_2 emits, x2.O_2 and x2.I_2 throw, and
            // x2.G_2 ends with Unit. Any other kind skips the emit and goes straight to the flow
            // chain.
            state = current as x2.N_2
            if (state is x2.c_2) {
                extra = collector
                input = state
                label = 2
                if (collector.emit(state.b, this) === suspended) return suspended
            } else {
                if (state is x2.O_2) {
                    throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                if (state is x2.I_2) throw state.b
                if (state is x2.G_2) return Unit
            }
        }

        // The chain joins x2.k_2(store, null, 0) with the flow in store.h.a, then passes it
        // through y_2, a mapping step that receives the state found above, v_2 and m_2 before
        // collection.
        val updates = store.h.a as Mf.c0_2
        val started = Mf.o(x2.k_2(store, null, 0), updates)
        val merged = Mf.y_2(started, Mf.Y_2(2, null, 2), 0)
        val mapped = Mf.o(merged, A2.k_2(22, null, state))
        val filtered = Mf.v_2(mapped, 2)
        val dataFlow = Mf.m_2(filtered, jc.o(store, null))
        // Both saved fields are cleared because nothing after the final collect reads them; the
        // label 3 branch only checks the result.
        extra = null
        input = null
        label = 3
        // A collector of type Mf.e0_2 carries a throwable in a, and that throwable is thrown
        // instead of collecting.
        if (collector is Mf.e0_2) throw collector.a
        val collected = dataFlow.collect(collector, this)
        // Returns Unit when collect finished without suspending and COROUTINE_SUSPENDED otherwise.
        if ((if (collected !== suspended) Unit else collected) !== suspended) return Unit
        return suspended
    }

    /**
     * Sends one message holding the captured block, a fresh response object, the store's current
     * state and the scope's context to the queue in store.l. It makes sure a consumer is running,
     * then waits for the value the response delivers and returns it.
     */
    private fun runChannelReceive(result: Result<Any?>): Any? {
        val store = input as x2.w_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> result.throwOnFailure()
            // Label 1 means the response was awaited, and its value is the result of this body.
            1 -> {
                result.throwOnFailure()
                return result.getOrNull()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val scope = extra as CoroutineScope
        val response = Kf.q_2()
        val currentState = store.h.j()
        val message = x2.H_2(captured as Function2<Any?, Any?, Any?>, response, currentState, scope.coroutineContext)
        val actor = store.l
        val sendResult = (actor.c as Lf.c_2).c(message)
        // A send result of type Lf.h_2 fails the call: its cause is rethrown, or, when the cause
        // is null, Lf.m_2 with the closed message is thrown.
        if (sendResult is Lf.h_2) {
            val cause = sendResult.a
            throw cause ?: Lf.m_2("Channel was closed normally")
        }
        // A send result of type Lf.i_2 also fails the call, with a plain IllegalStateException.
        if (sendResult is Lf.i_2) {
            throw IllegalStateException("Check failed.")
        }
        // Only the first pending message starts the consumer.
        if (((actor.d as io.sentry.cache.g_2).a as AtomicInteger).getAndIncrement() == 0) {
            // Example: the counter in actor.d goes from 0 to 1 on the first send, and nb.i_2 is
            // launched on actor.a. A later send that finds the count above zero launches nothing.
            Kf.B_2.y(actor.a as CoroutineScope, null, null, nb.i_2(10, null, actor), 3)
        }
        label = 1
        // Suspends until the response is filled; on resume the label 1 branch returns the value
        // carried by result.
        val awaited = response.q(this)
        if (awaited === suspended) return suspended
        return awaited
    }

    /**
     * Collects the flow built from state by m5.y0_2 into a G.g_2 collector tied to the producer in
     * extra, the state and captured, and returns Unit once collection ends.
     */
    private fun runCollectFlow(result: Result<Any?>): Any? {
        val state = input as z.j0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val producer = extra as r0.r0_2
                val changes = r0.g_2.E(m5.y0_2(state, 12))
                val collector = G.g_2(producer, state, captured as r0.c0_2, 6)
                label = 1
                if (changes.collect(collector, this) === suspended) return suspended
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Acquires the lock in controller.m through e. Unless controller.l.M() reports true, it checks
     * controller.k and calls controller.l.P(Unit). g(null) releases the lock on every path after
     * it was taken.
     */
    private fun runSuspendAndClose(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val controller: zd.b_2
        val mutex: Rf.c_2
        when (label) {
            0 -> {
                result.throwOnFailure()
                controller = captured as zd.b_2
                mutex = controller.m
                extra = mutex
                input = controller
                label = 1
                if (mutex.e(this) === suspended) return suspended
            }
            // Resumed after the lock was granted, so the controller and lock come back from input
            // and extra.
            1 -> {
                controller = input as zd.b_2
                mutex = extra as Rf.c_2
                result.throwOnFailure()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        try {
            val completed = controller.l.M()
            if (!completed) {
                // A null controller.k throws AssertionError before P is called, and the finally
                // block still releases the lock.
                if (controller.k == null) {
                    throw AssertionError("UpdatesController.notifyController was called with a null launcher, which is an error. This method should only be called when an update is ready to launch.")
                }
                controller.l.P(Unit)
            }
            return Unit
        } finally {
            mutex.g(null)
        }
    }

    /**
     * Copies this template's values into a new instance bound to completion. Cases 0, 1, 3, 5, 9,
     * 12, 16, 17, 18, 20, 21 and 22 put value into extra, where their bodies read it. The other
     * cases ignore value and either reuse this instance's extra or leave it null.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (caseIndex) {
            0 -> {
                val coroutine = MultiCoroutine(input as I.k_2, captured as X2_2, completion, 0)
                coroutine.extra = value
                return coroutine
            }
            1 -> {
                val coroutine = MultiCoroutine(input as oe.a_2, captured as z.c_2, completion, 1)
                coroutine.extra = value
                return coroutine
            }
            // Case 2 keeps this instance's extra, input and captured and drops value, as cases 4,
            // 11, 14, 15 and 19 also do.
            2 -> return MultiCoroutine(extra as app.bridge2.B_2, input as I.l_2, captured as B7_2, completion, 2)
            3 -> {
                val coroutine = MultiCoroutine(input as k1.N0_2, captured as k1.S0_2, completion, 3)
                coroutine.extra = value
                return coroutine
            }
            4 -> return MultiCoroutine(extra as k1.f0_2, input as k1.N0_2, captured as k1.S0_2, completion, 4)
            5 -> {
                val coroutine = MultiCoroutine(input as Function2<*, *, *>, captured as k1.f0_2, completion, 5)
                coroutine.extra = value
                return coroutine
            }
            // Cases 6, 7, 8, 13 and 23 and the last case need only captured, so extra and input
            // start null.
            6 -> return MultiCoroutine(6, completion, captured as Lf.c_2)
            7 -> return MultiCoroutine(7, completion, captured as m5.z1_2)
            8 -> return MultiCoroutine(8, completion, captured as m5.g_2)
            9 -> {
                val coroutine = MultiCoroutine(input as n0.F0_2, captured as r0.c0_2, completion, 9)
                coroutine.extra = value
                return coroutine
            }
            // Case 10 keeps input and captured and ignores value; its body never reads extra at
            // the start.
            10 -> return MultiCoroutine(input as Mf.L_2, captured as f9_2, completion, 10)
            11 -> return MultiCoroutine(extra as N0.E_2, input as r0.c0_2, captured as f9_2, completion, 11)
            12 -> {
                val coroutine = MultiCoroutine(input as UpdatesDatabase, captured as Id.s_2, completion, 12)
                coroutine.extra = value
                return coroutine
            }
            13 -> return MultiCoroutine(13, completion, captured as nb.k_2)
            14 -> return MultiCoroutine(extra as P.F_2, input as HorizontalPagerProps, captured as Function1<*, *>, completion, 14)
            15 -> return MultiCoroutine(extra as I7_2, input as SnackbarShowOptions, captured as D7, completion, 15)
            16 -> {
                val coroutine = MultiCoroutine(input as CoroutineScope, captured as I7_2, completion, 16)
                coroutine.extra = value
                return coroutine
            }
            17 -> {
                val coroutine = MultiCoroutine(input as r0.z0_2, captured as k1.S_2, completion, 17)
                coroutine.extra = value
                return coroutine
            }
            18 -> {
                val coroutine = MultiCoroutine(input as CoroutineContext, captured as Mf.g_2, completion, 18)
                coroutine.extra = value
                return coroutine
            }
            19 -> return MultiCoroutine(extra as sb.d_2, input as URI, captured as File, completion, 19)
            20 -> {
                val coroutine = MultiCoroutine(20, completion, captured as x2.w_2)
                coroutine.extra = value
                return coroutine
            }
            21 -> {
                // Case 21 goes through the constructor that fixes caseIndex at 21.
                val coroutine = MultiCoroutine(input as x2.w_2, captured as Function2<*, *, *>, completion)
                coroutine.extra = value
                return coroutine
            }
            22 -> {
                val coroutine = MultiCoroutine(input as z.j0_2, captured as r0.c0_2, completion, 22)
                coroutine.extra = value
                return coroutine
            }
            23 -> return MultiCoroutine(23, completion, captured as zd.b_2)
            else -> return MultiCoroutine(24, completion, captured as zd.d_2)
        }
    }

    /**
     * Casts p1 to the type its case expects, throwing ClassCastException otherwise, builds a fresh
     * instance through create, and starts it with a successful Unit result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(p1 as Mf.g_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            // Cases 3, 4 and 5 never finish with a value, because their bodies either suspend or
            // throw. The call therefore returns COROUTINE_SUSPENDED whatever the first step gave
            // back.
            3 -> {
                (create(p1 as r6_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            4 -> {
                (create(p1 as Unit, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            5 -> {
                (create(p1 as k1.S0_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            6 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            // Cases 7 and 8 only check that p1 is a CoroutineScope and build the instance
            // directly; it is the same instance create would build.
            7 -> {
                p1 as CoroutineScope
                MultiCoroutine(7, p2 as Continuation<*>, captured as m5.z1_2).invokeSuspend(Result.success(Unit))
            }
            8 -> {
                p1 as CoroutineScope
                MultiCoroutine(8, p2 as Continuation<*>, captured as m5.g_2).invokeSuspend(Result.success(Unit))
            }
            9 -> (create(p1 as Mf.g_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            10 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            11 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            12 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            13 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            14 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            15 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            16 -> (create(p1 as SnackbarShowOptions, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            17 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            18 -> (create(p1 as r0.r0_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            19 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            20 -> (create(p1 as Mf.h_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            21 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            22 -> (create(p1 as r0.r0_2, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            23 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MultiCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Runs the body chosen by caseIndex from the point stored in label. A COROUTINE_SUSPENDED
     * return means the body saved its state and will be resumed through this method again.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex) {
            // Collects the flow from input's a() into a G.g_2 collector built from a new empty
            // list, the scope in extra and captured, and yields Unit when collection ends.
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val scope = extra as CoroutineScope
                        val list = ArrayList<Any?>()
                        val interactions = (input as I.k_2).a()
                        val collector = G.g_2(list, scope, captured as X2_2, 5)
                        label = 1
                        if (interactions.collect(collector, this) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            // Collects the flow in extra, then calls the callback in input. A
            // CancellationException from either step is swallowed, and the body ends with Unit
            // instead of rethrowing it.
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                // cancelled records a swallowed CancellationException. finished marks a resume
                // after the reset, so neither the callback nor a second reset runs.
                var cancelled = false
                var finished = false
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val interactions = extra as Mf.g_2
                        try {
                            val collector = Id.H_2(captured as z.c_2, 7)
                            label = 1
                            if (interactions.collect(collector, this) === suspended) return suspended
                        } catch (e: CancellationException) {
                            cancelled = true
                        }
                    }
                    1 -> {
                        try {
                            result.throwOnFailure()
                        } catch (e: CancellationException) {
                            cancelled = true
                        }
                    }
                    // Label 2 is the resume after the reset call at the end of this body; a failed
                    // reset is rethrown here.
                    2 -> {
                        result.throwOnFailure()
                        finished = true
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The callback runs only when collection ended without cancellation. Throwables
                // other than CancellationException are not caught and leave the body.
                if (!finished && !cancelled) {
                    try {
                        (input as oe.a_2).invoke()
                    } catch (e: CancellationException) {
                        cancelled = true
                    }
                }
                // On cancellation the animatable is moved back to zero.
                if (cancelled) {
                    val animatable = captured as z.c_2
                    label = 2
                    if (z.c_2.b(animatable, 0.0f, null, null, this, 14) === suspended) return suspended
                }
                Unit
            }

            // Hands the scope in extra, a press handler built from input and the target, and a tap
            // handler u7_2(target, 3) to G.I1_2.d, and yields Unit once that call finishes.
            2 -> {
                val target = captured as B7_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val pointerScope = extra as app.bridge2.B_2
                        val pressHandler = f0.y_2(input as I.l_2, target, null, 1)
                        val tapHandler = u7_2(target, 3)
                        label = 1
                        if (G.I1_2.d(pointerScope, pressHandler, tapHandler, this, 3) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            // Never ends normally. Label 0 hands this continuation to the receiver's a and reports
            // suspension whatever a returns. A later resume either rethrows its failure or throws
            // KotlinNothingValueException.
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    // Label 0 does nothing here and falls through to the start-up below.
                    0 -> {}
                    1 -> {
                        result.throwOnFailure()
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.throwOnFailure()
                val receiver = extra as r6_2
                label = 1
                receiver.a(this)
                suspended
            }

            // Feeds the flow built from extra by A1.n into Mf.j_2.g. The handler is a case-3
            // instance carrying input and captured, a template whose invoke builds a fresh copy
            // through create. A return from g is treated as an error.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val interceptors = r0.g_2.E(A1.n(extra as k1.f0_2, 26))
                        val handler = MultiCoroutine(input as k1.N0_2, captured as k1.S0_2, null, 3)
                        label = 1
                        if (Mf.j_2.g(interceptors, handler, this) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                throw IllegalStateException("Interceptors flow should never terminate.")
            }

            // Builds a k1.e0_2 scope from the session in extra, a new AtomicReference holding null
            // and captured, and runs the block in input with it. If the block ever returns,
            // KotlinNothingValueException is thrown.
            5 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val session = extra as k1.S0_2
                        val reference = AtomicReference<Any?>(null)
                        val scope = k1.e0_2(session, reference, captured as k1.f0_2)
                        val block = input as Function2<Any?, Any?, Any?>
                        label = 1
                        if (block.invoke(scope, this) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                throw KotlinNothingValueException()
            }

            // Drains the captured channel. For each element it sets k1.w0.b to false and may call
            // G0.o.a(). The channel's j is then called, with null on a normal end or with a
            // CancellationException on failure.
            6 -> {
                val suspended = COROUTINE_SUSPENDED
                val channel: Lf.s_2
                var iterator: Lf.b_2? = null
                // Label 1 resumes inside the loop with the iterator and channel saved in input and
                // extra, and the resume value is the awaited Boolean from b.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    iterator = input as Lf.b_2
                    channel = extra as Lf.s_2
                } else {
                    result.throwOnFailure()
                    channel = captured as Lf.c_2
                }
                try {
                    var hasNextResult: Any? = null
                    if (iterator != null) {
                        result.throwOnFailure()
                        hasNextResult = result.getOrNull()
                    } else {
                        iterator = Lf.b_2(channel as Lf.c_2)
                    }
                    while (true) {
                        // A null hasNextResult means the next b call is still due. The Boolean
                        // from b decides whether c() takes an element or the loop ends.
                        if (hasNextResult == null) {
                            extra = channel
                            input = iterator
                            label = 1
                            hasNextResult = iterator.b(this)
                            if (hasNextResult === suspended) return suspended
                        }
                        if (!(hasNextResult as Boolean)) break
                        iterator.c() as Unit
                        k1.w0.b.set(false)
                        // The test reads G0.o.j.h under the lock G0.o.c and is true only when h is
                        // non-null and its h() is true. a() is called after the lock is left.
                        val hasPendingChanges = synchronized(G0.o.c) {
                            val modified = G0.o.j.h
                            modified != null && modified.h()
                        }
                        if (hasPendingChanges) {
                            G0.o.a()
                        }
                        hasNextResult = null
                    }
                } catch (e: Throwable) {
                    // A failure that is not a cancellation is wrapped in a CancellationException
                    // whose cause is the original; j gets the wrapper, and the original is
                    // rethrown.
                    val cause = e as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    channel.j(cause)
                    throw e
                }
                channel.j(null)
                Unit
            }

            // Loops over the channel in uploader.g. Each element may start a pass that prepares
            // data and then walks uploader.e batch by batch, uploading, discarding or stopping on
            // throttle. Every finished pass resets uploader.e, and only the end of the channel
            // returns Unit.
            7 -> {
                val emptyBatches = Zd.u_2.a
                val uploader = captured as m5.z1_2
                val asyncContext = uploader.b
                val logger = uploader.c
                val suspended = COROUTINE_SUSPENDED
                var hasNextResult: Any? = null
                val channelIterator: Lf.b_2
                lateinit var batchIterator: Iterator<*>
                lateinit var failure: Throwable
                // step is the position in the loop: 0 waits for an element, 1 handles it, 2 starts
                // a pass, 3 takes the next batch and any other value logs a failure. On resume,
                // label is mapped back onto step.
                var step: Int
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        channelIterator = Lf.b_2(uploader.g)
                        step = 0
                    }
                    1 -> {
                        channelIterator = extra as Lf.b_2
                        result.throwOnFailure()
                        hasNextResult = result.getOrNull()
                        step = 1
                    }
                    2 -> {
                        channelIterator = extra as Lf.b_2
                        result.throwOnFailure()
                        step = 2
                    }
                    // Labels 3 and 4 both resume inside the batch walk. A failed resume result
                    // moves to step 4, where it is logged instead of thrown.
                    3, 4 -> {
                        batchIterator = input as Iterator<*>
                        channelIterator = extra as Lf.b_2
                        step = try {
                            result.throwOnFailure()
                            3
                        } catch (e: Throwable) {
                            failure = e
                            4
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    var logFailure = false
                    when (step) {
                        0 -> {
                            extra = channelIterator
                            input = null
                            label = 1
                            hasNextResult = channelIterator.b(this)
                            if (hasNextResult === suspended) return suspended
                            step = 1
                            continue
                        }
                        1 -> {
                            if (hasNextResult as Boolean) {
                                channelIterator.c() as String
                                // If uploader.e is not empty when an element arrives, the element
                                // is skipped after logging through logger.f, and the loop waits
                                // for the next one.
                                if (!uploader.e.isEmpty()) {
                                    logger.f(m5.y0_2(uploader, 0))
                                    step = 0
                                    continue
                                }
                                val prepare = Ld.j_2(8, null, uploader)
                                // Preparation is started through Kf.B_2.e with asyncContext's a
                                // and c, and its result is awaited with q before step 2 looks at
                                // uploader.e.
                                val deferred = Kf.B_2.e(asyncContext.a, asyncContext.c, B2.d_2(prepare, null, 2), 2)
                                extra = channelIterator
                                label = 2
                                if (deferred.q(this) === suspended) return suspended
                                step = 2
                                continue
                            }
                            // The loop ends only when b reports false, and that path returns Unit.
                            logger.a?.warn("Reached end of upload channel, may not upload again")
                            return Unit
                        }
                        2 -> {
                            // An empty uploader.e after preparation skips this pass without a
                            // reset.
                            if (uploader.e.isEmpty()) {
                                logger.a?.warn("No data to upload. Skipping.")
                                step = 0
                                continue
                            }
                            try {
                                batchIterator = uploader.e.iterator()
                                step = 3
                                continue
                            } catch (e: Throwable) {
                                failure = e
                                logFailure = true
                            }
                        }
                        3 -> {
                            try {
                                if (batchIterator.hasNext()) {
                                    val batchId = batchIterator.next() as String
                                    // A null block from uploader.a.d is discarded through m5.t0_2
                                    // on the same async path, and the walk then goes on to the
                                    // next batch.
                                    val data = uploader.a.d(batchId)
                                    if (data == null) {
                                        logger.a?.info("Empty data block. Skipping.")
                                        val discard = m5.t0_2(uploader, batchId, null, 1)
                                        val deferred = Kf.B_2.e(asyncContext.a, asyncContext.c, B2.d_2(discard, null, 2), 2)
                                        extra = channelIterator
                                        input = batchIterator
                                        label = 3
                                        if (deferred.q(this) === suspended) return suspended
                                        // Example: with batches A and B, where A has no data and B
                                        // has data while uploader.d.a() is false, A is discarded
                                        // (label 3) and B is sent (label 4). hasNext then fails
                                        // and the pass ends at the reset below.
                                        step = 3
                                        continue
                                    }
                                    // When uploader.d.a() is true nothing is sent; a log line may
                                    // be written and the pass ends, so the remaining batches are
                                    // left out of this pass.
                                    if (!uploader.d.a()) {
                                        val request = uploader.c(batchId, data)
                                        extra = channelIterator
                                        input = batchIterator
                                        label = 4
                                        if (uploader.a(request, batchId, this) === suspended) return suspended
                                        step = 3
                                        continue
                                    }
                                    // The throttled line is written only when logger.a exists and
                                    // logger.c passes INFO.
                                    val sink = logger.a
                                    if (sink != null && logger.c(p5.a_2.INFO)) {
                                        sink.info("Upload throttled")
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any throwable from the walk goes to step 4, which logs its
                                // message.
                                failure = e
                                step = 4
                                continue
                            }
                        }
                        else -> logFailure = true
                    }
                    // If logging the error itself throws, uploader.e is still reset before that
                    // throwable leaves the loop.
                    if (logFailure) {
                        try {
                            logger.error("Error when uploading data from pipeline. Error: " + failure.message)
                        } catch (e: Throwable) {
                            uploader.e = emptyBatches
                            throw e
                        }
                    }
                    // Every pass ends here, whether after batch exhaustion, throttling or a logged
                    // failure. uploader.e is set to Zd.u_2.a, and the loop waits for the next
                    // element.
                    uploader.e = emptyBatches
                    step = 0
                }
            }

            // Under the lock owner.i, clears owner.j and owner.k and closes the result of r() on
            // storage.a when storage.a is non-null. It then nulls storage.a, b and c, and g(null)
            // releases the lock on every path after it was taken.
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                val owner: m5.g_2
                val mutex: Rf.c_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        owner = captured as m5.g_2
                        mutex = owner.i
                        extra = mutex
                        input = owner
                        label = 1
                        if (mutex.e(this) === suspended) return suspended
                    }
                    1 -> {
                        owner = input as m5.g_2
                        mutex = extra as Rf.c_2
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                try {
                    owner.j = null
                    owner.k = false
                    val storage = owner.g
                    val database = storage.a
                    if (database != null) {
                        database.r().close()
                    }
                    storage.a = null
                    storage.b = null
                    storage.c = null
                    Unit
                } finally {
                    mutex.g(null)
                }
            }

            // Collects the flow in extra, then sets stateHolder.a to n0.l_2.a and calls the
            // callback held in captured's value. A CancellationException at any of these steps
            // sets stateHolder.a to n0.n.a and is rethrown.
            9 -> {
                val stateHolder = input as n0.F0_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val flow = extra as Mf.g_2
                        try {
                            val collector = Id.H_2(stateHolder, 9)
                            label = 1
                            if (flow.collect(collector, this) === suspended) return suspended
                        } catch (e: CancellationException) {
                            stateHolder.a.setValue(n0.n.a)
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            result.throwOnFailure()
                        } catch (e: CancellationException) {
                            stateHolder.a.setValue(n0.n.a)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                try {
                    // The value is set before the callback runs, so a callback that throws
                    // CancellationException leaves n0.n.a instead.
                    stateHolder.a.setValue(n0.l_2.a)
                    ((captured as r0.c0_2).getValue() as oe.a_2).invoke()
                } catch (e: CancellationException) {
                    stateHolder.a.setValue(n0.n.a)
                    throw e
                }
                Unit
            }

            // Calls k(null, true) on stateFlow and then awaits tooltipState.c with
            // PreventUserInput. Whether that ends normally or fails, the hide block h.h_2 runs
            // through Mf.j_2.g on stateFlow when tooltipState.b() is true. A saved failure is then
            // rethrown.
            10 -> {
                val stateFlow = input as Mf.L_2
                val tooltipState = captured as f9_2
                val suspended = COROUTINE_SUSPENDED
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        try {
                            (stateFlow as Mf.c0_2).k(null, true)
                            label = 1
                            if (tooltipState.c(B.w0.PreventUserInput, this) === suspended) return suspended
                        } catch (e: Throwable) {
                            // Every throwable, cancellation included, is held so that the hide
                            // step below still runs.
                            failure = e
                        }
                    }
                    1 -> {
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // Label 2 is the resume after the hide on the normal path.
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    // Label 3 is the resume after the hide on the failure path; the failure was
                    // kept in extra across the suspension.
                    3 -> {
                        val pending = extra as Throwable
                        result.throwOnFailure()
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                if (failure != null) {
                    if (tooltipState.b()) {
                        val hide = h.h_2(tooltipState, null)
                        extra = failure
                        label = 3
                        if (Mf.j_2.g(stateFlow, hide, this) === suspended) return suspended
                    }
                    throw failure
                }
                if (tooltipState.b()) {
                    val hide = h.h_2(tooltipState, null)
                    label = 2
                    if (Mf.j_2.g(stateFlow, hide, this) === suspended) return suspended
                }
                Unit
            }

            // When the trigger's b() is true, sets shownState to true and awaits tooltipState.c
            // with PreventUserInput. Afterwards, shownState goes back to false and
            // tooltipState.a() is called when shownState is true, tooltipState.b() is true and the
            // trigger's b() has turned false.
            11 -> {
                val trigger = extra as N0.E_2
                val tooltipState = captured as f9_2
                val shownState = input as r0.c0_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        if ((trigger as N0.F_2).b()) {
                            shownState.setValue(true)
                            label = 1
                            if (tooltipState.c(B.w0.PreventUserInput, this) === suspended) return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // Example: the trigger reads true at the start and false once c returns, so the
                // state is reset; if it still reads true, nothing changes.
                if (shownState.getValue() as Boolean && tooltipState.b() && !(trigger as N0.F_2).b()) {
                    shownState.setValue(false)
                    tooltipState.a()
                }
                Unit
            }

            12 -> {
                // Runs the captured block inside a database transaction.
                val database = input as UpdatesDatabase
                // A fresh start takes the transaction element from the scope's context and raises
                // its counter. A resume at label 1 finds the element in extra and does not call d
                // again.
                val resuming = label != 0
                if (resuming && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val transaction: n4.p_2
                if (resuming) {
                    transaction = extra as n4.p_2
                } else {
                    result.throwOnFailure()
                    // The context must hold an n4.p_2.c element, or !! throws NullPointerException
                    // before any database call.
                    val element = (extra as CoroutineScope).coroutineContext[n4.p_2.c]!!
                    transaction = element as n4.p_2
                    transaction.b.incrementAndGet()
                }
                var value: Any? = null
                try {
                    if (!resuming) {
                        database.d()
                    }
                    // n runs only after the block succeeds, while k runs once on both the success
                    // and the failure paths.
                    try {
                        if (resuming) {
                            result.throwOnFailure()
                            value = result.getOrNull()
                        } else {
                            val block = captured as Id.s_2
                            extra = transaction
                            label = 1
                            if (block.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            value = Unit
                        }
                        database.n()
                    } catch (e: Throwable) {
                        database.k()
                        throw e
                    }
                    database.k()
                } catch (e: Throwable) {
                    // Every exit lowers the counter once. Example: the counter goes from 0 to 1 at
                    // the start and back to 0 here, which passes. A negative result replaces the
                    // value or the original throwable with IllegalStateException.
                    if (transaction.b.decrementAndGet() >= 0) {
                        throw e
                    }
                    throw IllegalStateException("Transaction was never started or was already released.")
                }
                if (transaction.b.decrementAndGet() < 0) {
                    throw IllegalStateException("Transaction was never started or was already released.")
                }
                value
            }

            // Takes the lock host.i and awaits host.h through q. It then calls onDestroy with
            // host.a on every listener in host.c and then host.b.onDestroy(). The lock is released
            // with g(null) on every path after it was taken.
            13 -> {
                val suspended = COROUTINE_SUSPENDED
                val host: nb.k_2
                val mutex: Rf.a_2
                var awaited = false
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        host = captured as nb.k_2
                        val lock = host.i
                        mutex = lock
                        extra = mutex
                        input = host
                        label = 1
                        if (lock.e(this) === suspended) return suspended
                    }
                    1 -> {
                        host = input as nb.k_2
                        mutex = extra as Rf.a_2
                        result.throwOnFailure()
                    }
                    // Label 2 is the resume after q; a failed result releases the lock before it
                    // is rethrown.
                    2 -> {
                        host = input as nb.k_2
                        mutex = extra as Rf.a_2
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            (mutex as Rf.c_2).g(null)
                            throw e
                        }
                        awaited = true
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // awaited skips the q call when resuming at label 2, so the wait is not repeated.
                if (!awaited) {
                    var ready: Any? = null
                    try {
                        val loading = host.h
                        extra = mutex
                        input = host
                        label = 2
                        ready = loading.q(this)
                    } catch (e: Throwable) {
                        (mutex as Rf.c_2).g(null)
                        throw e
                    }
                    if (ready === suspended) return suspended
                }

                try {
                    for (listener in host.c as ArrayList<Cb.d_2>) {
                        listener.onDestroy(host.a)
                    }
                    // When host.g holds a non-null value, an Exception from host.b.onDestroy is
                    // logged and dropped. Otherwise it propagates, and the catch below releases
                    // the lock.
                    if ((host.g.getValue() as zd.L_2?) != null) {
                        try {
                            host.b.onDestroy()
                        } catch (e: Exception) {
                            Log.e(nb.k_2.k, "Exception occurred during onDestroy with delayed app loading", e)
                        }
                    } else {
                        host.b.onDestroy()
                    }
                } catch (e: Throwable) {
                    (mutex as Rf.c_2).g(null)
                    throw e
                }
                (mutex as Rf.c_2).g(null)
                Unit
            }

            // Collects the pages flow built from the state in extra into an Mf.r_2 wrapper holding
            // a fresh y_2 and a collector built from the props in input and the captured function.
            // outcome becomes COROUTINE_SUSPENDED only when collect suspends.
            14 -> {
                var outcome: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val pagerState = extra as P.F_2
                        val pages = r0.g_2.E(P.d_2(pagerState, 7))
                        val pageCollector = Mf.r_2(input as HorizontalPagerProps, 11, captured as Function1<*, *>)
                        label = 1
                        val previous = kotlin.jvm.internal.y_2()
                        val collected = pages.collect(Mf.r_2(previous, 0, pageCollector), this)
                        if ((if (collected !== suspended) Unit else collected) === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                outcome
            }

            // Builds G7_2 from the options' message, action label and dismiss flag with the
            // duration carried in captured, and returns whatever hostState.a returns,
            // COROUTINE_SUSPENDED included. Label 1 returns the value the resume delivers.
            15 -> {
                val options = input as SnackbarShowOptions
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val hostState = extra as I7_2
                        val message = options.message
                        val actionLabel = options.actionLabel
                        val withDismissAction = options.withDismissAction
                        val duration = captured as D7
                        label = 1
                        hostState.a(G7_2(message, actionLabel, withDismissAction, duration), this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            // Picks a duration from the options, shows the snackbar through a case-15 instance run
            // in the scope's context, and maps the outcome to a string. A CancellationException
            // counts as R7_2.Dismissed.
            16 -> {
                val suspended = COROUTINE_SUSPENDED
                val snackbarResult: R7_2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val options = extra as SnackbarShowOptions
                        val duration = options.duration
                        // Example: "long" gives D7.Long. null or any unknown string gives D7.Short
                        // without an action label and D7.Indefinite with one.
                        val snackbarDuration = when (duration) {
                            null -> if (options.actionLabel == null) D7.Short else D7.Indefinite
                            "short" -> D7.Short
                            "long" -> D7.Long
                            "indefinite" -> D7.Indefinite
                            else -> if (options.actionLabel == null) D7.Short else D7.Indefinite
                        }
                        snackbarResult = try {
                            val scopeContext = (input as CoroutineScope).coroutineContext
                            // The case-15 instance carries the host state as extra, the options as
                            // input and the chosen duration as captured.
                            val show = MultiCoroutine(captured as I7_2, options, snackbarDuration, null, 15)
                            label = 1
                            val shown = Kf.B_2.J(scopeContext, show, this)
                            if (shown === suspended) return suspended
                            shown as R7_2
                        } catch (e: CancellationException) {
                            R7_2.Dismissed
                        }
                    }
                    1 -> {
                        snackbarResult = try {
                            result.throwOnFailure()
                            result.getOrNull() as R7_2
                        } catch (e: CancellationException) {
                            R7_2.Dismissed
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only the first two ordinals have a string; any other ordinal throws
                // NoWhenBranchMatchedException.
                when (snackbarResult.ordinal) {
                    0 -> "dismissed"
                    1 -> "actionPerformed"
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            17 -> {
                // Label 0 reports suspension only when block.invoke suspends. Otherwise Unit is
                // produced, as it is when the coroutine is resumed at label 1.
                var outcome: Any? = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val scope = extra as CoroutineScope
                        val block = input as r0.z0_2
                        val argument = captured as k1.S_2
                        label = 1
                        // The block gets the scope from extra and the argument from captured.
                        // label is set first, so a resume lands in the Unit branch.
                        if (block.invoke(scope, argument, this) !== COROUTINE_SUSPENDED) {
                            outcome = Unit
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        outcome = Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                outcome
            }

            // With an empty target context, the flow is collected here through N2.a_2. Any other
            // context runs N2.b_2 through Kf.B_2.J with that context. Both paths end with Unit.
            18 -> {
                val flow = captured as Mf.g_2
                val targetContext = input as CoroutineContext
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val producer = extra as r0.r0_2
                        if (targetContext == EmptyCoroutineContext) {
                            val collector = N2.a_2(producer, 2)
                            label = 1
                            if (flow.collect(collector, this) === suspended) return suspended
                        } else {
                            val collectInContext = N2.b_2(flow, producer, null, 1)
                            label = 2
                            if (Kf.B_2.J(targetContext, collectInContext, this) === suspended) return suspended
                        }
                    }
                    // Labels 1 and 2 only check the resume result, since each path has a single
                    // suspension point.
                    1, 2 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            // Fetches url through sb.d_2.b and copies the stream into target with an 8192-byte
            // buffer. Both streams are closed, and the file Uri is returned. Any Exception inside
            // the try, including a failed cast of the download result, is rethrown wrapped in
            // sb.g_2 with the url in its message.
            19 -> {
                val url = input as URI
                val downloader = extra as sb.d_2
                val target = captured as File
                val suspended = COROUTINE_SUSPENDED
                val resuming = label != 0
                if (resuming && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (!resuming) {
                    result.throwOnFailure()
                }
                try {
                    val downloaded: Any?
                    if (resuming) {
                        result.throwOnFailure()
                        downloaded = result.getOrNull()
                    } else {
                        label = 1
                        downloaded = sb.d_2.b(downloader, url, this)
                        if (downloaded === suspended) return suspended
                    }
                    val copied = (downloaded as Closeable).use { closeable ->
                        val stream = closeable as InputStream
                        FileOutputStream(target).use { output -> stream.copyTo(output, 8192) }
                    }
                    // copyTo returns the byte count, so 0 means an empty file was written. This is
                    // only logged, and the Uri is still returned.
                    if (copied == 0L) {
                        Log.w(
                            "ExpoAsset",
                            "Asset downloaded to $target is empty. It might be conflicting with another asset, or corrupted."
                        )
                    }
                    Uri.fromFile(target)
                } catch (e: Exception) {
                    throw sb.g_2("Unable to download asset from url: " + url.toString(), e)
                }
            }

            // Cases 20 to 23 run in the private helpers above, which use label, extra and input in
            // the same way.
            20 -> runLoad(result)

            21 -> runChannelReceive(result)

            22 -> {
                runCollectFlow(result)
            }

            23 -> {
                runSuspendAndClose(result)
            }

            else -> {
                // Under the lock controller.k, calls controller.j.P(Unit) unless controller.j.M()
                // is true, releases the lock in finally, and returns Unit. Unlike case 23, there
                // is no null check before P.
                val tmp = Unit
                val suspended = COROUTINE_SUSPENDED
                val controller: zd.d_2
                val mutex: Rf.c_2

                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        controller = captured as zd.d_2
                        mutex = controller.k
                        extra = mutex
                        input = controller
                        label = 1
                        if (mutex.e(this) === suspended) return suspended
                    }
                    1 -> {
                        controller = input as zd.d_2
                        mutex = extra as Rf.c_2
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                try {
                    if (!controller.j.M()) {
                        controller.j.P(tmp)
                    }
                } finally {
                    mutex.g(null)
                }

                tmp
            }
        }
    }
}
