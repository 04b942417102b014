/*
 * Turns LevelPlay interstitial and manual rewarded callbacks into MediationAgent events, so each
 * subclass is both the agent the core drives and the listener the SDK calls. A ready callback
 * stores its ad info and marks the ad cached, a load failure maps its code through toAgentError,
 * opening counts as shown and clears the cache, and the reward becomes onAdCompleted.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

/** A LevelPlay agent: its own SDK listener, it passes each callback on as an agent event. */
internal abstract class IronSourceBaseAgent(unitId: String) : MediationAgent(unitId),
    LevelPlayInterstitialListener, LevelPlayRewardedVideoManualListener {

    var adInfo: AdInfo? = null

    override fun onAdReady(adInfo: AdInfo?) {
        this.adInfo = adInfo
        onAdLoaded()
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        // A null error still gives ERROR_INTERNAL, because toAgentError takes a nullable receiver.
        onAdFailedToLoad(error?.errorMessage, error.toAgentError())
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        onAdShown()
    }

    /**
     * Left empty because the shown event already comes from onAdOpened.
     */
    override fun onAdShowSucceeded(adInfo: AdInfo?) {}

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        onAdClicked()
    }

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        onAdClicked()
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        onAdCompleted()
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        onAdClosed()
    }
}
