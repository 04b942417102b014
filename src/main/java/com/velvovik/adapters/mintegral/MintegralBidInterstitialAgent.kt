/*
 * Loads and shows a Mintegral bidding interstitial for one MBridgeIds set. requestAd only calls
 * requestMainThread. The handler is built in onRequestMainThread, which wires this agent as its
 * listener and loads by bid token. SDK callbacks then map onto the MediationAgent lifecycle. Once
 * disposeAd clears the handler, isAdCached is false and showAd does nothing.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class MintegralBidInterstitialAgent(
    private val ids: MBridgeIds
) : MediationAgent(ids.unitId), NewInterstitialListener {

    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    override val isAdCached: Boolean
        get() = super.isAdCached && interstitialHandler != null

    override fun onRequestMainThread() {
        interstitialHandler = MBBidNewInterstitialHandler(
            context,
            ids.placementId,
            ids.unitId
        ).apply {
            // The listener and mute setting are applied before loadFromBid, so the load already
            // sees them.
            setInterstitialVideoListener(this@MintegralBidInterstitialAgent)
            if (adSettings.mutedAdSounds) {
                playVideoMute(1)
            }
            loadFromBid(ids.bidToken)
        }
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        interstitialHandler?.showFromBid()
    }

    override fun disposeAd() {
        super.disposeAd()
        // Detaching the listener keeps late SDK callbacks from reaching a disposed agent.
        interstitialHandler?.setInterstitialVideoListener(null)
        interstitialHandler = null
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        // The creative id is read before onAdLoaded, so it is set when the load is reported.
        creativeIdentifier = interstitialHandler?.creativeIdWithUnitId
        onAdLoaded()
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
        // The raw SDK message is split into a code and a text by parseMBridgeError.
        val (code, errorMessage) = parseMBridgeError(message)
        onAdFailedToLoad(errorMessage, code)
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        onAdFailedToShow(Exception(message))
    }

    override fun onAdShow(ids: MBridgeIds?) {
        onAdShown()
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        onAdClosed()
    }

    /**
     * Close is reported through onAdClose only. This deprecated callback and the empty ones below
     * are ignored.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {}

    override fun onVideoComplete(ids: MBridgeIds?) {}

    override fun onEndcardShow(ids: MBridgeIds?) {}

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {}
}
