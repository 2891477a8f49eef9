/*
 * Runs one of twelve behaviours on a stored target, chosen by the kind code fixed at construction,
 * and casts the target and both arguments to the types that branch expects. Call-style branches
 * take an argument array as p1 and a value or promise as p2. Composable branches (1, 6 and the
 * default) take a UiComposer and an integer mask. A target or argument of the wrong type for the
 * kind fails with a ClassCastException at the first cast.
 */
package app.device

import ai.pelletia.eldetro.NoahEldeTroService
import ai.pelletia.eldetro.StartOptionsRecord
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import expo.eldetro.NoahEldeTroModule
import app.bridge2.SettingsHolder
import app.clipboard.ClipboardSource
import app.composer.UiComposer
import app.composer.UiComposerImpl
import app.functions.Provider2
import app.keyboard.KeyboardStateCache
import app.modifier.EmptyModifier
import app.modules.ActivityHolder
import app.modules.ModulesProxyHolder
import app.promise.PromiseCallbackAdapter
import app.promise.ResultPromise
import app.referrer.ReferrerContextHolder
import app.service.ServiceLauncher
import app.ui.bindings.UIComposableScope
import app.writer.PendingWriter
import quaroza.QuaroZaModule
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.ReadableArray
import expo.modules.adapters.react.NativeModulesProxy
import expo.modules.clipboard.GetStringOptions
import expo.modules.clipboard.StringFormat
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.ui.PlainTooltipView
import kotlin.jvm.internal.w_2

