package app.attribution.encryption

import com.evdarex.attribution.internal.model.ParameterEncryptionConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/** Holds the parameter-encryption configuration, its validated form, and the HPKE sealer. */
internal class ParameterEncryptionController(
    private val hpke: HpkeSealing = HpkeSealer(),
    private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java),
) {
    /**
     * These three fields are plain vars with no locking, so any cross-thread access must be
     * coordinated by the caller.
     */
    private var config: ParameterEncryptionConfig? = null
    private var params: ValidatedEncryptionConfig? = null
    private var active = false

    /** Either a value or a category name. */
    internal sealed class ParseOutcome {
        internal class ValueOutcome(val value: String) : ParseOutcome()
        internal class CategoryOutcome(val category: String) : ParseOutcome()
    }

    companion object
}
