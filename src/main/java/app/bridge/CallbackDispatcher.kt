/*
 * Routes a one-argument callback to one of many receiver behaviours, picked by the dispatchId
 * fixed at construction. Each branch casts receiver and argument to the types that id expects, so
 * a mismatched pair fails with ClassCastException. Branches cover press bookkeeping, key-driven
 * text edits, property reads, pointer positions, image-source choice, replay-record handling and
 * name lookup. Most branches hand work to a coroutine, registry or resolver and return Unit, while
 * the lookup, parse, key and serialization branches return a value.
 */
package app.bridge

import actions.KeyCommandAction
import arrays.ArrayUtils
import com.canhub.cropper.CropImageActivity
import coroutines.CoroutineLauncher
import coroutines.FailureTarget
import editing.CommitText
import expo.modules.kotlin.jni.JavaCallback
import files.FileUris
import geometry.PackedOffset
import input.KeyEventTypes
import keyinput.KeyEventWrapper
import interaction.UserInteraction
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.i_2
import lang.UnreachableBranchException
import listeners.CallbackRegistry
import lists.ListUtils
import members.MemberIndex
import models.ModelItem
import models.ModelResolver
import names.Identifier
import nodes.NodeLookup
import objects.ObjectHandle
import org.json.JSONObject
import parsing.NameParser
import picker.DeviceMappings
import pointer.PointerNode
import pointer.PositionAction
import promises.PendingPromise
import properties.PropertyDescriptor
import references.Reference
import replay.DefaultReplayWorker
import app.replay2.FlutterReplayWorker
import app.replay2.ReplayConfigHolder
import app.replay2.ReplayRecord
import app.replay2.ReplayScope
import replay.ReplayWorkerTask
import app.replay2.WebViewManager
import resolution.ResolvedItem
import resolution.ScopeResolver
import selection.PreparedSelection
import targets.TargetKeys
import targets.TargetNode
import textinput.KeyEventChecks
import textinput.TextKeyInput

/**
 * dispatchId alone selects the branch in invoke; the remaining arguments go to i_2 in a different
 * order than they are declared here.
 */