class ActionInvoker(private val target: Any?, private val kind: Int) :
  (Any?, Any?) -> Unit {
  /** arity 2 */
  override fun invoke(
    p1: Any?,
    p2: Any?
  ) {
    // Kinds 0 to 10 each have their own branch, and any other integer goes to the default branch,
    // which expects a (UiComposer, Int) lambda as the target.
    when (kind) {
      0 -> {
        // The feature name is looked up through the package manager of the holder's current
        // application context.
        val args = p1 as Array<*>; val name = p2 as String; (target as ReactContextHolder).currentContext().applicationContext.packageManager.hasSystemFeature(
          name
        )
      }

      // The mask test keeps only the low two bits of p2. The group is skipped only when they equal
      // 2 and the composer is already skipping. For example, p2 = 6 gives 6 and 3 = 2 and skips,
      // while p2 = 7 gives 3 and draws Content with a zero mask.
      1 -> {
        val composer = p1 as UiComposer
        // Skip recomposition when nothing changed
        if ((p2 as Number).toInt() and 3 == 2 && (composer as UiComposerImpl).skipping) {
          (composer as UiComposerImpl).skipToGroupEnd()
        } else {
          (target as ExpoComposeView).Content(EmptyModifier, composer, 0)
        }
      }

      2 -> {
        val args = p1 as Array<*>; val id = p2 as String; (target as QuaroZaModule).setCommunicationDeviceByName(
          id
        )
      }

      3 -> {
        // The service starts only when the module's app context yields a non-null Context;
        // otherwise this branch does nothing.
        val args = p1 as Array<*>; val options = p2 as StartOptionsRecord; val context =
          (target as NoahEldeTroModule).appContext.b.f()
        if (context != null) {
          // The title and body from the options record go into intent extras, which is how the
          // service receives them.
          val intent = Intent(context, NoahEldeTroService::class.java).apply {
            putExtra("title", options.title)
            putExtra("body", options.body)
          }
          ServiceLauncher.start(context, intent)
        }
      }

      4 -> {
        // The provider is invoked on every call to get the SettingsHolder, and its mode is
        // overwritten with p2. That value must be a boxed Int.
        val args = p1 as Array<*>; val mode = p2 as Int; ((target as Provider2).invoke() as SettingsHolder).settings().mode =
          mode
      }

      5 -> {
        val args = p1 as Array<*>; val promise = p2 as ResultPromise; (target as PendingWriter).write(
          promise
        )
      }

      6 -> {
        val composer = p1 as UiComposer
        if ((p2 as Number).toInt() and 3 == 2 && (composer as UiComposerImpl).skipping) {
          (composer as UiComposerImpl).skipToGroupEnd()
        } else {
          val scope = UIComposableScope()
          val view = target as PlainTooltipView
          val composerImpl = composer as UiComposerImpl
          // This uses the same skip test as kind 1. Otherwise the tooltip content is drawn between
          // startReplaceGroup and end(false), and those two calls must stay paired.
          composerImpl.startReplaceGroup(-2055883671)
          view.Content(scope, composer, ExpoComposeView.`$stable` shl 3)
          composerImpl.end(false)
        }
      }

      7 -> {
        // Builds an install-referrer client from the holder's context and starts its connection
        // with a KeyboardStateCache listener. The listener gets the state object, the client, an
        // empty StringBuilder and the promise; this branch never settles the promise itself.
        val args = p1 as Array<*>; val callback = p2 as ResultPromise; val store = StringBuilder(); val referrerState = w_2(); val client = (target as ReferrerContextHolder).let { InstallReferrerClient.newBuilder(
            it.context()
        ).build() }; client.startConnection(
          KeyboardStateCache(
            referrerState, client, store, callback
          )
        )
      }

      8 -> {
        // The reload happens only when appContext.h() is a ReactActivity with a non-null
        // reactDelegate; otherwise the safe calls make this branch a no-op.
        val args = p1 as Array<*>; val reason = p2 as String; val host =
          (target as ActivityHolder).appContext.h() as? ReactActivity
        host?.reactDelegate?.reload()
      }

      9 -> {
        // p1 must hold at least three entries: module name, method name and a ReadableArray of
        // arguments. The promise is wrapped with the function from i() when it is a PromiseImpl,
        // and with its resolve otherwise.
        val args = p1 as Array<Any?>; val moduleName = args[0] as String; val methodName =
          args[1] as String; val moduleArgs = args[2] as ReadableArray; val promise =
          p2 as ResultPromise; val bridgePromise = if (promise is PromiseImpl) PromiseCallbackAdapter(
            promise.i()::invoke, promise
        ) else PromiseCallbackAdapter(
            promise::resolve, promise
        ); val callMethod = (target as ModulesProxyHolder).appContext.k?.get() as NativeModulesProxy? ?: throw UnexpectedException(
            "The legacy modules proxy holder has been lost"
        ); callMethod.callMethod(
            moduleName, methodName, moduleArgs, bridgePromise
        )
      }

      10 -> {
        // firstItem yields null for an empty clipboard, and in that case both formats produce
        // null.
        val args = p1 as Array<*>; val options = p2 as GetStringOptions; val source =
          target as ClipboardSource; val item = source.firstItem(source.clipboardManager())
        // Any preferred format other than PLAIN or HTML throws NoWhenBranchMatchedException.
        when (options.preferredFormat) {
          StringFormat.PLAIN -> if (item != null) {
            val context = source.context()
            // Text-less clips fall back to the plain text of their HTML
            if (item.text == null && item.htmlText != null) {
              val sequence = Html.fromHtml(item.htmlText, 0)
              val chars = CharArray(sequence.length)
              TextUtils.getChars(sequence, 0, sequence.length, chars, 0)
              String(chars)
            } else {
              item.coerceToText(context).toString()
            }
          }
          StringFormat.HTML -> item?.coerceToHtmlText(source.context())
          else -> throw NoWhenBranchMatchedException()
        }
      }

      else -> {
        // This uses the same skip test as kinds 1 and 6; otherwise the target lambda is called
        // with a zero mask.
        val composer = p1 as UiComposer
        if ((p2 as Number).toInt() and 3 == 2 && (composer as UiComposerImpl).skipping) {
          (composer as UiComposerImpl).skipToGroupEnd()
        } else {
          (target as (UiComposer, Int) -> Unit).invoke(composer, 0)
        }
      }
    }
  }
}
