// Stand-in for Firebase Auth (not served on Maven Central): settings of an e-mail sign-in link;
// the stand-in builds the link on `url`.
package com.google.firebase.auth

/**
 * Returns the class itself, where Firebase Auth's ActionCodeSettings.newBuilder() gives a Builder
 * to fill.
 */
class ActionCodeSettings private constructor(internal val url: String) {

    class Builder internal constructor() {
        private var url: String? = null

        fun setUrl(url: String): Builder = apply { this.url = url }

        /**
         * This setter and the next two drop their arguments, which Firebase Auth keeps in the
         * settings.
         */
        fun setHandleCodeInApp(status: Boolean): Builder = this

        fun setIOSBundleId(iOSBundleId: String): Builder = this

        fun setAndroidPackageName(androidPackageName: String, installIfNotAvailable: Boolean, minimumVersion: String?): Builder = this

        fun build(): ActionCodeSettings = ActionCodeSettings(requireNotNull(url) { "Cannot build ActionCodeSettings with null URL. Call #setUrl(String) before calling build()" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
