/*
 * Handles the location lookup's answer and turns in_eu into one of two ConsentManager paths: the
 * choice from stored state, or a permission request whose callback loads the ads.
 */
package ads.consent

import org.json.JSONObject

/**
 * Takes the answer of the web_ip lookup, a JSON object whose boolean in_eu says whether the device
 * is in the EU. Outside the EU no consent is asked; in it, or when the lookup failed, the choice
 * rests on stored state.
 */
class AdLoadCallback(
    val consentManager: ConsentManager
) : j.b.a.a.a.b_3.Handler {
    override fun onSuccess(body: String) {
        // An answer that can't be read is a failed lookup.
        val inEu = runCatching { JSONObject(body).getBoolean("in_eu") }.getOrDefault(true)
        if (inEu) {
            consentManager.chooseFromStoredState()
        } else {
            consentManager.requestPermissions(PermissionCallback(0, consentManager))
        }
    }

    override fun onFailure(error: Throwable) {
        consentManager.chooseFromStoredState()
    }
}
