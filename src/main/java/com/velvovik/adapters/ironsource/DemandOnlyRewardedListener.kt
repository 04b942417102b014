/*
 * Bridges IronSource demand-only rewarded video into the mediation layer. It follows the same
 * shape as the interstitial listener: one shared object forwards every SDK callback by instance id
 * to AdEventDispatcher, and per-unit agents register before loading. The reward callback adds an
 * adRewarded step.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object DemandOnlyRewardedListener : AdEventDispatcher(), ISDemandOnlyRewardedVideoListener {

    override fun createAgent(id: String): MediationAgent {
        return DemandOnlyRewardedAgent(id)
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        adLoaded(instanceId)
    }

    override fun onRewardedVideoAdLoadFailed(
        instanceId: String,
        error: IronSourceError
    ) {
        adLoadFailed(instanceId, error)
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        adOpened(instanceId)
    }

    override fun onRewardedVideoAdShowFailed(
        instanceId: String,
        error: IronSourceError
    ) {
        adShowFailed(instanceId, error)
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        adClicked(instanceId)
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        adClosed(instanceId)
    }

    /**
     * The reward is forwarded by instance id like the other events, separately from the close.
     */
    override fun onRewardedVideoAdRewarded(instanceId: String) {
        adRewarded(instanceId)
    }

    private class DemandOnlyRewardedAgent(unitId: String) : MediationAgent(unitId) {

        init {
            // Fixed at construction for every rewarded agent, before any request can run.
            showWithoutNetwork = false
        }

        override fun requestAd() {
            // When register returns false, nothing is loaded or reported.
            if (register(this)) {
                // Video the SDK already has available counts as loaded at once, without a new
                // load.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                    onAdLoaded()
                } else {
                    // The single global rewarded listener is set again before each load, so
                    // callbacks reach this dispatcher.
                    IronSource.setISDemandOnlyRewardedVideoListener(
                        DemandOnlyRewardedListener
                    )
                    IronSource.loadISDemandOnlyRewardedVideo(findActivity(), placementId)
                }
            }
        }

        override fun showAd(activity: Activity) {
            IronSource.showISDemandOnlyRewardedVideo(placementId)
        }

        override fun disposeAd() {
            // The agent is unregistered only after base disposal has run.
            super.disposeAd()
            unregister(this)
        }
    }
}
