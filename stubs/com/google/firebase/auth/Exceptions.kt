// Stand-in for Firebase Auth (not served on Maven Central): the errors the in-memory Auth
// stand-in reports, each with Firebase's error code and message.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/**
 * Lacks the getReason() of Firebase's weak-password exception.
 */
class FirebaseAuthWeakPasswordException(errorCode: String, message: String) :
    FirebaseAuthInvalidCredentialsException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

/**
 * Carries no email or updatedCredential, which Firebase's collision exception exposes.
 */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthEmailException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
