/*
 * Describes a class constructor rebuilt from serialized metadata, keeping its proto, name
 * resolver, type table, version requirements and container source next to the usual constructor
 * state. Both copy hooks route into copyWithNewOwner, which builds a fresh descriptor over the
 * same proto and tables with a new owner, original, kind, annotations and source, then carries
 * inheritedState across.
 */
package app.deserialized

import annotations.Annotations

import descriptorimpl.ConstructorDescriptorImpl
import descriptorimpl.FunctionDescriptorImpl

import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.SourceElement

import metadata.ConstructorProto

import names.Name

import resolution.NameResolver
import resolution.VersionRequirementTable

import typetables.TypeTable

/**
 * A null source is replaced by SourceElement.NO_SOURCE before reaching the base class, so the base
 * class never receives null.
 */
class DeserializedConstructorDescriptor(
  containingDeclaration: ClassDescriptor,
  original: ConstructorDescriptor?,
  annotations: Annotations,
  isPrimary: Boolean,
  kind: Int,
  override val proto: ConstructorProto,
  override val nameResolver: NameResolver,
  override val typeTable: TypeTable,
  val versionRequirementTable: VersionRequirementTable,
  override val containerSource: ContainerSource?,
  source: SourceElement?
) : ConstructorDescriptorImpl(
  containingDeclaration,
  original,
  annotations,
  isPrimary,
  kind,
  source ?: SourceElement.NO_SOURCE
),
  DeserializedMemberDescriptor {

  /**
   * The external, inline and suspend flags are fixed to false here and are not read from proto.
   */
  override val isExternal: Boolean
    get() = false

  override val isInline: Boolean
    get() = false

  override val isSuspend: Boolean
    get() = false

  /**
   * The name argument is dropped, so a copy keeps this constructor's proto and tables whatever
   * name is passed.
   */
  override fun createCopy(
    kind: Int,
    newOwner: DeclarationDescriptor,
    original: FunctionDescriptor,
    source: SourceElement?,
    annotations: Annotations,
    name: Name
  ): FunctionDescriptorImpl? = copyWithNewOwner(newOwner, original, kind, annotations, source)

  override val isPrimaryCopy: Boolean
    get() = false

  override fun createCopyWithKind(
    kind: Int,
    newOwner: DeclarationDescriptor,
    original: FunctionDescriptor,
    source: SourceElement?,
    annotations: Annotations,
    name: Name
  ): ConstructorDescriptorImpl? = copyWithNewOwner(newOwner, original, kind, annotations, source)

  /**
   * isPrimary comes from this instance; a newOwner that is not a ClassDescriptor, or a non-null
   * newOriginal that is not a ConstructorDescriptor, makes the casts throw ClassCastException.
   */
  fun copyWithNewOwner(newOwner: DeclarationDescriptor, newOriginal: FunctionDescriptor?, kind: Int, newAnnotations: Annotations, newSource: SourceElement?): DeserializedConstructorDescriptor {
    val c = DeserializedConstructorDescriptor(
      newOwner as ClassDescriptor, newOriginal as ConstructorDescriptor?, newAnnotations, isPrimary, kind, proto,
      nameResolver, typeTable, versionRequirementTable, containerSource, newSource
    )
    // The constructor takes no inheritedState, so without this line the copy would not share this
    // descriptor's value.
    c.inheritedState = inheritedState
    return c
  }
}
