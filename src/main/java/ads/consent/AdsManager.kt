/*
 * Wraps one k0 instance and tracks whether an interstitial is loaded. loadAds must run first to
 * init the SDK, each show clears the flag and starts the next load, and only the load callback
 * sets the flag again.
 */
package ads.consent

import effect.sound.meme.button.lol.MainActivity

import j.e.d.k0

/** Loads and shows the ads through the ad network SDK. */
class AdsManager(
    @JvmField val activity: MainActivity
) {
    private val sdk: k0 = k0.m()
    private var interstitialLoaded = false

    /** Starts the SDK, which loads its rewarded video itself, and loads an interstitial. */
    fun loadAds() {
        sdk.init(activity)
        loadInterstitial()
    }

    fun isAdReady(): Boolean = interstitialLoaded

    fun showInterstitial() {
        // Cleared before showing, so isAdReady stays false until the next load's callback runs.
        interstitialLoaded = false
        sdk.showAd("interstitial") {}
        loadInterstitial()
    }

    /** When the SDK grants the reward, the chosen feature runs and the media is rebuilt. */
    fun showRewardedVideo() {
        sdk.showAd("rewarded video") {
            activity.featureFunction.invoke()
            activity.initMedia()
        }
    }

    private fun loadInterstitial() {
        sdk.loadAd("interstitial") { interstitialLoaded = true }
    }
}