class CallbackDispatcher(
    arity: Int,
    receiver: Any?,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchId: Int
) : i_2(arity, flags, ownerClass, receiver, name, signature), Function1<Any?, Any?> {
    /**
     * Any id above 22, not only 23, falls to the final else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (dispatchId) {
            0 -> {
                val booleanValue = p1 as Boolean
                val receiver = receiver as EventTracker
                val interactions = receiver.pressInteractions

                // True only signals activation; the map is left untouched until deactivation.
                if (booleanValue) {
                    receiver.onActivated()
                } else {
                    // Without an interaction source no end tasks are launched, but the map and
                    // current interaction are still cleared below.
                    if (receiver.interactionSource != null) {
                        // Walk every occupied slot of the packed map
                        val values = interactions.values
                        val metadata = interactions.metadata
                        // Metadata holds one long per group of eight slots, and lastIndex marks
                        // the final group.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // A group that fails this bit test is skipped without looking at
                                // its slots.
                                if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                    // Evaluates to 8 for every group before lastIndex and 7 for
                                    // the last; with lastIndex 2, groups 0 and 1 scan 8 slots and
                                    // group 2 scans 7.
                                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until slotCount) {
                                        // The low byte describes the current slot, and a value
                                        // under 128 means the slot holds an interaction; shifting
                                        // by 8 moves to the next slot.
                                        if ((slot and 0xFFL) < 128L) {
                                            val hoverable = values[(i shl 3) + j] as UserInteraction
                                            CoroutineLauncher.launch(receiver.coroutineScope, null, null, InteractionTask(receiver, hoverable, null, 0), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the last group yields a count other than 8, so this
                                    // ends the scan after it.
                                    if (slotCount != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                        val current = receiver.currentInteraction
                        if (current != null) {
                            CoroutineLauncher.launch(receiver.coroutineScope, null, null, InteractionTask(receiver, current, null, 1), 3)
                        }
                    }
                    // Each task already holds its interaction, so clearing afterwards does not
                    // take it from the launched work.
                    interactions.clear()
                    receiver.currentInteraction = null
                    receiver.onDeactivated()
                }
                return Unit
            }
            1 -> {
                val error = p1 as Throwable
                (receiver as FailureTarget).fail(error)
                return Unit
            }
            2 -> {
                return (receiver as MemberIndex).lookup(p1 as Identifier)
            }
            3 -> {
                return (receiver as MemberIndex).lookupAll(p1 as Identifier)
            }
            4 -> {
                val keyEvent = (p1 as KeyEventWrapper).nativeKeyEvent
                val input = receiver as TextKeyInput
                val selectionState = input.selectionState
                val editable = input.editable
                var handled = false
                // Only typed events produce a code point; every other event leaves commitText
                // null.
                val codePoint = if (KeyEventChecks.isTypedEvent(keyEvent)) input.typedCharacters.codePointOf(keyEvent) else null
                val commitText = if (codePoint != null) {
                    CommitText(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
                // A typed character on a non-editable input returns false without trying a key
                // command.
                if (commitText != null) {
                    if (editable) {
                        input.applyCommands(ListUtils.singleton(commitText))
                        selectionState.remembered = null
                        handled = true
                    }
                } else if (KeyEventTypes.typeOf(keyEvent) == 2) {
                    val keyCommand = input.keyMapping.commandFor(keyEvent)
                    // A command that edits text runs only when the input is editable;
                    // navigation-only commands run either way.
                    if (keyCommand != null && (!keyCommand.editsText || editable)) {
                        val consumed = Ref.BooleanRef()
                        // Starts true so the command is treated as consumed unless the action
                        // clears the flag.
                        consumed.element = true
                        val action = KeyCommandAction(keyCommand, input, consumed, 12)
                        val value = input.value
                        val preparedSelection = PreparedSelection(value, input.mapping, input.layout.current(), selectionState)
                        action.invoke(preparedSelection)
                        val sameSelection = preparedSelection.selection == value.selection
                        val text = preparedSelection.text
                        // onValueChange fires only when text or selection actually changed, so a
                        // no-op command reports nothing.
                        if (!sameSelection || text != value.text) {
                            input.onValueChange.invoke(value.copy(text, preparedSelection.selection))
                        }
                        val session = input.session
                        if (session != null) {
                            session.changed = true
                        }
                        handled = consumed.element
                    }
                }
                // handled stays false when no branch applied, so the caller can pass the event on.
                return handled
            }
            5 -> {
                val owner = p1 as ObjectHandle
                val descriptor = receiver as PropertyDescriptor
                return descriptor.accessor.`__pika$PropertyGet`(owner, descriptor.key)
            }
            6 -> {
                val owner = p1 as ObjectHandle
                val descriptor = receiver as PropertyDescriptor
                return descriptor.accessor.`__pika$PropertyGet`(owner, descriptor.key)
            }
            7 -> {
                val position = (p1 as PackedOffset).packedValue
                val node = receiver as PointerNode
                // The position task is launched only if a target node is found for this pointer
                // node.
                val target = NodeLookup.find(node, TargetKeys.key) as TargetNode?
                if (target != null) {
                    val action = PositionAction(node, position)
                    CoroutineLauncher.launch(node.coroutineScope, null, null, PositionTask(node, position, target, action, null), 3)
                }
                return Unit
            }
            8 -> {
                val function = p1 as Function1<*, *>
                (receiver as CallbackRegistry).callbacks.register(function)
                return Unit
            }
            9 -> {
                val source = p1 as DeviceMappings
                val activity = receiver as CropImageActivity
                when (source.ordinal) {
                    0 -> {
                        // The temp file is placed in the activity cache dir, and deleteOnExit
                        // removes it when the JVM exits normally.
                        val file = File.createTempFile("tmp_image_file", ".png", activity.cacheDir)
                        file.createNewFile()
                        file.deleteOnExit()
                        val uri = FileUris.forFile(activity, file)
                        activity.e = uri
                        activity.g.a(uri)
                    }
                    1 -> activity.f.a("image/*")
                    else -> throw UnreachableBranchException()
                }
                return Unit
            }
            10 -> {
                val payload = p1 as String
                val worker = receiver as DefaultReplayWorker
                // The payload is processed on the worker's own dispatcher, not on the calling
                // thread.
                CoroutineLauncher.launch(worker, worker.dispatcher, null, ReplayWorkerTask(worker, payload, null, 1), 2)
                return Unit
            }
            11 -> {
                (receiver as com.amplitude.android.sessionreplay.a_2).storeEventsForSessionInBackgroundQueue(p1 as List<*>)
                return Unit
            }
            12 -> {
                val record = p1 as ReplayRecord
                val scope = receiver as ReplayScope
                (scope.a as Function1<Any?, Any?>).invoke(ListUtils.singleton(record))
                return Unit
            }
            13 -> {
                val record = p1 as ReplayRecord
                val manager = receiver as WebViewManager
                (manager.a as Function1<Any?, Any?>).invoke(ListUtils.singleton(record))
                return Unit
            }
            14 -> {
                (receiver as com.amplitude.android.sessionreplay.a_2).storeEventsForSessionInBackgroundQueue(p1 as List<*>)
                return Unit
            }
            15 -> {
                val record = p1 as ReplayRecord
                val holder = receiver as ReplayConfigHolder
                val json = holder.json
                val payload = JSONObject(json.toJson(record))
                // The "v" field is added to the serialized record before compression.
                payload.put("v", "v1")
                val bytes = payload.toString().toByteArray(Charset.forName("UTF-8"))
                // Four times the input size is the output space given to the deflater; only the
                // bytes it reports writing are kept.
                val buffer = ByteArray(bytes.size * 4)
                val deflater = Deflater()
                deflater.setInput(bytes)
                deflater.finish()
                val compressed = ArrayUtils.copyOfRange(buffer, 0, deflater.deflate(buffer))
                // ISO_8859_1 maps each byte to exactly one char, so the compressed bytes pass
                // through the string unchanged before JSON encoding.
                return json.toJson(String(compressed, StandardCharsets.ISO_8859_1))
            }
            16 -> {
                return com.amplitude.android.sessionreplay.a_2.`_access$eventToJson`(receiver as com.amplitude.android.sessionreplay.a_2, p1 as ReplayRecord)
            }
            17 -> {
                val payload = p1 as String
                val worker = receiver as FlutterReplayWorker
                CoroutineLauncher.launch(worker, worker.dispatcher, null, ReplayWorkerTask(worker, payload, null, 1), 2)
                return Unit
            }
            18 -> {
                (receiver as JavaCallback).e(p1)
                return Unit
            }
            19 -> {
                (receiver as PendingPromise).resolve(p1)
                return Unit
            }
            20 -> {
                val text = p1 as String
                // The receiver is cast for its type check only; parsing uses the static
                // NameParser.parse.
                receiver as NameParser
                return NameParser.parse(text)
            }
            21 -> {
                return (receiver as ScopeResolver).resolve(p1 as Identifier)
            }
            22 -> {
                val item = p1 as ModelItem
                // Wraps the item with this resolver rather than resolving it now.
                return ResolvedItem(receiver as ScopeResolver, item)
            }
            else -> {
                return (receiver as ModelResolver).resolve(p1 as Reference)
            }
        }
    }
}
