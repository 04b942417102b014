package com.velvovik.adapters.mintegral

import com.velvovik.mediation.MediationAgent
import com.mbridge.msdk.out.MBridgeIds

/** Creates Mintegral bidding agents for the mediation core. */
object MintegralAdapter {

    fun createInterstitial(placementId: String, unitId: String, bidToken: String): MediationAgent =
        MintegralBidInterstitialAgent(MBridgeIds(placementId, unitId, bidToken))

    fun createRewarded(placementId: String, unitId: String, bidToken: String): MediationAgent =
        MintegralBidRewardedAgent(MBridgeIds(placementId, unitId, bidToken))
}

/** Reads the error code from Mintegral's message and pairs it, first, with the message. */
internal fun parseMBridgeError(message: String?): Pair<Int, String?> {
    val text = message.orEmpty().lowercase()
    val code = when {
        "no ads" in text || "no fill" in text -> MediationAgent.ERROR_NO_FILL
        "timeout" in text -> MediationAgent.ERROR_TIMEOUT
        "network" in text -> MediationAgent.ERROR_NO_CONNECTION
        else -> MediationAgent.ERROR_INTERNAL
    }
    return code to message
}
