/*
 * Loads and shows interstitials through IronSource LevelPlay, with the agent itself receiving the
 * LevelPlay callbacks.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.IronSource

internal class LevelPlayInterstitialAgent(unitId: String) : IronSourceBaseAgent(unitId) {

    override fun requestAd() {
        // Clears info from any earlier load before requesting again.
        adInfo = null
        IronSource.setLevelPlayInterstitialListener(this)
        IronSource.loadInterstitial()
    }

    override fun showAd(activity: Activity) {
        IronSource.showInterstitial(activity)
    }
}
