/*
 * Wraps the private "consent" preferences file with typed getters and setters. The setters use
 * apply, so a later read in the same process sees the value at once while the disk write finishes
 * in the background.
 */
package ads.consent

import android.content.Context
import android.content.SharedPreferences

/**
 * The consent state, kept in the app's SharedPreferences. The status is "UNKNOWN" until one is
 * set, so a first start asks.
 */
class AppData(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    /**
     * A key that was never set gives the "UNKNOWN" default, so a fresh install reads as undecided.
     */
    fun getConsentStatus(): String = prefs.getString("consent_status", "UNKNOWN")!!

    fun setConsentStatus(status: String) = prefs.edit().putString("consent_status", status).apply()

    fun setConsentAttempts(attempts: Int) = prefs.edit().putInt("consent_attempts", attempts).apply()

    fun setHasShownBefore(shown: Boolean) = prefs.edit().putBoolean("has_shown_before", shown).apply()

    fun getLimitReached(): Boolean = prefs.getBoolean("limit_reached", false)

    fun getPrefs(): SharedPreferences? = prefs

    /** The key under which the age gate stores whether the user is under age. */
    fun getConsentKey(): String = "under_age"
}
