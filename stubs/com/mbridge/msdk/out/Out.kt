// Stand-in for the Mintegral SDK, which no registry here serves: only the members that the
// adapters call. A bid token loads at once; nothing is fetched or drawn.
package com.mbridge.msdk.out

import android.content.Context
import android.os.Handler

class MBridgeIds(val placementId: String, val unitId: String, val bidToken: String)

class RewardInfo(val isCompleteView: Boolean)

interface RewardVideoListener {
    fun onLoadSuccess(ids: MBridgeIds?)
    fun onVideoLoadSuccess(ids: MBridgeIds?)
    fun onVideoLoadFail(ids: MBridgeIds?, message: String?)
    fun onAdShow(ids: MBridgeIds?)
    fun onAdClose(ids: MBridgeIds?, info: RewardInfo)
    fun onVideoAdClicked(ids: MBridgeIds?)
    fun onVideoComplete(ids: MBridgeIds?)
    fun onEndcardShow(ids: MBridgeIds?)
    fun onShowFail(ids: MBridgeIds?, message: String?)
}

/** What both handlers share: a load from a bid token, answered on the main looper, and a show. */
abstract class BidHandler(private val context: Context, placementId: String, unitId: String) {

    protected var ids = MBridgeIds(placementId, unitId, "")

    var creativeIdWithUnitId: String? = null

    private var loaded = false

    /** Nothing plays sound here. */
    fun playVideoMute(mute: Int) {}

    fun loadFromBid(token: String) {
        Handler(context.mainLooper).post {
            loaded = token.isNotBlank()
            if (loaded) {
                ids = MBridgeIds(ids.placementId, ids.unitId, token)
                creativeIdWithUnitId = "${ids.unitId}_${token.hashCode()}"
                onLoad()
            } else {
                onLoadFail("Invalid bid token")
            }
        }
    }

    fun showFromBid() {
        if (loaded) {
            loaded = false
            onShow()
        } else {
            onShowFail("No ad loaded")
        }
    }

    protected abstract fun onLoad()
    protected abstract fun onLoadFail(message: String)
    protected abstract fun onShow()
    protected abstract fun onShowFail(message: String)
}

class MBBidRewardVideoHandler(context: Context, placementId: String, unitId: String) :
    BidHandler(context, placementId, unitId) {

    private var listener: RewardVideoListener? = null

    fun setRewardVideoListener(listener: RewardVideoListener?) {
        this.listener = listener
    }

    override fun onLoad() {
        listener?.onLoadSuccess(ids)
        listener?.onVideoLoadSuccess(ids)
    }

    override fun onLoadFail(message: String) {
        listener?.onVideoLoadFail(ids, message)
    }

    override fun onShow() {
        listener?.onAdShow(ids)
        listener?.onVideoComplete(ids)
        listener?.onAdClose(ids, RewardInfo(true))
    }

    override fun onShowFail(message: String) {
        listener?.onShowFail(ids, message)
    }
}
