/*
 * Packs thirty coroutine bodies into one suspend-lambda class, and the kind value chosen at
 * construction decides which body invokeSuspend runs. create copies receiver and captured into a
 * fresh instance bound to a new completion. invoke goes through create, or builds the instance
 * directly for kinds 25 to 27, and then starts that instance's invokeSuspend. Inside
 * invokeSuspend, each kind is a state machine driven by label, which records the suspension point
 * to resume from. Kinds 25 and 27 share one z1_2 pipeline: 27 drains its channel and schedules 25,
 * and 25 posts a FLUSH message back into that same channel.
 */
package app.coroutine

import B.w0
import G.D1_2
import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.textclassifier.TextClassifier
import androidx.compose.material.ripple.RippleNode
import androidx.compose.ui.text.input.ImeOptions
import app.coroutine.A_2
import app.coroutine.C_2
import app.coroutine.D_2
import app.coroutine.a0_2
import app.coroutine.b0_2
import app.coroutine.c_2
import app.coroutine.e0_2
import app.coroutine.f0_2
import app.coroutine.g_2
import app.coroutine.l_2
import app.coroutine.n0_2
import app.coroutine.q_2
import app.coroutine.r0_2
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import app.bridge3.f1
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import app.coroutines.B7_2
import app.coroutines.C7_2
import app.coroutines.D7
import app.coroutines.F7_2
import app.coroutines.G7_2
import app.coroutines.P8_2
import app.coroutines.R7_2
import app.coroutines.U2_2
import app.coroutines.X2_2
import k1.B0_2
import k1.L0_2
import k1.R0_2
import k1.S0_2
import k1.g1_2
import k1.r1_2
import app.replay2.D0_2
import app.replay2.z1_2
import r0.A0_2

/**
 * Suspend lambda that bundles several coroutine bodies; [kind] selects the body that runs.
 */
