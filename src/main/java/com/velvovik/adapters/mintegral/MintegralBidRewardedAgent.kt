/*
 * Loads and shows a Mintegral bidding rewarded video for one MBridgeIds set. requestAd goes
 * through requestMainThread, and onRequestMainThread creates the handler, wires this agent as its
 * listener and loads by bid token. Callbacks drive the MediationAgent lifecycle, with completion
 * reported on close. Disposal clears the handler, which turns isAdCached false.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

internal class MintegralBidRewardedAgent(
    private val ids: MBridgeIds
) : MediationAgent(ids.unitId), RewardVideoListener {

    private var rewardVideoHandler: MBBidRewardVideoHandler? = null

    override val isAdCached: Boolean
        get() = super.isAdCached && rewardVideoHandler != null

    init {
        // Fixed at construction for every rewarded agent of this kind.
        showWithoutNetwork = false
    }

    override fun onRequestMainThread() {
        rewardVideoHandler = MBBidRewardVideoHandler(
            context,
            ids.placementId,
            ids.unitId
        ).apply {
            // The listener and mute setting come before loadFromBid, so no load callback is
            // missed.
            setRewardVideoListener(this@MintegralBidRewardedAgent)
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
        rewardVideoHandler?.showFromBid()
    }

    override fun disposeAd() {
        super.disposeAd()
        // Detaching first stops SDK callbacks into a disposed agent.
        rewardVideoHandler?.setRewardVideoListener(null)
        rewardVideoHandler = null
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        creativeIdentifier = rewardVideoHandler?.creativeIdWithUnitId
        onAdLoaded()
    }

    /**
     * Only onVideoLoadSuccess reports a load; this earlier success is ignored.
     */
    override fun onLoadSuccess(ids: MBridgeIds?) {}

    override fun onVideoLoadFail(ids: MBridgeIds?, message: String?) {
        val (code, errorMessage) = parseMBridgeError(message)
        onAdFailedToLoad(errorMessage, code)
    }

    override fun onAdShow(ids: MBridgeIds?) {
        onAdShown()
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo) {
        // A fully watched video is reported completed before the close. A skipped one only closes.
        if (info.isCompleteView) {
            onAdCompleted()
        }
        onAdClosed()
    }

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onVideoComplete(ids: MBridgeIds?) {}

    override fun onEndcardShow(ids: MBridgeIds?) {}

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        onAdFailedToShow(Exception(message))
    }
}
