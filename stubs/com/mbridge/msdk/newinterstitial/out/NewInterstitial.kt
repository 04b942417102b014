// Stand-in for the Mintegral SDK, which no registry here serves: only the members that the
// adapters call.
package com.mbridge.msdk.newinterstitial.out

import android.content.Context
import com.mbridge.msdk.out.BidHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

interface NewInterstitialListener {
    fun onLoadCampaignSuccess(ids: MBridgeIds?)
    fun onResourceLoadSuccess(ids: MBridgeIds?)
    fun onResourceLoadFail(ids: MBridgeIds?, message: String?)
    fun onAdShow(ids: MBridgeIds?)
    fun onAdClose(ids: MBridgeIds?, info: RewardInfo?)
    fun onShowFail(ids: MBridgeIds?, message: String?)
    fun onAdClicked(ids: MBridgeIds?)
    fun onVideoComplete(ids: MBridgeIds?)
    fun onEndcardShow(ids: MBridgeIds?)

    @Deprecated("Closing is reported by onAdClose")
    fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?)
}

class MBBidNewInterstitialHandler(context: Context, placementId: String, unitId: String) :
    BidHandler(context, placementId, unitId) {

    private var listener: NewInterstitialListener? = null

    fun setInterstitialVideoListener(listener: NewInterstitialListener?) {
        this.listener = listener
    }

    override fun onLoad() {
        listener?.onLoadCampaignSuccess(ids)
        listener?.onResourceLoadSuccess(ids)
    }

    override fun onLoadFail(message: String) {
        listener?.onResourceLoadFail(ids, message)
    }

    /**
     * Here a show reports shown, completed and closed at once with a complete view and draws
     * nothing. The real SDK sends these as the ad plays and is closed.
     */
    override fun onShow() {
        listener?.onAdShow(ids)
        listener?.onVideoComplete(ids)
        listener?.onAdClose(ids, RewardInfo(true))
    }

    override fun onShowFail(message: String) {
        listener?.onShowFail(ids, message)
    }
}
