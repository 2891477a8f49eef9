// Stand-in for Firebase Auth (not served on Maven Central): the result of a sign-in or link of
// the in-memory Auth stand-in; `credential` is the provider credential for Google, Facebook and
// Apple, null otherwise.
package com.google.firebase.auth

/**
 * Lacks additionalUserInfo, which Firebase's AuthResult has.
 */
interface AuthResult {
    val user: FirebaseUser?
    val credential: AuthCredential?
}

internal class LocalAuthResult(
    override val user: FirebaseUser?,
    override val credential: AuthCredential?
) : AuthResult
