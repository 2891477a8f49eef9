/*
 * Bundles many small adapters into one class: the integer tag a, chosen at construction, and the
 * untyped target b decide which role an instance plays. Each interface method casts b to the type
 * it needs and forwards to it. Drawing transforms act on a canvas draw context, RecyclerView
 * helpers shift or invalidate view holders, and declaration visitors wrap function and property
 * declarations in callables; other methods relay to a media codec, binder services, a fragment
 * manager, a Handler or a snapshot-based watcher. A method only works when b holds its expected
 * type, otherwise the cast throws ClassCastException. After construction only accept and toString
 * read a.
 */
package io.sentry.android.replay

import android.content.Context
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.node.LayoutNode
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import annotations.AnnotationSet
import apierrors.StatusException
import appset.AppSetClients
import billing.BillingServiceClient
import billing.BillingServiceProxy
import biometrics.BiometricAvailability
import biometrics.PromptFragment
import biometrics.PromptViewModel
import biometrics.SensorFeatures
import biometrics.ShowPromptTask
import blockstore.BlockstoreCallbackStub
import blockstore.BlockstoreClient
import blockstore.BlockstoreParcels
import blockstore.BlockstoreService
import blockstorerequests.BlockstoreRequest
import bundles.BundleConsumer
import callables.CallableContainer
import callables.CallableResolutionError
import callables.FunctionCallable
import callables.MutablePropertyCallable0
import callables.MutablePropertyCallable1
import callables.MutablePropertyCallable2
import callables.PropertyCallable0
import callables.PropertyCallable1
import callables.PropertyCallable2
import channels.WatchChannel
import checks.Checks
import classdata.ClassDataEntry
import classdata.ClassDataLookup
import codec.InputBufferQueue
import collections.CompactMap
import com.capitalx.blissfully.MainActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import compat.CompatDelegate
import compat.PanelState
import composition.ComposeHostView
import composition.CompositionStrategy
import composition.LifecycleDisposal
import cryptoobjects.CryptoHandle
import datasource.ByteArraySource
import datasource.Source
import datasource.SourceFactory
import declarations.Declaration
import declarations.DeclarationCopyBuilder
import declarations.DeclarationVisitor
import declarations.EntryJoiner
import declarations.FunctionDeclaration
import declarations.Modality
import declarations.PackageFragment
import declarations.PackageFragmentProvider
import declarations.PackageFragments
import declarations.Visibility
import defaults.DefaultProviderFactory
import descriptorimpl.ClassDeclaration
import descriptorimpl.ConstructorDeclaration
import descriptorimpl.GetterDeclaration
import descriptorimpl.ModuleDeclaration
import descriptorimpl.PackageViewDeclaration
import descriptorimpl.PropertyDeclaration
import descriptorimpl.ReceiverParameterDeclaration
import descriptorimpl.ScriptDeclaration
import descriptorimpl.SetterDeclaration
import descriptorimpl.TypeAliasDeclaration
import descriptorimpl.TypeParameterDeclaration
import descriptorimpl.ValueParameterDeclaration
import drawcontext.CanvasDrawContext
import drawing.DrawingTransform
import engines.EngineFactory
import engines.EngineSupplier
import errors.ErrorFunctionDeclaration
import extras.EmptyExtras
import fragments.DeserializedPackageFragment
import functions.Thunk
import geometry.PointMapper
import graphics.GraphicsPath
import graphics.MatrixMath
import handlers.RequestHandler
import injection.ContextInjector
import interpolation.FloatCombiner
import io.sentry.K_2
import io.sentry.f_2
import io.sentry.v2_2
import layout.DepthComparator
import layout.NodeTreeSet
import mediacrypto.CryptoInfoHolder
import menus.MenuCallback
import menus.MenuModel
import names.ClassIdentifier
import names.DeclarationName
import packing.OffsetPacking
import parcelhelpers.BillingParcels
import parcels.ParcelableRequest
import pending.PendingBundleResult
import platform.DensityConverter
import platform.DeviceChecks
import prompt.PromptSettings
import recycling.AdapterUpdate
import recycling.BoundsCallback
import recycling.ItemHolder
import recycling.ItemLayoutManager
import recycling.ItemLayoutParams
import refs.ClassRefs
import remote.RemoteInvocation
import requests.PendingRequest
import requests.RequestResult
import results.ResultListener
import scaling.FloatMapper
import sizes.SizeMath
import snapshots.Snapshots
import snapshots.StateSnapshot
import splash.SplashInstaller
import splash31.SplashInstaller31
import taskbridge.TaskContinuation
import taskbridge.TaskResultSource
import types.TypeReference
import watch.ChannelSubscription
import watch.MultiChannelWatcher
import watch.SingleChannelWatcher
import watch.WatchErrors
import watchbase.ChannelWatcher
import java.io.IOException
import java.io.Serializable
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.Executor
import javax.crypto.NoSuchPaddingException

