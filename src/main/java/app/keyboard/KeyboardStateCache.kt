/*
 * Keeps four untyped slots (owner, state, extra, vector) whose meaning is set by whichever
 * constructor built the instance, and each method casts them back to the types that constructor
 * stored. One setup maps class protos by a resolved id and builds class data on lookup. Another
 * applies a per-dimension element list to animation vectors and reuses result vectors it creates
 * lazily. Another guards a one-time suspend initialisation with a lock and a completion flag; the
 * install-referrer callbacks settle a promise at most once through a shared boolean ref. Calling a
 * method on an instance built by a non-matching constructor fails with a ClassCastException.
 */
package app.keyboard

import Ee.P_2
import Ee.T_2

import Kf.f0_2
import Kf.g0_2

import Lf.j_2

import Ye.G_2
import Ye.k_2

import Zd.n

import android.os.RemoteException
import android.security.identity.IdentityCredential
import android.util.SparseArray
import android.view.ViewGroup

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext

import app.coroutine.A_2

import java.security.Signature
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.Cipher
import javax.crypto.Mac

import kotlin.jvm.internal.Ref

import p3.o0_2

import qc.m_2

import rf.y_2

import app.deserialized.h_2

import w.O_2
import w.s_2

import x2.i_2
import x2.w_2

import z.p_2
import z.q_2
import z.s0_2
import z.z_2

class KeyboardStateCache : InstallReferrerStateListener, rf.e_2, s0_2 {

    /**
     * For the install-referrer callbacks, the order is owner = Ref.BooleanRef settled flag, state
     * = InstallReferrerClient, extra = StringBuilder, vector = the promise.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.owner = first
        this.state = second
        this.extra = third
        this.vector = fourth
    }

    /**
     * vector maps each entry of proto.g by the id computed from types and its e field; associateBy
     * keeps the last entry when two share an id, and it yields a LinkedHashMap, which v casts back
     * to.
     */
    constructor(proto: G_2, types: A_2, nameResolver: Ze.a_2, classSource: y_2) {
        this.owner = types
        this.state = nameResolver
        this.extra = classSource
        this.vector = proto.g.associateBy { io.sentry.config.a_2.A(this.owner as A_2, it.e) }
    }

    constructor(descriptor: h_2) {
        // vector is assigned first because the state and extra lines below read it back through
        // this.vector.
        this.vector = descriptor
        this.owner = descriptor.e.t.associateBy { io.sentry.config.a_2.E(descriptor.l.b as af.g_2, it.d) }
        val current = this.vector as h_2
        this.state = ((current.l.a as io.sentry.android.replay.screenshot.i_2).a as uf.k_2).c(Ec.i_2(this, 20, current))
        val storageManager = ((this.vector as h_2).l.a as io.sentry.android.replay.screenshot.i_2).a as uf.k_2
        this.extra = uf.i_2(storageManager, De.i_2(this, 29))
    }

    /**
     * Assigned exactly once by every constructor, even when only to null, because it is a val.
     */
    @JvmField
    val owner: Any?

    constructor(scope: Kf.y_2, onComplete: O_2, vehicleRegistry: nb.i_2) {
        // The completion callback is registered only if the scope's context holds an element under
        // f0_2.a; otherwise nothing is registered.
        this.owner = scope
        this.state = vehicleRegistry
        this.extra = j_2.a(Int.MAX_VALUE, 6, null)
        this.vector = io.sentry.cache.g_2(24)
        (scope.coroutineContext.get(f0_2.a) as g0_2?)?.o(I0.y_2(onComplete, 20, this))
    }

    /**
     * Reassigned after construction by e, runOnce's flag logic and emitWindowResize, depending on
     * the role.
     */
    @JvmField
    var state: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var vector: Any? = null

    /**
     * Only vector is set here; state and extra stay null.
     */
    constructor(receiverIdentification: IdentityCredential) {
        this.owner = null
        this.vector = receiverIdentification
    }

    constructor(encodeSignature: Signature) {
        this.owner = encodeSignature
    }

    /**
     * Walks the parent chain through owner, which must be another KeyboardStateCache or null. For
     * a chain a -> b -> null, it checks a.state, then b.state, then stops.
     */
    fun containsClassId(t: T_2): Boolean {
        val parent = this.owner as KeyboardStateCache?
        return this.state == t || (parent != null && parent.containsClassId(t))
    }

