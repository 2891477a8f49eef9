package app.attribution.encryption

import J9.F_2
import J9.I_2
import J9.k_2
import com.evdarex.attribution.internal.model.ParameterEncryptionConfig

/** Holds the parameter-encryption configuration, its validated form, and the HPKE sealer. */
internal class ParameterEncryptionController(
    private val hpke: HpkeSealing = HpkeSealer(),
    private val jsonAdapter: k_2<Any> = I_2(F_2(0)).a(Any::class.java),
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
