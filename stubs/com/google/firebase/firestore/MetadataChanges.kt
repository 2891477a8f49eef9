// Stand-in for Firebase Firestore (not served on Maven Central): whether snapshot listeners also
// hear metadata-only changes. The in-memory database has no pending writes or cache state, so
// there are never metadata-only changes.
package com.google.firebase.firestore

enum class MetadataChanges { EXCLUDE, INCLUDE }
