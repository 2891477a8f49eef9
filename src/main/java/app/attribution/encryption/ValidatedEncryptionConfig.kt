package app.attribution.encryption

/** Parsed and fully validated parameter-encryption configuration. */
internal class ValidatedEncryptionConfig internal constructor(
    val keyId: String,
    val info: ByteArray,
    val recipient: HpkeSealer.RecipientPublicKey,
    val plaintextKeys: Set<String>,
)
