// Stand-in for Firebase Auth (not served on Maven Central): a change of the user's display name,
// applied by FirebaseUser.updateProfile.
package com.google.firebase.auth

/**
 * Has no photo URI, which Firebase's request and its Builder carry.
 */
class UserProfileChangeRequest private constructor(
    val displayName: String?,
    internal val displayNameSet: Boolean
) {
    class Builder {
        private var displayNameSet = false

        var displayName: String? = null
            @JvmName("assignDisplayName") set(value) {
                field = value
                displayNameSet = true
            }

        fun setDisplayName(displayName: String?): Builder = apply { this.displayName = displayName }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName, displayNameSet)
    }
}
