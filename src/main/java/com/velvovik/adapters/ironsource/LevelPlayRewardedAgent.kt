/*
 * Loads and shows rewarded video through IronSource LevelPlay, using its manual-load listener,
 * which is this agent.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.IronSource

internal class LevelPlayRewardedAgent(unitId: String) : IronSourceBaseAgent(unitId) {

    override fun requestAd() {
        // Drops info from any earlier load before the new request.
        adInfo = null
        IronSource.setLevelPlayRewardedVideoManualListener(this)
        IronSource.loadRewardedVideo()
    }

    override fun showAd(activity: Activity) {
        IronSource.showRewardedVideo(activity)
    }
}
