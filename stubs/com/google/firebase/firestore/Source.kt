// Stand-in for Firebase Firestore (not served on Maven Central): where a get() reads from. The
// in-memory database has one copy of the data, so every source reads the same documents.
package com.google.firebase.firestore

enum class Source { DEFAULT, SERVER, CACHE }
