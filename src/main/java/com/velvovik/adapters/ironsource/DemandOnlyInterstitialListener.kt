/*
 * Bridges IronSource demand-only interstitials into the mediation layer. One shared listener
 * object gets every SDK callback, keyed by instance id, and hands it to the matching
 * AdEventDispatcher method. createAgent builds one private agent per unit id. Each agent registers
 * with the dispatcher before loading and unregisters on dispose.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object DemandOnlyInterstitialListener : AdEventDispatcher(), ISDemandOnlyInterstitialListener {

    override fun createAgent(id: String): MediationAgent {
        return DemandOnlyInterstitialAgent(id)
    }

    override fun onInterstitialAdReady(instanceId: String) {
        adLoaded(instanceId)
    }

    override fun onInterstitialAdLoadFailed(
        instanceId: String,
        error: IronSourceError
    ) {
        adLoadFailed(instanceId, error)
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        adOpened(instanceId)
    }

    override fun onInterstitialAdShowFailed(
        instanceId: String,
        error: IronSourceError
    ) {
        adShowFailed(instanceId, error)
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        adClicked(instanceId)
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        adClosed(instanceId)
    }

    private class DemandOnlyInterstitialAgent(unitId: String) : MediationAgent(unitId) {

        init {
            showWithoutNetwork = false
        }

        override fun requestAd() {
            // When register returns false, the request does nothing further here.
            if (register(this)) {
                // An instance the SDK already holds as ready is reported loaded at once, with no
                // new load.
                if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                    onAdLoaded()
                } else {
                    // The SDK keeps one demand-only interstitial listener, so it is set again
                    // before each load to send callbacks back to this object.
                    IronSource.setISDemandOnlyInterstitialListener(
                        DemandOnlyInterstitialListener
                    )
                    IronSource.loadISDemandOnlyInterstitial(findActivity(), placementId)
                }
            }
        }

        override fun showAd(activity: Activity) {
            IronSource.showISDemandOnlyInterstitial(placementId)
        }

        override fun disposeAd() {
            // Base disposal runs before the agent leaves the dispatcher.
            super.disposeAd()
            unregister(this)
        }
    }
}