open class b_2 : v2_2, BundleConsumer, PointMapper, CompositionStrategy, FloatCombiner, MenuCallback, BoundsCallback,
    DrawingTransform, FloatMapper, ResultListener, RemoteInvocation, InputBufferQueue, ClassDataLookup, SourceFactory,
    TaskContinuation, DeclarationCopyBuilder, EngineSupplier, DeclarationVisitor {

    /**
     * Tag set by every constructor and never changed; accept uses 18 to pick the billing branch,
     * toString uses 3, and constructor(id) uses it to choose the initial target.
     */
    @JvmField
    val a: Int

    /**
     * Untyped target that every delegating method casts to its own expected type. It is null after
     * constructor(id, flag) until assigned, and o0 may replace it with a promoted watcher.
     */
    @JvmField
    var b: Any? = null

    constructor(id: Int, flag: Boolean) {
        a = id
    }

    /**
     * Static helper that the FragmentActivity constructor uses to look up the prompt view model.
     */
    companion object {
        /**
         * Returns null when the context is not a ViewModelStoreOwner, so callers must handle a
         * missing model. Otherwise the factory and creation extras come from the context when it
         * implements HasDefaultViewModelProviderFactory, else from DefaultProviderFactory and
         * EmptyExtras. The lookup key is the fixed prefix followed by PromptViewModel's qualified
         * name, so every lookup in the same store uses the same key.
         */
        @JvmStatic
        fun i0(context: Context?): PromptViewModel? {
            if (context is ViewModelStoreOwner) {
                val viewModelStore = context.viewModelStore
                val hasDefaults = context is HasDefaultViewModelProviderFactory
                val defaultViewModelProviderFactory = if (hasDefaults) {
                    (context as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
                } else {
                    DefaultProviderFactory.INSTANCE
                }
                val defaultViewModelCreationExtras = if (hasDefaults) {
                    (context as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
                } else {
                    EmptyExtras.INSTANCE
                }
                val provider = com.google.firebase.messaging.v_2(
                    viewModelStore,
                    defaultViewModelProviderFactory,
                    defaultViewModelCreationExtras
                )
                val modelClass = ClassRefs.of(PromptViewModel::class.java)
                val qualifiedName = modelClass.qualifiedNameOrNull()
                // Local and anonymous classes have no qualified name, so no key can be built and
                // the call fails instead of returning null.
                if (qualifiedName == null) {
                    throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                }
                return provider.J("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass) as PromptViewModel
            }
            return null
        }
    }

    /**
     * The pivot packs two floats: the high 32 bits hold x and the low 32 bits hold y, both as raw
     * float bits.
     */
    override fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (b as CanvasDrawContext).getCanvas()
        val pivotXBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(pivotXBits)
        val pivotYBits = (pivot and 0xffffffffL).toInt()
        // Translating to the pivot, scaling, then translating back makes the pivot a fixed point.
        // With pivot (10, 20) and scale 2, the point (10, 20) maps to 20, 40, then back to (10,
        // 20), while (11, 20) ends at (12, 20).
        canvas.translate(pivotX, Float.fromBits(pivotYBits))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
    }

    override fun setAdditionalAnnotations(additionalAnnotations: AnnotationSet): DeclarationCopyBuilder {
        return this
    }

    override fun setSignatureChange(): DeclarationCopyBuilder {
        return this
    }

    override fun waitUntilQueueingComplete() {}

    override fun setPreserveSourceElement(): DeclarationCopyBuilder {
        return this
    }

    override fun visitPropertySetter(descriptor: SetterDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun setName(name: DeclarationName): DeclarationCopyBuilder {
        return this
    }

    override fun visitPackageView(descriptor: PackageViewDeclaration, data: Any?): Any? {
        return null
    }

    /**
     * Uses the same packed pivot layout as scale: x in the high half, y in the low half.
     */
    override fun rotate(degrees: Float, pivot: Long) {
        val canvas = (b as CanvasDrawContext).getCanvas()
        val pivotXBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(pivotXBits)
        val pivotYBits = (pivot and 0xffffffffL).toInt()
        // The translate, rotate, translate-back sequence rotates about the pivot rather than the
        // canvas origin; dropping either translate would shift the whole drawing.
        canvas.translate(pivotX, Float.fromBits(pivotYBits))
        canvas.rotate(degrees)
        canvas.translate(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
    }

    override fun createSource(): Source {
        // Requires b to hold a ByteArray; each call wraps the same array in a new source.
        return ByteArraySource(b as ByteArray)
    }

    override fun visitValueParameter(descriptor: ValueParameterDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitPropertyGetter(descriptor: GetterDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun setExtensionReceiver(receiver: ReceiverParameterDeclaration?): DeclarationCopyBuilder {
        return this
    }

    /**
     * When b holds another instance of this interface, that instance processes the breadcrumb
     * first and may return null, which is passed on unchanged.
     */
    override fun N(breadcrumb: f_2, hint: K_2): f_2? {
        var result: f_2? = breadcrumb
        val delegate = b as v2_2?
        if (delegate != null) {
            result = delegate.N(breadcrumb, hint)
        }
        if (result != null) {
            // A result whose e or g equals "http" is not returned early; it first has hint.b
            // called with the replay network-details key, then is returned. All other results are
            // returned without touching the hint.
            if (result.e != "http" && result.g != "http") {
                return result
            }
            hint.b("sentry:replayNetworkDetails")
        }
        return result
    }

    override fun combine(first: Float, second: Float): Float {
        return 0.0f
    }

    override fun setDropOriginalInContainingParts(): DeclarationCopyBuilder {
        return this
    }

    override fun setModality(modality: Modality?): DeclarationCopyBuilder {
        return this
    }

    override fun visitTypeAlias(descriptor: TypeAliasDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitClass(descriptor: ClassDeclaration, data: Any?): Any? {
        return null
    }

    override fun setOwner(owner: Declaration): DeclarationCopyBuilder {
        return this
    }

    override fun setHiddenToOvercomeSignatureClash(): DeclarationCopyBuilder {
        return this
    }

    /**
     * Hands the bundle, possibly null, to the pending result held in b.
     */
    override fun consume(bundle: Bundle?) {
        (b as PendingBundleResult).resolve(bundle)
    }

    /**
     * Bottom edge available to children: layout height minus bottom padding, for example 800 - 16
     * = 784.
     */
    override fun getParentEnd(): Int {
        val layoutManager = b as ItemLayoutManager
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    /**
     * Shrinks the drawing area by the insets and moves the origin to the top-left inset. The new
     * size is packed with width in the high 32 bits and height in the low 32 bits.
     */
    override fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val drawContext = b as CanvasDrawContext
        val canvas = drawContext.getCanvas()
        val width = Float.fromBits((drawContext.getSize_NH_jbRc() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((drawContext.getSize_NH_jbRc() and 0xffffffffL).toInt()) - (bottom + top)
        val widthBits = width.toRawBits().toLong()
        val size = (height.toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)
        // For a 100 x 50 size and insets 10, 5, 10, 5, the new size is 80 x 40. Insets larger than
        // the size give a negative side and throw. A NaN side also throws, because NaN >= 0 is
        // false. The size is checked before it is stored, so a rejected call leaves both size and
        // canvas unchanged.
        if (!(Float.fromBits((size shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((size and 0xffffffffL).toInt()) >= 0.0f)
        ) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        // The size is updated before the translate. Callers that undo an inset must restore both.
        drawContext.setSize(size)
        canvas.translate(left, top)
    }

    /**
     * Only a root menu in a delegate that has an action bar notifies the window callback, and only
     * while the delegate is not destroyed. Submenus get no notification. The method returns true
     * in every case.
     */
    override fun onOpenSubMenu(subMenu: MenuModel): Boolean {
        val delegate = b as CompatDelegate
        if (subMenu === subMenu.getRootMenu() && delegate.hasActionBar) {
            val callback: Window.Callback? = delegate.window.callback
            if (callback != null && !delegate.isDestroyed) {
                callback.onMenuOpened(108, subMenu)
            }
        }
        return true
    }

    /**
     * Functions become FunctionCallable instances bound to the container in b. Getters, setters
     * and constructors are routed here too, so they get the same wrapper.
     */
    override fun visitFunction(descriptor: FunctionDeclaration, data: Any?): Any? {
        return FunctionCallable(b as CallableContainer, descriptor)
    }

    /**
     * Adapts the argument order to MediaCodec: the offset is always 0, and flags and timestamp
     * swap places.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (b as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * End edge of a child including its decoration inset and bottom margin. With bottom 100, decor
     * inset 4 and margin 6, the result is 110.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.bottom + (view.layoutParams as ItemLayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    /**
     * Both branches build a Parcel by hand. They write an interface token, then a presence flag (0
     * for a null request, 1 followed by the request's own parcel data), and then send a
     * transaction.
     */
    override fun accept(client: Any?, resultSource: Any?) {
        when (a) {
            18 -> {
                val serviceClient = client as BillingServiceClient
                val source = resultSource as TaskResultSource
                val service = serviceClient.p() as BillingServiceProxy
                val request = b as ParcelableRequest?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.c)
                val marker = BillingParcels.marker
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                // The parcel is recycled even if transact throws. The task source is resolved with
                // null only after transact returns normally.
                try {
                    service.b.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                source.setResult(null)
            }
            else -> {
                val blockstoreClient = client as BlockstoreClient
                val source = resultSource as TaskResultSource
                // In this branch the task source is not resolved here; it is handed to a callback
                // stub whose binder is written into the parcel ahead of the request.
                val callback = BlockstoreCallbackStub(source, 2)
                val service = blockstoreClient.p() as BlockstoreService
                val request = b as BlockstoreRequest?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService")
                val marker = BlockstoreParcels.marker
                parcel.writeStrongBinder(callback)
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                service.transact(13, parcel)
            }
        }
    }

    /**
     * Offset is fixed at 0, and the crypto info is unwrapped to the framework object MediaCodec
     * expects.
     */
    override fun queueSecureInputBuffer(index: Int, cryptoInfo: CryptoInfoHolder, presentationTimeUs: Long, flags: Int) {
        (b as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkInfo, presentationTimeUs, flags)
    }

    override fun visitReceiverParameter(descriptor: ReceiverParameterDeclaration, data: Any?): Any? {
        return null
    }

    override fun build(): FunctionDeclaration {
        // Returns whatever b holds as the built declaration; all the setters before it leave that
        // value untouched.
        return b as ErrorFunctionDeclaration
    }

    /**
     * Panels are matched by menu identity against the root menu, even when a submenu is the one
     * closing.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        var closedMenu = menu
        val delegate = b as CompatDelegate
        val rootMenu = menu.getRootMenu()
        var i = 0
        val isSubMenu = rootMenu !== menu
        if (isSubMenu) {
            closedMenu = rootMenu
        }
        val panels: Array<PanelState?>? = delegate.panels
        val count = panels?.size ?: 0
        var panel: PanelState?
        while (true) {
            if (i >= count) {
                panel = null
                break
            }
            panel = panels!![i]
            if (panel != null && panel.menu === closedMenu) {
                break
            }
            i++
        }
        if (panel != null) {
            // For a submenu the delegate is told that the root's panel closed, and the panel is
            // closed with true regardless of allMenusAreClosing. For the root menu the caller's
            // flag is passed through. If no panel matched, nothing happens.
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
                return
            }
            delegate.closePanel(panel, allMenusAreClosing)
        }
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): DeclarationCopyBuilder {
        return this
    }

    /**
     * Forwards the rectangle and clip op unchanged to the canvas of the draw context in b.
     */
    override fun clipRect_N_I0leg(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (b as CanvasDrawContext).getCanvas().clipRect_N_I0leg(left, top, right, bottom, clipOp)
    }

    /**
     * Center of the current draw size, computed by SizeMath from the packed size value.
     */
    override fun getCenter(): Long {
        return SizeMath.center((b as CanvasDrawContext).getSize_NH_jbRc())
    }

    /**
     * Adding a node that is not attached is reported through Checks.throwIllegalState before the
     * set is touched.
     */
    fun d0(node: LayoutNode) {
        if (!node.isAttached) {
            Checks.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (b as NodeTreeSet).add(node)
    }

    override fun setVisibility(visibility: Visibility): DeclarationCopyBuilder {
        return this
    }

    /**
     * Appends the entries as key=value pairs joined by the joiner's separator. For entries k1→v1
     * and k2→v2 with separator ", ", the output has the shape k1=v1, k2=v2, with each side
     * rendered by EntryJoiner.stringOf. An empty iterator appends nothing; a non-entry element
     * fails the cast.
     */
    @Throws(IOException::class)
    fun e0(builder: StringBuilder, iterator: Iterator<*>) {
        val joiner = b as EntryJoiner
        val out: Appendable = builder
        // The first entry is written outside the loop, so the separator goes only between entries
        // and never before the first or after the last.
        if (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            out.append(EntryJoiner.stringOf(entry.key))
            out.append("=")
            out.append(EntryJoiner.stringOf(entry.value))
            while (iterator.hasNext()) {
                out.append(joiner.separator)
                val nextEntry = iterator.next() as Map.Entry<*, *>
                out.append(EntryJoiner.stringOf(nextEntry.key))
                out.append("=")
                out.append(EntryJoiner.stringOf(nextEntry.value))
            }
        }
    }

    /**
     * The callable class is chosen by mutability and by the number of receivers, 0 to 2. A
     * property with both a dispatch and an extension receiver counts 2, so a read-only one becomes
     * PropertyCallable2 and a var becomes MutablePropertyCallable2.
     */
    override fun visitProperty(descriptor: PropertyDeclaration, data: Any?): Any? {
        val container = b as CallableContainer
        val receiverCount = (if (descriptor.dispatchReceiver != null) 1 else 0) +
            (if (descriptor.extensionReceiver != null) 1 else 0)
        if (descriptor.isMutable) {
            if (receiverCount == 0) {
                return MutablePropertyCallable0(container, descriptor)
            }
            if (receiverCount == 1) {
                return MutablePropertyCallable1(container, descriptor)
            }
            if (receiverCount == 2) {
                return MutablePropertyCallable2(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return PropertyCallable0(container, descriptor)
            }
            if (receiverCount == 1) {
                return PropertyCallable1(container, descriptor)
            }
            if (receiverCount == 2) {
                return PropertyCallable2(container, descriptor)
            }
        }
        throw CallableResolutionError("Unsupported property: $descriptor")
    }

    /**
     * Starts biometric authentication through the fragment manager stored by the FragmentActivity
     * constructor. Each early exit logs and returns without throwing: null manager, Q() reporting
     * true, no context, no view model.
     */
    fun f0(promptInfo: PromptSettings, cryptoObject: CryptoHandle?) {
        val manager = b as FragmentManager?
        if (manager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            return
        }
        if (manager.Q()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
            return
        }
        val fragmentManager = b as FragmentManager
        // The prompt fragment is looked up by its fixed tag. Only when it is missing is a new one
        // created and registered under that tag by the manager calls that follow, so repeated
        // calls reuse one fragment.
        var fragment = fragmentManager.E("androidx.biometric.BiometricFragment") as PromptFragment?
        if (fragment == null) {
            fragment = PromptFragment()
            val transaction = androidx.fragment.app.a_2(fragmentManager)
            transaction.c(0, fragment, "androidx.biometric.BiometricFragment", 1)
            transaction.i(true, true)
            fragmentManager.z(true)
            fragmentManager.G()
        }
        val injector = fragment.injector
        val activity: Context? = fragment.activity
        if ((activity ?: fragment.context) == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client context was null.")
            return
        }
        val viewModel = fragment.getViewModel()
        if (viewModel == null) {
            Log.e("BiometricFragment", "Not launching prompt. View model was null.")
            return
        }
        viewModel.promptInfo = promptInfo
        var authenticators = promptInfo.allowedAuthenticators
        // An allowed-authenticators value of 0 is replaced by a default: 15 when a crypto object
        // is supplied, 255 otherwise. Any non-zero value is kept as given.
        if (authenticators == 0) {
            if (cryptoObject != null) {
                authenticators = 15
            } else {
                authenticators = 255
            }
        }
        val sdk = Build.VERSION.SDK_INT
        // Below SDK 30, a request for 15 without a crypto object gets the object produced by
        // e_2.m() instead of null. In every other case the caller's object, possibly null, is
        // stored.
        if (sdk < 30 && authenticators == 15 && cryptoObject == null) {
            viewModel.cryptoObject = com.bumptech.glide.e_2.m()
        } else {
            viewModel.cryptoObject = cryptoObject
        }
        // The negative button text is set from a string resource only when the fragment uses the
        // device credential; otherwise it is cleared to null.
        if (fragment.usesDeviceCredential()) {
            viewModel.negativeButtonText = fragment.getString(2131951734)
        } else {
            viewModel.negativeButtonText = null
        }
        val context = fragment.context
        // Only on SDK 29: if BiometricPrompt is unsupported and the package manager reports
        // neither a fingerprint nor a face feature, the device-credential fallback is launched
        // instead of the prompt.
        if (sdk == 29) {
            if (!DeviceChecks.supportsBiometricPrompt(context)
                && (sdk < 29 || context == null || context.packageManager == null
                    || !SensorFeatures.hasFingerprint(context.packageManager))
                && (sdk < 29 || context == null || context.packageManager == null
                    || !SensorFeatures.hasFace(context.packageManager))
            ) {
                viewModel.credentialFallbackRequested = true
                fragment.launchCredentialFallback()
                return
            }
        }
        // The prompt is shown when the device credential is not used, or when canAuthenticate(255)
        // returns 0. If the view model asks for a delay, the prompt is posted 600 ms later on the
        // handler held by the fragment's injector. Every other case falls back to the device
        // credential.
        if (!fragment.usesDeviceCredential() || BiometricAvailability(ContextInjector(context, 1)).canAuthenticate(255) == 0) {
            if (viewModel.delayPrompt) {
                (injector.a as Handler).postDelayed(ShowPromptTask(fragment), 600L)
                return
            }
            fragment.showPrompt()
            return
        }
        viewModel.credentialFallbackRequested = true
        fragment.launchCredentialFallback()
    }

    override fun flush() {}

    override fun setValueParameters(parameters: List<*>): DeclarationCopyBuilder {
        return this
    }

    /**
     * Replays one queued adapter update onto the layout manager. Commands 1, 2, 4 and 8 map to
     * added, removed, updated and moved; any other value is ignored.
     */
    fun g0(update: AdapterUpdate) {
        val recyclerView = b as RecyclerView
        when (update.command) {
            1 -> recyclerView.m.onItemsAdded(update.positionStart, update.itemCount)
            2 -> recyclerView.m.onItemsRemoved(update.positionStart, update.itemCount)
            4 -> recyclerView.m.onItemsUpdated(update.positionStart, update.itemCount)
            8 -> recyclerView.m.onItemsMoved(update.positionStart, update.itemCount)
        }
    }

    override fun getChildAt(index: Int): View {
        return (b as ItemLayoutManager).getChildAt(index)
    }

    override fun setReturnType(type: TypeReference): DeclarationCopyBuilder {
        return this
    }

    /**
     * Searches attached children, including hidden ones, for a non-removed holder at the position.
     * A visible match ends the search at once.
     */
    fun h0(position: Int): ItemHolder? {
        val recyclerView = b as RecyclerView
        val childCount = recyclerView.f.getUnfilteredChildCount()
        var found: ItemHolder? = null
        for (i in 0 until childCount) {
            val holder = RecyclerView.J(recyclerView.f.getUnfilteredChildAt(i))
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                val tracker = recyclerView.f
                val itemView = holder.itemView
                if (!(tracker.hiddenViews as ArrayList<*>).contains(itemView)) {
                    found = holder
                    break
                }
                found = holder
            }
        }
        // A holder whose view is in the hidden list is never returned, so the method gives null
        // when the only matches are hidden views.
        if (found != null) {
            val tracker = recyclerView.f
            val itemView = found.itemView
            if (!(tracker.hiddenViews as ArrayList<*>).contains(itemView)) {
                return found
            }
        }
        return null
    }

    override fun transform(matrix: FloatArray) {
        (b as CanvasDrawContext).getCanvas().concat_58bKbWc(matrix)
    }

    /**
     * Start edge of a child including its decoration inset and top margin. With top 50, decor
     * inset 4 and margin 6, the result is 40.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.top - (view.layoutParams as ItemLayoutParams).decorInsets.top - layoutParams.topMargin
    }

    /**
     * Marks holders in the half-open range [positionStart, positionStart + itemCount) with flags 2
     * and 1024 and flags their insets as dirty. For start 3 and count 2, positions 3 and 4 are
     * affected. Holders that shouldIgnore() are skipped.
     */
    fun j0(positionStart: Int, itemCount: Int) {
        val recyclerView = b as RecyclerView
        val childCount = recyclerView.f.getUnfilteredChildCount()
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val view = recyclerView.f.getUnfilteredChildAt(i)
            val holder = RecyclerView.J(view)
            if (holder != null && !holder.shouldIgnore()) {
                val holderPosition = holder.position
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    holder.addFlags(2)
                    holder.addFlags(1024)
                    (view.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }
        val recycler = recyclerView.c
        val cachedViews = recycler.cachedViews
        // Walks the cache from the end. If recycling removes an entry, the indices still to be
        // visited stay valid.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null) {
                val holderPosition = holder.position
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(i)
                }
            }
        }
        recyclerView.y0 = true
    }

    override fun setKind(kind: Int): DeclarationCopyBuilder {
        return this
    }

    /**
     * Shifts every child and cached holder at or after positionStart by offset. For offset 2 and
     * start 5, a holder at 7 moves to 9 and one at 4 is untouched. Only attached children mark the
     * state's structure as changed.
     */
    fun k0(positionStart: Int, offset: Int) {
        val recyclerView = b as RecyclerView
        val childCount = recyclerView.f.getUnfilteredChildCount()
        for (i in 0 until childCount) {
            val holder = RecyclerView.J(recyclerView.f.getUnfilteredChildAt(i))
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(offset, false)
                recyclerView.u0.structureChanged = true
            }
        }
        val cachedViews = recyclerView.c.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(offset, false)
            }
        }
        recyclerView.requestLayout()
        recyclerView.x0 = true
    }

    override fun visitTypeParameter(descriptor: TypeParameterDeclaration, data: Any?): Any? {
        return null
    }

    /**
     * Applies a single item move from one position to another. With from 2 and to 5, the holder at
     * 2 moves to 5 and holders at 3 to 5 shift by -1 to 2 to 4. With from 5 and to 2, the holder
     * at 5 moves to 2 and holders at 2 to 4 shift by +1.
     */
    fun l0(from: Int, to: Int) {
        val recyclerView = b as RecyclerView
        val childCount = recyclerView.f.getUnfilteredChildCount()
        var cachedOffset = -1
        val start: Int
        val end: Int
        val childOffset: Int
        if (from < to) {
            start = from
            end = to
            childOffset = -1
        } else {
            end = from
            start = to
            childOffset = 1
        }
        for (i in 0 until childCount) {
            val holder = RecyclerView.J(recyclerView.f.getUnfilteredChildAt(i))
            if (holder != null) {
                val holderPosition = holder.position
                if (holderPosition >= start && holderPosition <= end) {
                    if (holderPosition == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(childOffset, false)
                    }
                    recyclerView.u0.structureChanged = true
                }
            }
        }
        // The cached views get the same range and offset rule as the attached children.
        // cachedOffset starts at -1 and becomes +1 only for backward moves, mirroring childOffset.
        val cachedViews = recyclerView.c.cachedViews
        val cachedStart: Int
        val cachedEnd: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null) {
                val holderPosition = holder.position
                if (holderPosition >= cachedStart && holderPosition <= cachedEnd) {
                    if (holderPosition == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.x0 = true
    }

    override fun clipPath(path: GraphicsPath) {
        (b as CanvasDrawContext).getCanvas().clipPath_mtrdD_E(path, 1)
    }

    /**
     * Posts to the handler in b and passes through its result; false means the runnable was not
     * queued.
     */
    fun m0(runnable: Runnable): Boolean {
        return (b as Handler).post(runnable)
    }

    override fun installFor(view: ComposeHostView): Thunk {
        return LifecycleDisposal.install(view, b as androidx.lifecycle.r_2)
    }

    /**
     * Removing an unattached node is reported the same way as in d0; otherwise the set's own
     * removal result is returned.
     */
    fun n0(node: LayoutNode): Boolean {
        if (!node.isAttached) {
            Checks.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (b as NodeTreeSet).remove(node)
    }

    /**
     * Tries the providers in order: GmsCore_OpenSSL first, then AndroidOpenSSL, skipping any that
     * Security does not know. The first provider whose getInstance succeeds wins.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getEngine(): Any? {
        val factory = b as EngineFactory
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                return factory.getInstance(provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        // Reached when no named provider exists or all of them failed; getInstance(null) is then
        // tried and its own exceptions propagate.
        return factory.getInstance(null)
    }

    /**
     * Runs block inside a nested snapshot that reports reads for channel to the watcher in b. A
     * null watcher is reported through WatchErrors.fail before anything else runs.
     */
    fun o0(channel: WatchChannel, block: Thunk): Any? {
        if ((b as ChannelWatcher?) == null) {
            WatchErrors.fail("Called runAndWatch on a manager that has been disposed of")
        }
        val watcher = b as ChannelWatcher?
        if (watcher is SingleChannelWatcher) {
            val currentChannel = watcher.channel
            if (currentChannel != null && !currentChannel.equals(channel)) {
                val promoted = MultiChannelWatcher()
                val existingChannel = watcher.channel
                if (existingChannel == null) {
                    WatchErrors.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val subscribers = watcher.subscribers
                val subscriptions = promoted.subscriptions
                // Without a subscriber set, the lone subscriber is copied, and it must then be
                // non-null. Otherwise every occupied slot of the set is copied, each paired with
                // the existing channel.
                if (subscribers == null) {
                    val subscriber = watcher.subscriber!!
                    subscriptions.add(ChannelSubscription(subscriber, existingChannel))
                } else {
                    // Each metadata word covers eight slots; a slot byte below 0x80 marks an occupied slot.
                    val elements = subscribers.elements
                    val metadata = subscribers.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slots = metadata[i]
                            if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                // Every word before the last covers 8 slots, while the word at
                                // lastIndex covers 7. For i below lastIndex, (i - lastIndex).inv()
                                // is non-negative, so ushr 31 gives 0; at i == lastIndex, 0.inv()
                                // is -1, so ushr 31 gives 1.
                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        subscriptions.add(ChannelSubscription(element, existingChannel))
                                    }
                                    slots = slots shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                // The new watcher commits the copied subscriptions before the old one is disposed,
                // and only then replaces b. Later calls therefore always see the promoted watcher.
                promoted.commit()
                watcher.dispose()
                b = promoted
            }
        }
        val activeWatcher = (b as ChannelWatcher?)!!
        val readObserver = activeWatcher.readObserverFor(channel)
        val snapshot = Snapshots.current().takeNested(readObserver)
        activeWatcher.onScopeStart(channel)
        // The previous snapshot is restored before the nested one is disposed, even if block
        // throws. When block throws, commit is skipped and the exception propagates.
        val result = try {
            val previous = snapshot.makeCurrent()
            try {
                block.invoke()
            } finally {
                StateSnapshot.restoreCurrent(previous)
            }
        } finally {
            snapshot.dispose()
        }
        activeWatcher.commit()
        return result
    }

    override fun getParentStart(): Int {
        return (b as ItemLayoutManager).getPaddingTop()
    }

    /**
     * Packs x into the high and y into the low 32 bits, maps the point through the matrix in b,
     * and repacks the mapped coordinates with OffsetPacking.
     */
    override fun mapPoint(x: Float, y: Float): Long {
        val matrix = b as FloatArray
        val xBits = x.toRawBits().toLong()
        val mapped = MatrixMath.mapPoint((y.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32), matrix)
        return OffsetPacking.pack(Float.fromBits((mapped shr 32).toInt()), Float.fromBits((mapped and 0xffffffffL).toInt()))
    }

    /**
     * Delivers the result to the handler in b under the pending request's id; both arguments must
     * have the expected types or the casts throw.
     */
    override fun onResult(request: Serializable, result: Any?) {
        val pendingRequest = request as PendingRequest
        val requestResult = result as RequestResult
        RequestHandler.deliver(b as RequestHandler, requestResult, pendingRequest.id)
    }

    override fun setIgnoreTypeSubstitution(): DeclarationCopyBuilder {
        return this
    }

    /**
     * Passes the bundle straight to the MediaCodec in b.
     */
    override fun setParameters(bundle: Bundle) {
        (b as MediaCodec).setParameters(bundle)
    }

    override fun shutdown() {}

    override fun start() {}

    /**
     * Converts the value with the density converter in b.
     */
    override fun mapValue(value: Float): Float {
        return (b as DensityConverter).convert(value)
    }

    /**
     * Only tag 3, the instance whose constructor created a NodeTreeSet, prints its set; every
     * other tag uses the default object string.
     */
    override fun toString(): String {
        return when (a) {
            3 -> (b as NodeTreeSet).toString()
            else -> super.toString()
        }
    }

    override fun translate(left: Float, top: Float) {
        (b as CanvasDrawContext).getCanvas().translate(left, top)
    }

    override fun setOriginalAsSource(): DeclarationCopyBuilder {
        return this
    }

    /**
     * Scans the package fragments for the class's package and returns data from the first
     * deserialized fragment that has it. Returns null when none does.
     */
    override fun findClassData(classId: ClassIdentifier): ClassDataEntry? {
        for (fragment in PackageFragments.collect(b as PackageFragmentProvider, classId.packageName) as ArrayList<PackageFragment>) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataLookup.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * When both m() and k() are false, the exception from h() is inspected; in every other case
     * the task itself is returned.
     */
    override fun then(task: Task<*>): Any? {
        var result: Any = task
        val clients = b as AppSetClients
        if (!task.m() && !task.k()) {
            val exception = task.h()
            if (exception is StatusException) {
                val statusCode = exception.status.statusCode
                // Status codes 43001, 43002, 43003 and 17 switch to the fallback client's app set
                // ID task. Codes 43000 and 15 become failed tasks carrying the messages below.
                // Other codes and non-status exceptions return the original task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return Tasks.forException<Any>(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (statusCode == 15) {
                        return Tasks.forException<Any>(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    result = clients.fallbackClient.getAppSetIdInfo()
                }
            }
        }
        return result
    }

    override fun visitModule(descriptor: ModuleDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitScript(descriptor: ScriptDeclaration, data: Any?): Any? {
        return null
    }

    override fun visitConstructor(descriptor: ConstructorDeclaration, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    /**
     * Stores the id and target as given; no tag-specific setup is done.
     */
    constructor(target: Any?, id: Int) {
        a = id
        b = target
    }

    /**
     * Stores only the id and target; the first argument is not kept.
     */
    constructor(outer: Any?, id: Int, target: Any?) {
        a = id
        b = target
    }

    /**
     * Tags 2, 3 and 21 get their own fresh target. Any other id gets a Handler on the main looper,
     * the type m0 expects.
     */
    constructor(id: Int) {
        a = id
        when (id) {
            2 -> b = io.sentry.transport.r_2()
            3 -> b = NodeTreeSet(DepthComparator.INSTANCE)
            21 -> b = CompactMap(16)
            else -> {
                val mainLooper = Looper.getMainLooper()
                b = Handler(mainLooper)
            }
        }
    }

    /**
     * Tag 16. The installer matching the SDK (31 and above or older) is installed immediately,
     * before it is stored in b.
     */
    constructor(activity: MainActivity) {
        a = 16
        val installer: SplashInstaller
        if (Build.VERSION.SDK_INT >= 31) {
            installer = SplashInstaller31(activity)
        } else {
            installer = SplashInstaller(activity)
        }
        installer.install()
        b = installer
    }

    /**
     * Tag 24. A null executor is rejected before any state is set. The support fragment manager
     * becomes b for later f0 calls. The executor and callback reach the view model only when i0
     * finds one; otherwise they are dropped silently.
     */
    constructor(activity: FragmentActivity, executor: Executor?, callback: com.bumptech.glide.d_2) {
        a = 24
        if (executor == null) {
            throw IllegalArgumentException("Executor must not be null.")
        }
        val supportFragmentManager = activity.supportFragmentManager
        val viewModel = i0(activity)
        b = supportFragmentManager
        if (viewModel != null) {
            viewModel.executor = executor
            viewModel.callback = callback
        }
    }
}
