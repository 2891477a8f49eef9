/*
 * Describes StartOptionsRecord to the pika type system. The companion builds class info listing
 * title and body as public string properties at indices 0 and 1, both bound to one shared
 * accessor. EldeTroModule passes this info to PikaTypes.describe.
 */
package app.eldetro.module

import ai.pelletia.eldetro.StartOptionsRecord

import collections.EmptyArguments

import fields.FieldAnnotation

import io.sentry.internal.debugmeta.c_2

import pika.PikaClassInfo
import pika.PikaDefaults
import pika.PikaPropertyAccessor
import pika.PikaPropertyInfo
import pika.PikaTypes
import pika.PikaVisibility

import types.RecordAnnotation

// Reads and writes the record's properties by index: 0 is title, 1 is body.
class StartOptionsRecordProperties : PikaPropertyAccessor {
  /**
   * Any index other than 0 or 1 throws IndexOutOfBoundsException, with the index as the message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as StartOptionsRecord).title
    1 -> (instance as StartOptionsRecord).body
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * The value is cast to String, so a value of another type throws before any field is written.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as StartOptionsRecord).title = value as String
      1 -> (instance as StartOptionsRecord).body = value as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * The indices 0 and 1 given here must match the branches in the getter and setter. Otherwise a
     * property would read or write the wrong field.
     */
    @JvmField
    val properties = StartOptionsRecordProperties().let { accessor -> PikaClassInfo(StartOptionsRecord::class.java, arrayOf(c_2(RecordAnnotation::class.java, 18, EmptyArguments.INSTANCE)), arrayOf(PikaPropertyInfo("title", PikaVisibility.PUBLIC, arrayOf(c_2(FieldAnnotation::class.java, 18, EmptyArguments.INSTANCE)), PikaTypes.stringType, 0, accessor), PikaPropertyInfo("body", PikaVisibility.PUBLIC, arrayOf(c_2(FieldAnnotation::class.java, 18, EmptyArguments.INSTANCE)), PikaTypes.stringType, 1, accessor)), PikaDefaults.emptyMembers) }
  }
}
