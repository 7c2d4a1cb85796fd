/*
 * Handed to a permission request as its Boolean callback. Invoking it calls AdsManager.loadAds,
 * which inits the SDK and starts an interstitial load.
 */
package ads.consent

/**
 * Runs once the permissions have been answered: mode 0 after the location lookup, mode 1 with no
 * network. Either way the ads load, whatever was granted.
 */
class PermissionCallback(
    val mode: Int,
    val consentManager: ConsentManager
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        consentManager.adsManager.loadAds()
    }
}