class BranchedSuspendLambda : fe.i_2, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the running branch. It is 0 on the first invokeSuspend call, and each branch
     * stores the next label before a suspending call so the following resume takes the matching
     * path. Any label a branch does not expect makes it throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Picks the body in create, invoke and invokeSuspend. Values 0 to 28 have their own bodies,
     * and create maps every other value to the kind-29 body.
     */
    @JvmField
    val kind: Int

    /**
     * The branch's fixed input, such as a state owner, collector target, spec or pipeline. create
     * passes it unchanged into the fresh instance.
     */
    @JvmField
    val captured: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * Used where the branch needs no receiver at construction. Kinds 6, 7, 11, 21 and 25 fill
     * receiver afterwards from create's value argument, while kinds 26 and 27 start with a null
     * receiver.
     */
    constructor(
        kind: Int,
        completion: de.d_2?,
        captured: Any?,
    ) : super(2, completion) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Fixes kind at 10, keeping the classifier as receiver and the block to run on it as captured.
     */
    constructor(
        classifier: TextClassifier?,
        function: Function2<*, *, *>?,
        completion: de.d_2?,
    ) : super(2, completion) {
        kind = 10
        receiver = classifier
        captured = function as fe.i_2?
    }

    /**
     * General form used by most kinds of create. Both inputs are stored as given, and kind is
     * taken from the last argument.
     */
    constructor(
        receiver: Any?,
        captured: Any?,
        completion: de.d_2?,
        kind: Int,
    ) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.captured = captured
    }

    /**
     * Fixes kind at 19, with the state holder as receiver and the spec as captured.
     */
    constructor(
        stateHolder: B7_2?,
        spec: B.f_2?,
        completion: de.d_2?,
    ) : super(2, completion) {
        kind = 19
        w0.Default
        receiver = stateHolder
        captured = spec
    }

    /**
     * Builds a fresh instance for a new completion, carrying over captured and, for most kinds,
     * receiver. Kinds 6, 7, 11, 21 and 25 take receiver from value instead. Kinds 26 and 27 ignore
     * both value and receiver.
     */
    override fun create(value: Any?, completion: de.d_2): de.d_2 = when (kind) {
        0 -> BranchedSuspendLambda(receiver as c_2?, captured as A_2?, completion, 0)

        1 -> BranchedSuspendLambda(receiver as r0_2?, captured as l_2?, completion, 1)

        2 -> BranchedSuspendLambda(receiver as Mf.K_2?, captured as l_2?, completion, 2)

        3 -> BranchedSuspendLambda(receiver as Kf.g0_2?, captured as q_2?, completion, 3)

        4 -> BranchedSuspendLambda(receiver as C_2?, captured as D1_2?, completion, 4)

        5 -> BranchedSuspendLambda(receiver as U.a0_2?, captured as f0_2?, completion, 5)

        // For kinds like this one, value is the coroutine's first argument, so it becomes the new
        // instance's receiver for the body to cast.
        6 -> {
            val suspendLambda = BranchedSuspendLambda(6, completion, captured as f0_2?)
            suspendLambda.receiver = value
            suspendLambda
        }

        7 -> {
            val suspendLambda = BranchedSuspendLambda(7, completion, captured as f0.h_2?)
            suspendLambda.receiver = value
            suspendLambda
        }

        8 -> BranchedSuspendLambda(receiver as Kf.E_2?, captured as ic.b_2?, completion, 8)

        9 -> BranchedSuspendLambda(receiver as hc.o?, captured as Cipher?, completion, 9)

        10 -> BranchedSuspendLambda(
            receiver as TextClassifier?,
            captured as fe.i_2? as Function2<*, *, *>?,
            completion,
        )

        11 -> {
            val suspendLambda = BranchedSuspendLambda(11, completion, captured as RippleNode?)
            suspendLambda.receiver = value
            suspendLambda
        }

        12 -> BranchedSuspendLambda(receiver as S0.a_2?, captured as z.j_2?, completion, 12)

        13 -> BranchedSuspendLambda(receiver as k0.l_2?, captured as z.j_2?, completion, 13)

        14 -> BranchedSuspendLambda(receiver as X2_2?, captured as U2_2?, completion, 14)

        15 -> BranchedSuspendLambda(receiver as X2_2?, captured as I.j_2?, completion, 15)

        16 -> BranchedSuspendLambda(receiver as I.k_2?, captured as oe.a_2?, completion, 16)

        17 -> BranchedSuspendLambda(receiver as I.k_2?, captured as r0.b0_2?, completion, 17)

        18 -> BranchedSuspendLambda(receiver as I.l_2?, captured as G0.u_2?, completion, 18)

        19 -> {
            val stateHolder = receiver as B7_2?
            w0.Default
            BranchedSuspendLambda(stateHolder, captured as B.f_2?, completion)
        }

        20 -> BranchedSuspendLambda(receiver as C7_2?, captured as k1.g_2?, completion, 20)

        21 -> {
            val suspendLambda = BranchedSuspendLambda(21, completion, captured as k1.M_2?)
            suspendLambda.receiver = value
            suspendLambda
        }

        22 -> BranchedSuspendLambda(receiver as Mf.a0_2?, captured as L0_2?, completion, 22)

        23 -> BranchedSuspendLambda(receiver as A0_2?, captured as View?, completion, 23)

        24 -> BranchedSuspendLambda(receiver as kc.c_2?, captured as ContentResolver?, completion, 24)

        25 -> {
            val suspendLambda = BranchedSuspendLambda(25, completion, captured as z1_2?)
            suspendLambda.receiver = value
            suspendLambda
        }

        // Kind 26 keeps no receiver here because its body stores its own channel iterator there
        // once it starts.
        26 -> BranchedSuspendLambda(26, completion, captured as D0_2?)

        27 -> BranchedSuspendLambda(27, completion, captured as z1_2?)

        28 -> BranchedSuspendLambda(receiver as n0.k_2?, captured as S.h_2?, completion, 28)

        else -> BranchedSuspendLambda(receiver as nb.k_2?, captured as String?, completion, 29)
    }

    /**
     * Always starts a new instance from label 0 rather than running this one, so this instance can
     * serve as a reusable factory.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // For these kinds the body's own return value is dropped and the suspension marker is
        // returned instead, even if invokeSuspend finished without suspending.
        1, 2, 3, 4, 6, 21, 22 -> {
            (create(p1, p2 as de.d_2) as BranchedSuspendLambda).invokeSuspend(Yd.D_2.a)
            ee.a_2.COROUTINE_SUSPENDED
        }

        // Builds the instance directly with p1 as receiver, matching what create does for kind 25,
        // and returns whatever invokeSuspend yields.
        25 -> {
            val suspendLambda = BranchedSuspendLambda(25, p2 as de.d_2, captured as z1_2?)
            suspendLambda.receiver = p1
            suspendLambda.invokeSuspend(Yd.D_2.a)
        }

        26 -> BranchedSuspendLambda(26, p2 as de.d_2, captured as D0_2?).invokeSuspend(Yd.D_2.a)

        27 -> BranchedSuspendLambda(27, p2 as de.d_2, captured as z1_2?).invokeSuspend(Yd.D_2.a)

        else -> (create(p1, p2 as de.d_2) as BranchedSuspendLambda).invokeSuspend(Yd.D_2.a)
    }

    /**
     * Dispatches first on kind and then on label. Every branch passes result to z4.o.K before
     * using it, and an unknown label throws IllegalStateException with the resume-before-invoke
     * message.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                // Label 0 runs the first stage, and label 1 falls through to flow collection.
                // Label 2 ends by throwing Yd.g_2, so once collection has started this branch
                // never returns a value.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        z4.o.K(result)
                        throw Yd.g_2()
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val frameAction = A1.F_2(4)
                    label = 1
                    // Awaits r0.g_2.t(context).a with a G0.a_2 wrapping the A1.F_2(4) action. It
                    // returns only if that call reports suspension, and otherwise continues at
                    // once.
                    if (r0.g_2.t(context).a(G0.a_2(1, frameAction), this) === suspended) {
                        return suspended
                    }
                }
                // A null flow from c_2.i() ends the branch with Yd.D_2.a and nothing is collected.
                val flow = (receiver as c_2).i()
                if (flow != null) {
                    val collector = Id.H_2(captured as A_2?, 1)
                    label = 2
                    // The collect call's result is not checked: the branch returns the marker
                    // right away and resumes at label 2.
                    Mf.S_2.k(flow as Mf.S_2, collector, this)
                    return suspended
                }
                return Yd.D_2.a
            }

            // Starts source.b with a g_2 handler built from the captured state and returns the
            // marker without checking the call. Resuming at label 1 throws Yd.g_2.
            1 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    throw Yd.g_2()
                }
                z4.o.K(result)
                val source = receiver as r0_2
                val state = captured as l_2?
                val handler = g_2(state)
                label = 1
                // The handler is created before label is set, so a failure while building it
                // leaves label at 0.
                source.b(handler, this)
                return suspended
            }

            // Same first stage as kind 0, but the flow here is the receiver itself and is never
            // null.
            2 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        z4.o.K(result)
                        throw Yd.g_2()
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val frameAction = A1.F_2(4)
                    label = 1
                    if (r0.g_2.t(context).a(G0.a_2(1, frameAction), this) === suspended) {
                        return suspended
                    }
                }
                val flow = receiver as Mf.K_2
                val collector = Id.H_2(captured as l_2?, 2)
                label = 2
                // If collect returns without suspending, the branch throws Yd.g_2 rather than
                // returning, just as it does when resumed at label 2.
                if (flow.collect(collector, this) === suspended) {
                    return suspended
                }
                throw Yd.g_2()
            }

            3 -> {
                // Toggles the level between 1 and 0 every 500 ms; resets it to 0 when stopped.
                val owner = captured as q_2
                val level = owner.c
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                var step: Int
                // Labels 2 to 4 are resumes from inside the try. Label 2 follows the wait taken
                // when owner.a was false and throws Yd.g_2. Label 3 resumes after the first 500 ms
                // wait, label 4 after the second.
                if (label != 0 && label != 1) {
                    if (label != 2 && label != 3 && label != 4) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        z4.o.K(result)
                        if (label == 2) {
                            throw Yd.g_2()
                        }
                        // Maps the resume label to the loop step that follows its delay: label 3
                        // goes to step 1, which sets the level to 0, and label 4 goes to step 2,
                        // which sets it back to 1.
                        step = if (label == 3) 1 else 2
                    } catch (e: Throwable) {
                        level.i(0.0f)
                        throw e
                    }
                } else {
                    if (label != 0) {
                        z4.o.K(result)
                    } else {
                        z4.o.K(result)
                        // Before starting, a previous job passed in as receiver gets j(null) and
                        // is joined through i0, so two blinkers never drive the same level at
                        // once. A null receiver skips this wait.
                        val previousJob = receiver as Kf.g0_2?
                        if (previousJob != null) {
                            label = 1
                            previousJob.j(null)
                            val joined = previousJob.i0(this)
                            if ((if (joined !== suspended) Yd.D_2.a else joined) === suspended) {
                                return suspended
                            }
                        }
                    }
                    try {
                        level.i(1.0f)
                        // When owner.a is false, the level stays at 1 and the branch waits on
                        // Kf.B_2.g. A resume there throws Yd.g_2, which is caught and resets the
                        // level to 0.
                        if (!owner.a) {
                            label = 2
                            Kf.B_2.g(this)
                            return suspended
                        }
                        step = 0
                    } catch (e: Throwable) {
                        level.i(0.0f)
                        throw e
                    }
                }
                // Trace of one cycle: step 0 waits 500 ms, step 1 sets 0 and waits 500 ms, and
                // step 2 sets 1 and returns to step 0. A throw from any stage, including the
                // delays, resets the level to 0 before it is rethrown.
                try {
                    while (true) {
                        when (step) {
                            0 -> {
                                label = 3
                                if (Kf.B_2.l(500L, this) === suspended) {
                                    return suspended
                                }
                                step = 1
                            }

                            1 -> {
                                level.i(0.0f)
                                label = 4
                                if (Kf.B_2.l(500L, this) === suspended) {
                                    return suspended
                                }
                                step = 2
                            }

                            else -> {
                                level.i(1.0f)
                                step = 0
                            }
                        }
                    }
                } catch (e: Throwable) {
                    level.i(0.0f)
                    throw e
                }
            }

            // Passes the receiver target and captured handler to R0_2.b and returns the marker
            // unconditionally. Resuming at label 1 throws Yd.g_2.
            4 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    throw Yd.g_2()
                }
                z4.o.K(result)
                val target = receiver as C_2?
                val handler = captured as D1_2?
                label = 1
                R0_2.b(target, handler, this)
                return suspended
            }

            // Resuming at any of labels 1, 2 or 3 just returns Yd.D_2.a, because each controller
            // call is the branch's last step.
            5 -> {
                val owner = captured as f0_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val unit: Any = Yd.D_2.a
                if (label != 0) {
                    if (label != 1 && label != 2 && label != 3) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    // Only ordinals 17, 18 and 19 of the receiver trigger a controller call, with
                    // e(false), s and f respectively. Any other ordinal returns Yd.D_2.a and does
                    // nothing.
                    when ((receiver as U.a0_2).ordinal) {
                        17 -> {
                            val controller = owner.c
                            label = 1
                            controller.e(false, this)
                            if (unit === suspended) {
                                return suspended
                            }
                        }

                        18 -> {
                            val controller = owner.c
                            label = 3
                            if (controller.s(this) === suspended) {
                                return suspended
                            }
                        }

                        19 -> {
                            val controller = owner.c
                            label = 2
                            controller.f(this)
                            if (unit === suspended) {
                                return suspended
                            }
                        }

                        else -> {}
                    }
                }
                return unit
            }

            // Gathers every argument from the captured owner and hands them to D_2.C in one call.
            // It returns the marker without checking, and resuming at label 1 throws Yd.g_2.
            6 -> {
                val owner = captured as f0_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    throw Yd.g_2()
                }
                z4.o.K(result)
                val scope = receiver as S0_2
                val state: r0_2 = owner.a
                val layoutState: n0_2 = owner.b
                val imeOptions: ImeOptions = owner.e.d(owner.g)
                // Wraps the owner's onImeActionPerformed as a function reference object, passing
                // its name and signature strings along with arity 1.
                val imeActionHandler = e0_2(
                    1,
                    owner,
                    f0_2::class.java,
                    "onImeActionPerformed",
                    "onImeActionPerformed-KlQnJC8(I)Z",
                    8,
                    0,
                )
                val stateCallback = a0_2(owner, 12)
                val events = owner.i
                // The service is looked up from the owner by k1.q0_2.u and cast to g1_2. A
                // different type there makes this line throw ClassCastException.
                val platformService = j1.j_2.i(owner, k1.q0_2.u) as g1_2
                val updateCallback = b0_2(owner, 8)
                label = 1
                // The scope comes from receiver, which create filled from the coroutine's first
                // argument.
                D_2.C(scope, state, layoutState, imeOptions, imeActionHandler, stateCallback, events, platformService, updateCallback, this)
                return suspended
            }

            // Collects the flow that r0.g_2.E builds from the owner, using an Mf.r_2 collector
            // that also holds the scope from receiver, and returns Yd.D_2.a once collection ends.
            7 -> {
                val owner = captured as f0.h_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val scope = receiver as Kf.y_2?
                    val flow = r0.g_2.E(Z.c_2(owner, 14))
                    val collector = Mf.r_2(owner, 5, scope)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Awaits the receiver deferred through t0, then turns the hc.m_2 it yields into a new
            // hc.m_2 holding either a transformed bitmap or an error.
            8 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val awaited: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    awaited = result
                } else {
                    z4.o.K(result)
                    val deferred = receiver as Kf.E_2
                    label = 1
                    awaited = deferred.t0(this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                // On resume, result is the awaited value itself, so both paths reach this cast
                // with the same kind of object.
                val resultHolder = awaited as hc.m_2
                val transformer = captured as ic.b_2?
                val error = resultHolder.b
                // An error already present in the holder is passed on unchanged, and the
                // transformer is never called.
                if (error != null) {
                    return hc.m_2(null, error)
                }
                // A holder with neither a value nor an error throws IllegalArgumentException, and
                // so does a null transformer through !!. The catch below turns either into an
                // UnexpectedException inside the returned holder.
                return try {
                    val source: Bitmap = resultHolder.a
                        ?: throw IllegalArgumentException("The result doesn't have a value or error")
                    val bitmap = transformer!!.transform(source)
                    hc.m_2(bitmap, null)
                } catch (e: Throwable) {
                    // Exceptions are never rethrown here. A CodedException is kept as is, a Bb.a_2
                    // becomes a CodedException carrying its a() code, message and cause, and
                    // anything else is wrapped in UnexpectedException.
                    hc.m_2(
                        null,
                        if (e is CodedException) {
                            e
                        } else if (e is Bb.a_2) {
                            CodedException(e.a(), e.message, e.cause)
                        } else {
                            UnexpectedException(e)
                        },
                    )
                }
            }

            // Shows a prompt for the captured cipher and suspends on a continuation that the
            // hd.d_2 callback receives. It returns the u.p_2 outcome or throws when the outcome is
            // null.
            9 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    outcome = result
                } else {
                    z4.o.K(result)
                    val authenticator = receiver as hc.o
                    val cipher = captured as Cipher?
                    label = 1
                    // The continuation is built around this coroutine before the prompt, so the
                    // callback given to the prompt has something to complete.
                    val continuation = de.k_2(com.bumptech.glide.d_2.N(this))
                    val prompt = io.sentry.android.replay.b_2(
                        authenticator.b as androidx.fragment.app.N_2?,
                        authenticator.c as Executor?,
                        hd.d_2(authenticator, continuation),
                    )
                    val promptInfo = authenticator.d as f1?
                    val cryptoObject = kb.e_2(cipher)
                    if (promptInfo == null) {
                        throw IllegalArgumentException("PromptInfo cannot be null.")
                    }
                    // A zero value is replaced with 15 before the checks, so the rules below never
                    // see zero.
                    var allowedAuthenticators = promptInfo.c
                    if (allowedAuthenticators == 0) {
                        allowedAuthenticators = 15
                    }
                    // Throws when all eight low bits are set. For example, 255 throws, while 15
                    // passes this check.
                    if ((allowedAuthenticators and 0xff) == 255) {
                        throw IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.")
                    }
                    // The device-credential check applies only below SDK 30. It runs after the
                    // default was applied, so an original 0 is tested as 15.
                    if (Build.VERSION.SDK_INT < 30 && z4.o.C(allowedAuthenticators)) {
                        throw IllegalArgumentException("Crypto-based authentication is not supported for device credential prior to API 30.")
                    }
                    prompt.f0(promptInfo, cryptoObject)
                    outcome = continuation.a()
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // A null outcome, on first run or after resuming, throws hd.a_2 instead of
                // returning null.
                return outcome as u.p_2?
                    ?: throw hd.a_2("Couldn't get the authentication result")
            }

            // Runs the captured block with the receiver classifier and returns the block's value
            // as the coroutine result. On resume, result is returned directly.
            10 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    return result
                }
                z4.o.K(result)
                // A null classifier ends the branch with null, and the block is not run.
                val classifier = receiver as TextClassifier?
                if (classifier != null) {
                    val block = captured as fe.i_2?
                    label = 1
                    // The block is invoked as a two-argument function with this continuation as
                    // the second argument, so it may suspend and resume this branch at label 1.
                    val value = (block as Function2<Any?, Any?, Any?>).invoke(classifier, this)
                    return if (value !== suspended) value else suspended
                }
                return null
            }

            // Collects the interactions flow from the captured node's a.a(), using an Mf.r_2
            // collector tied to the node and to the scope taken from receiver.
            11 -> {
                val node = captured as RippleNode
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val scope = receiver as Kf.y_2?
                    val interactions = node.a.a()
                    val collector = Mf.r_2(node, 7, scope)
                    label = 1
                    if (interactions.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Animates the animatable held in the receiver's c field to 0.0f with the captured
            // spec, then returns Yd.D_2.a.
            12 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    // The field is cast to a nullable z.c_2, so a null animatable is passed on to
                    // z.c_2.b unchanged.
                    val animatable = (receiver as S0.a_2).c as z.c_2?
                    val targetValue: Any = 0.0f
                    val spec = captured as z.j_2?
                    label = 1
                    if (z.c_2.b(animatable, targetValue, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Settles the state onto an anchor unless it already sits there. The move runs through
            // state.g with PreventUserInput, and the result is Yd.D_2.a whether or not anything
            // moved.
            13 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val unit: Any = Yd.D_2.a
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val state = receiver as k0.l_2
                    val spec = captured as z.j_2?
                    label = 1
                    // Skips when anchors.d() is 0 and the current value, mapped through p, equals
                    // p(state.d), or when d() is 1 and it equals p(state.e).
                    val anchors: P8_2 = state.a
                    var outcome: Any?
                    if ((anchors.d() != 0 || k0.l_2.p((state.f.e.value as Number).toFloat()) != k0.l_2.p(state.d)) &&
                        (anchors.d() != 1 || k0.l_2.p((state.f.e.value as Number).toFloat()) != k0.l_2.p(state.e))
                    ) {
                        // Any d() other than 0 targets state.e. For example, with d() equal to 2
                        // the skip test above never matches, so the move to m(state.e) always
                        // runs.
                        val target = if (anchors.d() == 0) state.m(state.d) else state.m(state.e)
                        outcome = state.g.b(w0.PreventUserInput, k0.j_2(state, target, spec, null, 0), this)
                        if (outcome !== suspended) {
                            outcome = unit
                        }
                    } else {
                        outcome = unit
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return unit
            }

            // Copies the four captured values into the target and then awaits target.b.
            14 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val unit: Any = Yd.D_2.a
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val target = receiver as X2_2
                    val source = captured as U2_2
                    val firstValue = source.a
                    val secondValue = source.b
                    val fourthValue = source.d
                    val thirdValue = source.c
                    label = 1
                    // The mapping is not positional: source.a and b go to target.a and b, while
                    // source.d goes to target.c and source.c to target.d.
                    target.a = firstValue
                    target.b = secondValue
                    target.c = fourthValue
                    target.d = thirdValue
                    val outcome = target.b(this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }

            // Awaits the receiver's a with the captured interaction, which may be null, and
            // returns Yd.D_2.a.
            15 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val target = receiver as X2_2
                    val interaction = captured as I.j_2?
                    label = 1
                    if (target.a(interaction, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Collects the flow from the receiver's a() with collector variant 5 of Id.H_2 over
            // the captured value, then returns Yd.D_2.a.
            16 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val flow = (receiver as I.k_2).a()
                    val collector = Id.H_2(captured as oe.a_2?, 5)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Same as kind 16 but with collector variant 6 over an r0.b0_2.
            17 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val flow = (receiver as I.k_2).a()
                    val collector = Id.H_2(captured as r0.b0_2?, 6)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Unlike kind 0, resuming at label 1 returns Yd.D_2.a rather than throwing.
            18 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                    return Yd.D_2.a
                }
                z4.o.K(result)
                val flow = (receiver as I.l_2 as I.m_2).a
                val collector = app.coroutines.K_2(captured as G0.u_2?, 3)
                label = 1
                // The Mf.S_2.k call's result is ignored, and the branch returns the marker
                // unconditionally.
                Mf.S_2.k(flow, collector, this)
                return suspended
            }

            // The flag is cleared on every exit from this body: normal completion, a throw during
            // the first run, or a throw on resume.
            19 -> {
                // Keeps the running flag set while the user-input block runs.
                val owner = receiver as B7_2
                val runningFlag = owner.o
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        z4.o.K(result)
                    } catch (e: Throwable) {
                        runningFlag.value = false
                        throw e
                    }
                } else {
                    z4.o.K(result)
                    // Set before the try, so a throw while building the block still reaches the
                    // catch that clears it.
                    runningFlag.value = true
                    try {
                        val scrollable = owner.t
                        val guard = owner.s
                        val priority = w0.UserInput
                        val spec = captured as B.f_2?
                        label = 1
                        if (Kf.B_2.k(B.A0_2(priority, scrollable, spec, guard, null), this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        runningFlag.value = false
                        throw e
                    }
                }
                // Reached on normal completion, whether the block finished without suspending or
                // resumed at label 1.
                runningFlag.value = false
                return Yd.D_2.a
            }

            // Resumes the message's continuation with Dismissed after a timeout picked from the
            // duration's ordinal and, when an accessibility holder is captured, adjusted by it. A
            // null message returns immediately.
            20 -> {
                // Waits for the duration's timeout, adjusted for accessibility, then dismisses.
                val message = receiver as C7_2?
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    if (message == null) {
                        return Yd.D_2.a
                    }
                    val visuals: G7_2 = (message as F7_2).a
                    val duration: D7 = visuals.d
                    val hasAction = visuals.b != null
                    val accessibility = captured as k1.g_2?
                    val ordinal = duration.ordinal
                    var timeout = Long.MAX_VALUE
                    // Ordinal 0 gives 4000 ms, 1 gives 10000 ms and 2 gives Long.MAX_VALUE. Any
                    // other ordinal throws Yd.k_2.
                    val baseTimeout: Long = if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw Yd.k_2()
                            }
                            Long.MAX_VALUE
                        } else {
                            10000L
                        }
                    } else {
                        4000L
                    }
                    // Without an accessibility holder, or for a base at or above Int.MAX_VALUE,
                    // the base is used as is.
                    if (accessibility != null) {
                        val manager: AccessibilityManager = (accessibility as k1.h_2).a
                        if (baseTimeout < 2147483647L) {
                            val contentFlags = if (hasAction) 7 else 3
                            // From SDK 29 the recommended value from k1.W_2.a replaces the base.
                            // If it reports Int.MAX_VALUE, timeout stays at Long.MAX_VALUE. For
                            // example, a base of 4000 with an action is passed with flags 7.
                            if (Build.VERSION.SDK_INT >= 29) {
                                val recommended = k1.W_2.a(manager, baseTimeout.toInt(), contentFlags)
                                if (recommended != Int.MAX_VALUE) {
                                    timeout = recommended.toLong()
                                }
                            } else if (!hasAction || !manager.isTouchExplorationEnabled) {
                                timeout = baseTimeout
                            }
                        } else {
                            timeout = baseTimeout
                        }
                    } else {
                        timeout = baseTimeout
                    }
                    label = 1
                    if (Kf.B_2.l(timeout, this) === suspended) {
                        return suspended
                    }
                }
                // Only resumes the continuation when its f() check passes, so a continuation
                // already finished elsewhere is left alone.
                val continuation = (message as F7_2).b
                if (continuation.f()) {
                    continuation.resumeWith(R7_2.Dismissed)
                }
                return Yd.D_2.a
            }

            // Never returns normally: both the first run and the resume at label 1 end by throwing
            // Yd.g_2, unless p() reports suspension first.
            21 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val scope = receiver as B0_2?
                    val node = captured as k1.M_2
                    receiver = scope
                    label = 1
                    // Builds a Kf.k_2 around this coroutine and calls q on it before registering
                    // the handler below.
                    val continuation = Kf.k_2(1, com.bumptech.glide.d_2.N(this))
                    continuation.q()
                    val host = node.b
                    val source = host.a
                    // source.a() runs before the request object is built and published into
                    // host.b, and the published request wraps both host and source.
                    source.a()
                    val request = A1.O_2(host, source)
                    host.b.set(request)
                    // The I0.y_2 object registered through n carries the scope and the node.
                    continuation.n(I0.y_2(scope, 13, node))
                    if (continuation.p() === suspended) {
                        return suspended
                    }
                }
                throw Yd.g_2()
            }

            // Collects the receiver flow with collector variant 8 of Id.H_2. Both finishing
            // without suspending and resuming at label 1 throw Yd.g_2.
            22 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val flow = receiver as Mf.a0_2
                    val collector = Id.H_2(captured as L0_2?, 8)
                    label = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                throw Yd.g_2()
            }

            // The tag check appears on all three exit paths, so the owner is unlinked from the
            // view even when the wait throws.
            23 -> {
                // Clears the view's tag afterwards if it still points at this owner.
                val owner = receiver as A0_2
                val view = captured as View
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val unit: Any = Yd.D_2.a
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        z4.o.K(result)
                    } catch (e: Throwable) {
                        if (r1_2.a(view) === owner) {
                            view.setTag(2131361892, null)
                        }
                        throw e
                    }
                } else {
                    z4.o.K(result)
                    try {
                        label = 1
                        // Waits through Mf.j_2.k on the owner's u with an Mf.Y_2 argument. Only a
                        // suspension marker makes the branch return early.
                        val outcome = Mf.j_2.k(owner.u, Mf.Y_2(2, null, 1), this)
                        if ((if (outcome !== suspended) unit else outcome) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        if (r1_2.a(view) === owner) {
                            view.setTag(2131361892, null)
                        }
                        throw e
                    }
                }
                // The comparison is by identity, so a tag that was meanwhile replaced with another
                // owner is left in place.
                if (r1_2.a(view) === owner) {
                    view.setTag(2131361892, null)
                }
                return unit
            }

            // Passes the request's file, its a string parsed as a Uri, and the captured resolver
            // to a jc.v_2 block run through Kf.B_2.E.
            24 -> {
                val request = receiver as kc.c_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val uri = Uri.parse(request.a)
                    val file: File = request.c
                    // A null resolver fails here with a NullPointerException before label is used.
                    val contentResolver = (captured as ContentResolver?)!!
                    label = 1
                    if (Kf.B_2.E(jc.v_2(file, uri, contentResolver, 1), this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            // Scheduled by kind 27 through pipeline.b.a after each written event that stays below
            // the upload threshold.
            25 -> {
                // Sends a flush message after a 10 s delay unless one is already pending.
                val pipeline = captured as z1_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    // Returns without scheduling when the scope in receiver fails the Kf.B_2.w
                    // check, when pipeline.k is false, or when pipeline.l shows a flush already
                    // waiting.
                    if (!Kf.B_2.w(receiver as Kf.y_2?) || !pipeline.k || pipeline.l) {
                        return Yd.D_2.a
                    }
                    // Set before the delay, so the lambdas that kind 27 schedules for later events
                    // see it and return early instead of stacking up more flushes.
                    pipeline.l = true
                    label = 1
                    if (Kf.B_2.l(10000L, this) === suspended) {
                        return suspended
                    }
                }
                // Sends the FLUSH into pipeline.f, the same channel kind 27 reads, where it resets
                // the counter and triggers the upload message.
                pipeline.f.c(m5.y_2(app.replay2.C_2.FLUSH, null))
                pipeline.l = false
                return Yd.D_2.a
            }

            // The channel iterator is kept in receiver across suspensions, because a resume
            // rebuilds no local state from anything else.
            26 -> {
                // Runs each queued action, pausing 100 ms after each; failures are logged.
                val debouncer = captured as D0_2
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                val iterator: Lf.b_2
                var next: Any? = null
                var failure: Throwable? = null
                var step: Int
                // Label 1 resumes with the iterator's b() answer and goes to step 1. Label 2
                // resumes after the 100 ms pause and goes back to step 0, or to step 2 if the
                // resume carried a failure.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        iterator = receiver as Lf.b_2
                        try {
                            z4.o.K(result)
                            step = 0
                        } catch (e: Throwable) {
                            failure = e
                            step = 2
                        }
                    } else {
                        iterator = receiver as Lf.b_2
                        z4.o.K(result)
                        next = result
                        step = 1
                    }
                } else {
                    z4.o.K(result)
                    val channel = debouncer.b
                    iterator = Lf.b_2(channel)
                    step = 0
                }
                // Step 0 asks the iterator for more, step 1 runs one action and pauses, and step 2
                // logs a failure. The loop ends only when b() answers false.
                while (true) {
                    when (step) {
                        0 -> {
                            receiver = iterator
                            label = 1
                            next = iterator.b(this)
                            if (next === suspended) {
                                return suspended
                            }
                            step = 1
                        }

                        1 -> {
                            // A false answer ends the branch, and no further actions are taken
                            // from the channel.
                            if (next as Boolean) {
                                val action = iterator.c() as oe.a_2
                                try {
                                    // A throw from the action skips the 100 ms pause and goes
                                    // straight to logging, after which the loop reads the next
                                    // action.
                                    action.invoke()
                                    receiver = iterator
                                    label = 2
                                    if (Kf.B_2.l(100L, this) === suspended) {
                                        return suspended
                                    }
                                    step = 0
                                } catch (e: Throwable) {
                                    failure = e
                                    step = 2
                                }
                            } else {
                                return Yd.D_2.a
                            }
                        }

                        else -> {
                            val logHolder = debouncer.a
                            val logger = logHolder.a
                            // Logging runs only when a logger is present and the holder's c check
                            // passes for ERROR. Either way, the loop goes on to step 0.
                            if (logger != null && logHolder.c(p5.a_2.ERROR)) {
                                logger.error("Debouncer error")
                                logger.error(android.support.v4.media.session.b_2.I(failure))
                            }
                            step = 0
                        }
                    }
                }
            }

            // Step 0 fetches through the iterator kept in receiver, and any other step handles the
            // fetched message. The branch returns Yd.D_2.a when b() answers false.
            27 -> {
                // Writes queued events and requests an upload once enough events have accumulated.
                val pipeline = captured as z1_2
                val counter: AtomicInteger = pipeline.h
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                var next: Any? = null
                val iterator: Lf.b_2
                var step: Int
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    iterator = receiver as Lf.b_2
                    z4.o.K(result)
                    next = result
                    step = 1
                } else {
                    z4.o.K(result)
                    val channel = pipeline.f
                    iterator = Lf.b_2(channel)
                    step = 0
                }
                while (true) {
                    if (step != 0) {
                        if (next as Boolean) {
                            val message = iterator.c() as m5.y_2
                            // A FLUSH message carries no event. It only resets the counter and
                            // emits the upload message.
                            val isFlush = message.a == app.replay2.C_2.FLUSH
                            if (!isFlush) {
                                val event = message.b
                                if (event != null) {
                                    try {
                                        // A write failure is logged through pipeline.c with its
                                        // message, and the event still counts toward the threshold
                                        // below. Only Exception is caught here; other throwables
                                        // leave the loop.
                                        pipeline.a.c(event)
                                    } catch (e: Exception) {
                                        pipeline.c.error("Error writing event to pipeline. Error: " + e.message)
                                    }
                                }
                            }
                            if (!isFlush) {
                                val count = counter.incrementAndGet()
                                // Worked example: with m at 1000 the threshold is 100, so counts 1
                                // to 99 each schedule a kind-25 flush and count 100 resets and
                                // uploads. With m above 100000 the quotient is 0, the threshold
                                // becomes 1, and every event uploads. Because this is integer
                                // division, an m of 0 throws ArithmeticException, which is not
                                // caught here.
                                val perEvent = 100000 / pipeline.m.get()
                                val threshold: Int? = if (perEvent == 0) null else perEvent
                                if (count < (threshold ?: 1)) {
                                    // The new kind-25 lambda has no completion. Its pipeline.l
                                    // guard keeps at most one flush waiting however many events
                                    // arrive.
                                    pipeline.b.a(BranchedSuspendLambda(25, null, pipeline))
                                } else {
                                    counter.set(0)
                                    // Resetting before sending restarts the count for the next
                                    // batch.
                                    pipeline.g.c("#!upload")
                                }
                            } else {
                                counter.set(0)
                                pipeline.g.c("#!upload")
                            }
                            step = 0
                            continue
                        }
                        return Yd.D_2.a
                    } else {
                        // Storing the iterator before b() lets the label-1 resume continue on the
                        // same channel.
                        receiver = iterator
                        label = 1
                        next = iterator.b(this)
                        if (next !== suspended) {
                            step = 1
                            continue
                        }
                        return suspended
                    }
                }
            }

            // Runs the F8.b_2 block built from the holder and data through Kf.B_2.k, then returns
            // Yd.D_2.a.
            28 -> {
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val holder = receiver as n0.k_2
                    val data = captured as S.h_2?
                    label = 1
                    if (Kf.B_2.k(F8.b_2(holder, data, null, 10), this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }

            else -> {
                // Handles kind 29 and any kind that has no body of its own. It passes the store,
                // key and true to nb.k_2.c and returns Yd.D_2.a.
                val suspended: Any = ee.a_2.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    z4.o.K(result)
                } else {
                    z4.o.K(result)
                    val store = receiver as nb.k_2?
                    val key = captured as String?
                    label = 1
                    // Both the store and the key may be null here, and they are passed on to
                    // nb.k_2.c as they are.
                    if (nb.k_2.c(store, key, true, this) === suspended) {
                        return suspended
                    }
                }
                return Yd.D_2.a
            }
        }
    }
}
