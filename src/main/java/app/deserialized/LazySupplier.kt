package app.deserialized

import functions.Provider2

import lookup.LookupLocation

import scopes.KindFilter
import scopes.NameFilter

// Computes one of two lazy values of the owning scope, selected by id
class LazySupplier(
  val owner: ClassMemberScope,
  val id: Int
) : Provider2 {
  override fun invoke(): Any =
    when (id) {
      // Id 0 yields every descriptor in the owner scope. Any other id yields the class supertypes.
      0 -> {
        val location = LookupLocation.FROM_BUILTINS
        owner.getDescriptors(KindFilter.ALL, NameFilter.ALL)
      }
      else -> owner.classDescriptor.typeConstructor.supertypes
    }
}