    constructor(decryptInit: Cipher) {
        this.owner = null
        this.state = decryptInit
    }

    /**
     * Returns null when the id has no proto; the source is fetched from extra only after the
     * lookup succeeds.
     */
    override fun v(classId: df.b_2): rf.d_2? {
        val classProto = (this.vector as LinkedHashMap<*, *>).get(classId) as k_2? ?: return null
        val source = (this.extra as y_2).invoke(classId) as P_2
        return rf.d_2(this.owner as A_2, classProto, this.state as Ze.a_2, source)
    }

    constructor(encodeSignatureInit: Mac) {
        this.owner = null
        this.extra = encodeSignatureInit
    }

    /**
     * Output vector is created once from initialValue.c() and overwritten on later calls, so a
     * returned value changes when e is called again. Index i is filled by owner element i's
     * c(...).
     */
    override fun e(playTime: Long, initialValue: p_2, targetValue: p_2, initialVelocity: p_2): p_2 {
        if (this.state == null) {
            this.state = initialValue.c()
        }
        for (i in 0 until (this.state as p_2).b()) {
            (this.state as p_2).e((this.owner as q_2).get(i).c(playTime, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return this.state as p_2
    }

    /**
     * Same scheme as e, but the vector lives in extra, is first created from initialVelocity, and
     * each element's d(...) fills it.
     */
    override fun l(playTime: Long, initialValue: p_2, targetValue: p_2, initialVelocity: p_2): p_2 {
        if (this.extra == null) {
            this.extra = initialVelocity.c()
        }
        for (i in 0 until (this.extra as p_2).b()) {
            (this.extra as p_2).e((this.owner as q_2).get(i).d(playTime, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return this.extra as p_2
    }

    /**
     * Time-independent counterpart, cached in vector and filled by each element's b(...).
     */
    override fun r(initialValue: p_2, targetValue: p_2, initialVelocity: p_2): p_2 {
        if (this.vector == null) {
            this.vector = initialVelocity.c()
        }
        for (i in 0 until (this.vector as p_2).b()) {
            (this.vector as p_2).e((this.owner as q_2).get(i).b(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return this.vector as p_2
    }

    /**
     * Result is the largest per-dimension e(...) value; with element results 300 and 450 it
     * returns 450, and with zero dimensions it returns 0.
     */
    override fun b(initialValue: p_2, targetValue: p_2, initialVelocity: p_2): Long {
        var max: Long = 0
        for (i in 0 until initialValue.b()) {
            max = maxOf(max, (this.owner as q_2).get(i).e(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)))
        }
        return max
    }

    /**
     * Only owner is set, so state, extra and vector start null and are created on the first e, l
     * or r call.
     */
    constructor(encodeResult: q_2) {
        this.owner = encodeResult
    }

    /**
     * owner is the lock and state the completion flag used by runOnce; extra holds the list passed
     * through n.j2.
     */
    constructor(dataStore: w_2, list: List<*>) {
        this.vector = dataStore
        this.owner = Rf.c_2()
        this.state = Kf.q_2()
        this.extra = n.j2(list)
    }

    suspend fun initialize() {
        val dataStore = this.vector as w_2
        // A null or empty list takes the else branch, so w_2.f(dataStore, false) runs instead of
        // the task path.
        val tasks = this.extra as List<*>?
        val data = if (tasks != null && tasks.isNotEmpty()) {
            dataStore.g().b(i_2(dataStore, this, null))
        } else {
            w_2.f(dataStore, false)
        }
        (this.vector as w_2).h.k(data)
    }

    companion object {
        @JvmField
        var UNSET = -1
    }

    constructor(kind: Int) {
        // Kind 11 fills the slots with mixed containers; every other value gets four
        // CopyOnWriteArrayLists.
        when (kind) {
            11 -> {
                this.owner = w.e_2(0)
                this.state = SparseArray<Any>()
                this.extra = s_2(null)
                this.vector = w.e_2(0)
            }

            else -> {
                this.owner = CopyOnWriteArrayList<Any>()
                this.state = CopyOnWriteArrayList<Any>()
                this.extra = CopyOnWriteArrayList<Any>()
                this.vector = CopyOnWriteArrayList<Any>()
            }
        }
    }

    // Runs initialize() at most once; the mutex serialises concurrent callers.
    suspend fun runOnce() {
        // Lock-free fast path once the flag reports done.
        if ((this.state as Kf.q_2).M()) {
            return
        }
        val mutex = this.owner as Rf.c_2
        mutex.e()
        try {
            // Checked again under the lock, because another caller may have finished initialize()
            // while this one waited.
            if (!(this.state as Kf.q_2).M()) {
                initialize()
                (this.state as Kf.q_2).P(Unit)
            }
        } finally {
            // Runs in finally, so a throwing initialize() still releases the lock; the flag is not
            // set then, and the next caller retries.
            mutex.g(null)
        }
    }

    constructor(context: ThemedReactContext) {
        this.owner = context
        // Starts at 0,0, so the first measured non-zero size differs and emits an event.
        this.state = y9.a_2(0.0, 0.0)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val referrer = this.extra as StringBuilder
        val referrerClient = this.state as InstallReferrerClient
        val promise = this.vector as m_2
        val settled = this.owner as Ref.BooleanRef
        // A disconnect or an earlier response may already have settled the promise; nothing more
        // happens then.
        if (settled.element) {
            return
        }
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // The finally block marks the promise settled whether append succeeds or throws.
                val builder = try {
                    referrer.append(referrerClient.installReferrer.installReferrer)
                } catch (e: RemoteException) {
                    promise.reject(
                        "ERR_APPLICATION_INSTALL_REFERRER_REMOTE_EXCEPTION",
                        "RemoteException getting install referrer information. This may happen if the process hosting the remote object is no longer available.",
                        e
                    )
                    return
                } finally {
                    settled.element = true
                }
                // Resolves with the whole builder text, including anything the StringBuilder held
                // before this append.
                promise.resolve(builder.toString())
            }

            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                settled.element = true

                promise.reject(
                    "ERR_APPLICATION_INSTALL_REFERRER_UNAVAILABLE",
                    "The current Play Store app doesn't provide the installation referrer API, or the Play Store may not be installed.",
                    null
                )
            }

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                settled.element = true

                promise.reject("ERR_APPLICATION_INSTALL_REFERRER", "General error retrieving the install referrer: response code " + responseCode, null)
            }

            else -> {
                settled.element = true

                promise.reject("ERR_APPLICATION_INSTALL_REFERRER", "General error retrieving the install referrer: response code " + responseCode, null)
            }
        }
        referrerClient.endConnection()
    }

    /**
     * state keeps t as given, possibly null; extra and vector are fresh all-false arrays sized by
     * contextRegistry.a.
     */
    constructor(contextRegistry: o0_2, t: BooleanArray?) {
        this.owner = contextRegistry
        this.state = t
        val size = contextRegistry.a
        this.extra = BooleanArray(size)
        this.vector = BooleanArray(size)
    }

    /**
     * Shares the settled flag with onInstallReferrerSetupFinished, so a disconnect after a
     * response does not reject again.
     */
    override fun onInstallReferrerServiceDisconnected() {
        val settled = this.owner as Ref.BooleanRef
        if (settled.element) {
            return
        }
        settled.element = true
        (this.vector as m_2).reject(
            "ERR_APPLICATION_INSTALL_REFERRER_SERVICE_DISCONNECTED",
            "Connection to install referrer service was lost.",
            null
        )
    }

    /**
     * Delegates to the Int constructor with the value y8.f_2 derives from numVertices.
     */
    constructor(numVertices: z_2) : this(y8.f_2(numVertices))

    /**
     * A null root does nothing. Converted width and height are compared with the stored size, and
     * the event with both values goes out only on change.
     */
    fun emitWindowResize(root: ViewGroup?) {
        if (root != null) {
            val width = v9.c_2.d(root.width)
            val height = v9.c_2.d(root.height)
            val newSize = y9.a_2(width, height)
            if (newSize != this.state) {
                this.state = newSize
                v9.b_2.b(this.owner as ThemedReactContext, "KeyboardController::windowDidResize", Arguments.createMap().apply {
                    putDouble("height", height)
                    putDouble("width", width)
                })
            }
        }
    }
}
