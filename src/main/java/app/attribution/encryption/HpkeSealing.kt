/*
 * Declares the one-call contract: recipient key, info and plaintext in, one HpkeSealer ciphertext
 * out.
 */
package app.attribution.encryption

/** Seals one plaintext for a recipient's public key (HPKE base mode, single shot). */
internal interface HpkeSealing {
    fun seal(
        recipient: HpkeSealer.RecipientPublicKey,
        info: ByteArray,
        plaintext: ByteArray,
    ): HpkeSealer.HpkeCiphertext
}
