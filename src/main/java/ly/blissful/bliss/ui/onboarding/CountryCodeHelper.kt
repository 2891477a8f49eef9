/*
 * Maps region codes to dialling codes and back, and derives a flag and an English name from a
 * region code. The map keeps its listed order, which getKeyFromValue relies on when several
 * regions share one dialling code: it returns the first match. flag and countryName work from the
 * code alone, through Unicode arithmetic and a Locale lookup, and need no entry in the map.
 */
package ly.blissful.bliss.ui.onboarding

import java.util.Locale

/**
 * Country calling codes for the phone sign-in fields: region code (ISO 3166-1 alpha-2) -> the
 * international dialling code as digits only ("91" for India), which the view model puts after
 * "+" in front of the local number. The United States comes first, so the default code "1"
 * resolves to it; the rest follow by region code.
 */
object CountryCodeHelper {

    /**
     * Declared as Map but built with linkedMapOf, so iteration follows the listing. Several keys
     * share a value: "1" for US and CA, "7" for KZ and RU, "262" for RE and YT. A reverse lookup
     * of "7" therefore yields KZ, because KZ is listed before RU, and "262" yields RE. Keys are
     * upper-case, so a lower-case code finds nothing.
     */
    val countryDictionary: Map<String, String> = linkedMapOf(
        "US" to "1", "AD" to "376", "AE" to "971", "AF" to "93", "AG" to "1268", "AI" to "1264",
        "AL" to "355", "AM" to "374", "AO" to "244", "AR" to "54", "AS" to "1684", "AT" to "43",
        "AU" to "61", "AW" to "297", "AZ" to "994", "BA" to "387", "BB" to "1246", "BD" to "880",
        "BE" to "32", "BF" to "226", "BG" to "359", "BH" to "973", "BI" to "257", "BJ" to "229",
        "BM" to "1441", "BN" to "673", "BO" to "591", "BR" to "55", "BS" to "1242", "BT" to "975",
        "BW" to "267", "BY" to "375", "BZ" to "501", "CA" to "1", "CD" to "243", "CF" to "236",
        "CG" to "242", "CH" to "41", "CI" to "225", "CK" to "682", "CL" to "56", "CM" to "237",
        "CN" to "86", "CO" to "57", "CR" to "506", "CU" to "53", "CV" to "238", "CW" to "599",
        "CY" to "357", "CZ" to "420", "DE" to "49", "DJ" to "253", "DK" to "45", "DM" to "1767",
        "DO" to "1809", "DZ" to "213", "EC" to "593", "EE" to "372", "EG" to "20", "ER" to "291",
        "ES" to "34", "ET" to "251", "FI" to "358", "FJ" to "679", "FK" to "500", "FM" to "691",
        "FO" to "298", "FR" to "33", "GA" to "241", "GB" to "44", "GD" to "1473", "GE" to "995",
        "GF" to "594", "GH" to "233", "GI" to "350", "GL" to "299", "GM" to "220", "GN" to "224",
        "GP" to "590", "GQ" to "240", "GR" to "30", "GT" to "502", "GU" to "1671", "GW" to "245",
        "GY" to "592", "HK" to "852", "HN" to "504", "HR" to "385", "HT" to "509", "HU" to "36",
        "ID" to "62", "IE" to "353", "IL" to "972", "IN" to "91", "IQ" to "964", "IR" to "98",
        "IS" to "354", "IT" to "39", "JM" to "1876", "JO" to "962", "JP" to "81", "KE" to "254",
        "KG" to "996", "KH" to "855", "KI" to "686", "KM" to "269", "KN" to "1869", "KP" to "850",
        "KR" to "82", "KW" to "965", "KY" to "1345", "KZ" to "7", "LA" to "856", "LB" to "961",
        "LC" to "1758", "LI" to "423", "LK" to "94", "LR" to "231", "LS" to "266", "LT" to "370",
        "LU" to "352", "LV" to "371", "LY" to "218", "MA" to "212", "MC" to "377", "MD" to "373",
        "ME" to "382", "MG" to "261", "MH" to "692", "MK" to "389", "ML" to "223", "MM" to "95",
        "MN" to "976", "MO" to "853", "MP" to "1670", "MQ" to "596", "MR" to "222", "MS" to "1664",
        "MT" to "356", "MU" to "230", "MV" to "960", "MW" to "265", "MX" to "52", "MY" to "60",
        "MZ" to "258", "NA" to "264", "NC" to "687", "NE" to "227", "NG" to "234", "NI" to "505",
        "NL" to "31", "NO" to "47", "NP" to "977", "NR" to "674", "NU" to "683", "NZ" to "64",
        "OM" to "968", "PA" to "507", "PE" to "51", "PF" to "689", "PG" to "675", "PH" to "63",
        "PK" to "92", "PL" to "48", "PM" to "508", "PR" to "1787", "PS" to "970", "PT" to "351",
        "PW" to "680", "PY" to "595", "QA" to "974", "RE" to "262", "RO" to "40", "RS" to "381",
        "RU" to "7", "RW" to "250", "SA" to "966", "SB" to "677", "SC" to "248", "SD" to "249",
        "SE" to "46", "SG" to "65", "SI" to "386", "SK" to "421", "SL" to "232", "SM" to "378",
        "SN" to "221", "SO" to "252", "SR" to "597", "SS" to "211", "ST" to "239", "SV" to "503",
        "SX" to "1721", "SY" to "963", "SZ" to "268", "TC" to "1649", "TD" to "235", "TG" to "228",
        "TH" to "66", "TJ" to "992", "TL" to "670", "TM" to "993", "TN" to "216", "TO" to "676",
        "TR" to "90", "TT" to "1868", "TV" to "688", "TW" to "886", "TZ" to "255", "UA" to "380",
        "UG" to "256", "UY" to "598", "UZ" to "998", "VA" to "379", "VC" to "1784", "VE" to "58",
        "VG" to "1284", "VI" to "1340", "VN" to "84", "VU" to "678", "WS" to "685", "XK" to "383",
        "YE" to "967", "YT" to "262", "ZA" to "27", "ZM" to "260", "ZW" to "263"
    )

    /** The flag emoji of a region code (two regional-indicator letters); "" for anything else. */
    fun flag(code: String): String {
        // Trimmed and upper-cased with Locale.ROOT so the result does not depend on the device
        // language. For example, " in " becomes "IN".
        val letters = code.trim().uppercase(Locale.ROOT)
        // Anything other than exactly two letters A–Z, such as "USA", "1" or an empty string,
        // gives the empty string instead of a partial flag.
        if (letters.length != 2 || !letters.all { it in 'A'..'Z' }) return ""
        // Each letter is offset from U+1F1E6, the regional indicator for A. For "IN", 'I' is 8 and
        // gives U+1F1EE, and 'N' is 13 and gives U+1F1F3. These code points lie above U+FFFF, so
        // toChars returns a surrogate pair and each letter adds two chars. The two indicators
        // together render as a flag where the font supports it.
        return letters.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }

    /** The English name of a region code, or null when the code names no region. */
    fun countryName(code: String): String? =
        Locale("", code).getDisplayCountry(Locale.ENGLISH).takeIf { it.isNotBlank() && it != code }

    /** The first region code whose dialling code is value, or null. */
    fun getKeyFromValue(value: String, dictionary: Map<String, String>): String? =
        dictionary.entries.firstOrNull { it.value == value }?.key
}
